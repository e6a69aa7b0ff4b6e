package photosync;

/**
 * Shared by the message and its Builder. Numbering differs from ConnectionRequest, with uuid 1 and
 * aes_key 3 here, so the two messages are not wire-compatible.
 */
public interface Photosync$PingRequestOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string uuid = 1;</code>
   */
  java.lang.String getUuid();
  /**
   * <code>string uuid = 1;</code>
   */
  com.google.protobuf.ByteString
      getUuidBytes();

  /**
   * <code>string app_key = 2;</code>
   */
  java.lang.String getAppKey();
  /**
   * <code>string app_key = 2;</code>
   */
  com.google.protobuf.ByteString
      getAppKeyBytes();

  /**
   * <code>bytes aes_key = 3;</code>
   */
  com.google.protobuf.ByteString getAesKey();

  /**
   * <code>bytes aes_iv = 4;</code>
   * @return The aesIv.
   */
  com.google.protobuf.ByteString getAesIv();

  /**
   * <code>bytes tag = 5;</code>
   * @return The tag.
   */
  com.google.protobuf.ByteString getTag();

  @java.lang.Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  @java.lang.Override
  boolean isInitialized();
}
