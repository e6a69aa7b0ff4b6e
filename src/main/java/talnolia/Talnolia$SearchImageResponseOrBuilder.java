package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Both the message and its Builder implement this, so fields read the same from either.
 */
public interface Talnolia$SearchImageResponseOrBuilder extends MessageLiteOrBuilder {
    String getFileName();

    ByteString getData();

    ByteString getTag();

    ByteString getIv();
}
