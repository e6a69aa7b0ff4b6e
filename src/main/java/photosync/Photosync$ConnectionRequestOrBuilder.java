package photosync;

/**
 * Shared by the message and its Builder, which reads its current instance. Getters never return
 * null: unset strings read "", unset bytes ByteString.EMPTY, and setters reject null.
 */
public interface Photosync$ConnectionRequestOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string device_name = 1;</code>
   */
  java.lang.String getDeviceName();
  /**
   * <code>string device_name = 1;</code>
   */
  com.google.protobuf.ByteString
      getDeviceNameBytes();

  /**
   * <code>string uuid = 2;</code>
   */
  java.lang.String getUuid();
  /**
   * <code>string uuid = 2;</code>
   */
  com.google.protobuf.ByteString
      getUuidBytes();

  /**
   * <code>string ip_addr = 3;</code>
   */
  java.lang.String getIpAddr();
  /**
   * <code>string ip_addr = 3;</code>
   */
  com.google.protobuf.ByteString
      getIpAddrBytes();

  /**
   * <code>string app_key = 4;</code>
   */
  java.lang.String getAppKey();
  /**
   * <code>string app_key = 4;</code>
   */
  com.google.protobuf.ByteString
      getAppKeyBytes();

  /**
   * <code>bytes aes_key = 5;</code>
   */
  com.google.protobuf.ByteString getAesKey();

  /**
   * <code>bytes aes_iv = 6;</code>
   * @return The aesIv.
   */
  com.google.protobuf.ByteString getAesIv();

  /**
   * <code>bytes tag = 7;</code>
   * @return The tag.
   */
  com.google.protobuf.ByteString getTag();

  /**
   * Returns the shared instance with every field empty.
   */
  @java.lang.Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  @java.lang.Override
  boolean isInitialized();
}
