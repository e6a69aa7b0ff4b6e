package talnolia;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Both the message and its Builder implement this, so fields read the same from either.
 */
public interface Talnolia$SearchImageRequestOrBuilder extends MessageLiteOrBuilder {
    String getUuid();

    String getKeyword();
}
