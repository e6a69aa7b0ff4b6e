/*
 * Read accessors for the single uuid field; the Bytes variant returns the stored string encoded as
 * UTF-8.
 */
package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface Talnolia$UuidResponseOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    String getUuid();

    ByteString getUuidBytes();

    @Override
    boolean isInitialized();
}
