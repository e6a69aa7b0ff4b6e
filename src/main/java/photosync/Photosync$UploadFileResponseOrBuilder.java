/*
 * Read-only accessors shared by UploadFileResponse and its Builder for the cur_file counter and
 * file_id string; unset fields read as 0 and empty.
 */
package photosync;

public interface Photosync$UploadFileResponseOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>int32 cur_file = 1;</code>
   */
  int getCurFile();

  /**
   * <code>string file_id = 2;</code>
   */
  java.lang.String getFileId();
  /**
   * <code>string file_id = 2;</code>
   */
  com.google.protobuf.ByteString
      getFileIdBytes();

  @java.lang.Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  @java.lang.Override
  boolean isInitialized();
}
