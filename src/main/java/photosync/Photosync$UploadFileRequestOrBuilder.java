package photosync;

/**
 * Shared by the message and its Builder. No has-methods exist, so num_files or status of 0 looks
 * the same as unset, as do empty strings and bytes; getters never return null.
 */
public interface Photosync$UploadFileRequestOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string file_name = 1;</code>
   */
  java.lang.String getFileName();
  /**
   * <code>string file_name = 1;</code>
   */
  com.google.protobuf.ByteString
      getFileNameBytes();

  /**
   * <code>bytes data = 2;</code>
   */
  com.google.protobuf.ByteString getData();

  /**
   * <code>int32 num_files = 3;</code>
   */
  int getNumFiles();

  /**
   * <code>string file_id = 4;</code>
   */
  java.lang.String getFileId();
  /**
   * <code>string file_id = 4;</code>
   */
  com.google.protobuf.ByteString
      getFileIdBytes();

  /**
   * <code>bytes tag = 5;</code>
   * @return The tag.
   */
  com.google.protobuf.ByteString getTag();

  /**
   * <code>bytes aes_key = 6;</code>
   */
  com.google.protobuf.ByteString getAesKey();

  /**
   * <code>bytes aes_iv = 7;</code>
   * @return The aesIv.
   */
  com.google.protobuf.ByteString getAesIv();

  /**
   * <code>int32 status = 8;</code>
   */
  int getStatus();

  @java.lang.Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  @java.lang.Override
  boolean isInitialized();
}
