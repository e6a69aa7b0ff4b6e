package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by both the message and its Builder, so read-only code can take either. Only
 * relativePath tracks presence; for every other field an unset value reads as the default (empty
 * string, empty bytes or 0) and cannot be told apart from one set explicitly.
 */
public interface Talnolia$ReceiveFileResponseOrBuilder extends MessageLiteOrBuilder {
    /**
     * <pre>
     * 文件数据
     * </pre>
     *
     * <code>bytes data = 2;</code>
     * @return 数据
     */
    ByteString getData();

    @Override
    MessageLite getDefaultInstanceForType();

    /**
     * <pre>
     * 文件名称
     * </pre>
     *
     * <code>string fileName = 1;</code>
     * @return 文件名称
     */
    String getFileName();

    /**
     * <pre>
     * 文件名称
     * </pre>
     *
     * <code>string fileName = 1;</code>
     * @return 文件名称
     */
    ByteString getFileNameBytes();

    /**
     * <code>bytes iv = 5;</code>
     * @return 数据
     */
    ByteString getIv();

    /**
     * <pre>
     * 相对路径
     * </pre>
     *
     * <code>optional string relativePath = 4;</code>
     * @return 相对路径
     */
    String getRelativePath();

    /**
     * <pre>
     * 相对路径
     * </pre>
     *
     * <code>optional string relativePath = 4;</code>
     * @return 相对路径
     */
    ByteString getRelativePathBytes();

    /**
     * <pre>
     * 接收状态
     * </pre>
     *
     * <code>int32 status = 3;</code>
     * @return 返回状态
     */
    int getStatus();

    /**
     * <code>bytes tag = 6;</code>
     * @return 数据
     */
    ByteString getTag();

    /**
     * <pre>
     * 相对路径
     * </pre>
     *
     * <code>optional string relativePath = 4;</code>
     * @return 是否设置了相对路径
     */
    boolean hasRelativePath();

    /**
     * No field here is required, so an instance always reports true.
     */
    @Override
    boolean isInitialized();
}
