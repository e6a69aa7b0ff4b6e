/*
 * Read-only view of the response's single result string, implemented by both the message and its
 * Builder.
 */
package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public interface Talnolia$SendThumbnailResponseOrBuilder extends MessageLiteOrBuilder {
    @Override // com.google.protobuf.MessageLiteOrBuilder
    MessageLite getDefaultInstanceForType();

    String getResult();

    /**
     * UTF-8 encoding of getResult, copied per call.
     */
    ByteString getResultBytes();

    @Override // com.google.protobuf.MessageLiteOrBuilder
    boolean isInitialized();
}
