/*
 * Read accessors for the single token field, implemented by the response message and by its
 * Builder through delegation.
 */
package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface Talnolia$TokenResponseOrBuilder extends MessageLiteOrBuilder {
    @Override
    MessageLite getDefaultInstanceForType();

    String getToken();

    ByteString getTokenBytes();

    @Override
    boolean isInitialized();
}
