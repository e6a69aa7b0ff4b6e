package talnolia;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by the message and its Builder. getResult maps numbers with no enum constant to
 * UNRECOGNIZED rather than null, while getResultValue keeps the raw number.
 */
public interface Talnolia$SendFileResponseOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>string file_id = 1;</code>
     *
     * @return The fileId.
     */
    String getFileId();

    /**
     * <code>string file_id = 1;</code>
     *
     * @return The bytes for fileId.
     */
    com.google.protobuf.ByteString
    getFileIdBytes();

    /**
     * <code>ResultType result = 2;</code>
     *
     * @return The enum numeric value on the wire for result.
     */
    int getResultValue();

    /**
     * <code>ResultType result = 2;</code>
     *
     * @return The result.
     */
    Talnolia$ResultType getResult();

    /**
     * <code>int32 count = 3;</code>
     *
     * @return The count.
     */
    int getCount();

    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}
