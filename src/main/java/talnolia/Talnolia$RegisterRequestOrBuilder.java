package talnolia;

/**
 * Shared by the message and its Builder, so reads look the same on either. Every field starts
 * non-null, strings and bytes empty and os_type 0, setters reject null, and clearing restores
 * those defaults.
 */
public interface Talnolia$RegisterRequestOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  @Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  @Override
  boolean isInitialized();

  /**
   * 디바이스 이름
   *
   * <code>string device_name = 1;</code>
   */
  String getDeviceName();
  /**
   * 디바이스 이름
   *
   * <code>string device_name = 1;</code>
   */
  com.google.protobuf.ByteString
      getDeviceNameBytes();

  /**
   * uuid
   *
   * <code>string uuid = 2;</code>
   */
  String getUuid();
  /**
   * uuid
   *
   * <code>string uuid = 2;</code>
   */
  com.google.protobuf.ByteString
      getUuidBytes();

  /**
   * <code>bytes ip_addr = 3;</code>
   */
  com.google.protobuf.ByteString getIpAddr();

  /**
   * <code>bytes app_key = 4;</code>
   */
  com.google.protobuf.ByteString getAppKey();

  /**
   * <code>bytes iv = 5;</code>
   */
  com.google.protobuf.ByteString getIv();

  /**
   * <code>bytes tag = 6;</code>
   */
  com.google.protobuf.ByteString getTag();

  /**
   * <code>bytes iv2 = 7;</code>
   */
  com.google.protobuf.ByteString getIv2();

  /**
   * <code>bytes tag2 = 8;</code>
   */
  com.google.protobuf.ByteString getTag2();

  /**
   * <pre>
   * OS TYPE
   * </pre>
   *
   * <code>int32 os_type = 9;</code>
   */
  int getOsType();
}
