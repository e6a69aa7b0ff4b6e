package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

/**
 * Implemented by both the message and its Builder. The message hands out its backing file list
 * directly, while the Builder wraps it unmodifiable, so changes must go through Builder methods,
 * which copy on write.
 */
public interface Talnolia$ReceiveFileInfoResponseOrBuilder extends
        MessageLiteOrBuilder {

    /**
     * <code>repeated string file_list = 1;</code>
     * @return A list containing the fileList.
     */
    List<String>
    getFileListList();
    /**
     * <code>repeated string file_list = 1;</code>
     * @return The count of fileList.
     */
    int getFileListCount();
    /**
     * <code>repeated string file_list = 1;</code>
     * @param index The index of the element to return.
     * @return The fileList at the given index.
     */
    String getFileList(int index);
    /**
     * <code>repeated string file_list = 1;</code>
     * @param index The index of the element to return.
     * @return The bytes of the fileList at the given index.
     */
    ByteString
    getFileListBytes(int index);

    /**
     * <code>int64 size = 2;</code>
     * @return The size.
     */
    long getSize();

    /**
     * <code>int32 count = 3;</code>
     * @return The count.
     */
    int getCount();

    /**
     * <code>int32 type = 4;</code>
     * @return The type.
     */
    int getType();

    /**
     * In the default instance the file list is empty and size, count and type are zero.
     */
    @Override
    MessageLite getDefaultInstanceForType();

    @Override
    boolean isInitialized();
}
