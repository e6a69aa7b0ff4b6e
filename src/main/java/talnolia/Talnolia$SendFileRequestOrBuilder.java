package talnolia;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by the message and its Builder, so code can read fields from either. Unset
 * strings and bytes read as empty and numbers as zero. Setters reject null, so getters never
 * return null.
 */
public interface Talnolia$SendFileRequestOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>string file_name = 1;</code>
     *
     * @return The fileName.
     */
    String getFileName();

    /**
     * <code>string file_name = 1;</code>
     *
     * @return The bytes for fileName.
     */
    com.google.protobuf.ByteString
    getFileNameBytes();

    /**
     * <code>bytes data = 2;</code>
     *
     * @return The data.
     */
    com.google.protobuf.ByteString getData();

    /**
     * <code>int32 num_files = 3;</code>
     *
     * @return The numFiles.
     */
    int getNumFiles();

    /**
     * <code>string file_id = 4;</code>
     *
     * @return The fileId.
     */
    String getFileId();

    /**
     * <code>string file_id = 4;</code>
     *
     * @return The bytes for fileId.
     */
    com.google.protobuf.ByteString
    getFileIdBytes();

    /**
     * <code>int32 status = 5;</code>
     *
     * @return The status.
     */
    int getStatus();

    /**
     * <code>string uuid = 6;</code>
     *
     * @return The uuid.
     */
    String getUuid();

    /**
     * <code>string uuid = 6;</code>
     *
     * @return The bytes for uuid.
     */
    com.google.protobuf.ByteString
    getUuidBytes();

    /**
     * <code>bool is_sync = 7;</code>
     *
     * @return The isSync.
     */
    boolean getIsSync();

    /**
     * <code>int64 size = 8;</code>
     *
     * @return The size.
     */
    long getSize();

    /**
     * <code>bytes iv = 9;</code>
     *
     * @return The iv.
     */
    com.google.protobuf.ByteString getIv();

    /**
     * <code>bytes tag = 10;</code>
     *
     * @return The tag.
     */
    com.google.protobuf.ByteString getTag();

    /**
     * <code>int64 datetime = 11;</code>
     *
     * @return The datetime.
     */
    long getDatetime();

    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * Always true here: the message declares no required fields, and its memoized initialized flag
     * is fixed at 1.
     */
    @Override
    boolean isInitialized();
}
