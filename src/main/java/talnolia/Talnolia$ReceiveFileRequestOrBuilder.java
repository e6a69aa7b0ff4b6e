package talnolia;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared by the message and its Builder. Getters never return null: unset strings read as empty,
 * and setters reject null.
 */
public interface Talnolia$ReceiveFileRequestOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>string file_name = 1;</code>
     * @return The fileName.
     */
    String getFileName();
    /**
     * <code>string file_name = 1;</code>
     * @return The bytes for fileName.
     */
    com.google.protobuf.ByteString
    getFileNameBytes();

    /**
     * <code>string uuid = 2;</code>
     * @return The uuid.
     */
    String getUuid();
    /**
     * <code>string uuid = 2;</code>
     * @return The bytes for uuid.
     */
    com.google.protobuf.ByteString
    getUuidBytes();

    /**
     * Both strings are empty here.
     */
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}
