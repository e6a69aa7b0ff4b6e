/*
 * Read accessors shared by the token request message and its Builder, which forwards each getter
 * to the instance it holds.
 */
package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface Talnolia$TokenRequestOrBuilder extends MessageLiteOrBuilder {
    String getAppKey();

    ByteString getAppKeyBytes();

    @Override
    MessageLite getDefaultInstanceForType();

    String getUuid();

    ByteString getUuidBytes();

    @Override
    boolean isInitialized();
}
