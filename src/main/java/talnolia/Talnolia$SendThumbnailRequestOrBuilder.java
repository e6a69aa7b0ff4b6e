/*
 * Read-only accessors implemented by both the request message and its Builder, so either can be
 * read without building.
 */
package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface Talnolia$SendThumbnailRequestOrBuilder extends MessageLiteOrBuilder {
    ByteString getData();

    @Override // com.google.protobuf.MessageLiteOrBuilder
    MessageLite getDefaultInstanceForType();

    ByteString getIv();

    ByteString getTag();

    String getToken();

    /**
     * UTF-8 bytes of getToken, encoded anew on each message call.
     */
    ByteString getTokenBytes();

    String getUuid();

    ByteString getUuidBytes();

    @Override // com.google.protobuf.MessageLiteOrBuilder
    boolean isInitialized();
}
