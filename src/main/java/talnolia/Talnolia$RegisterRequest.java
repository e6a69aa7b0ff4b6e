package talnolia;

import com.google.protobuf.GeneratedMessageLite;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Talnolia$RegisterRequest extends
        GeneratedMessageLite<Talnolia$RegisterRequest, Talnolia$RegisterRequest.Builder> implements
        Talnolia$RegisterRequestOrBuilder {
  private Talnolia$RegisterRequest() {
    deviceName_ = "";
    uuid_ = "";
    ipAddr_ = com.google.protobuf.ByteString.EMPTY;
    appKey_ = com.google.protobuf.ByteString.EMPTY;
    iv_ = com.google.protobuf.ByteString.EMPTY;
    tag_ = com.google.protobuf.ByteString.EMPTY;
    iv2_ = com.google.protobuf.ByteString.EMPTY;
    tag2_ = com.google.protobuf.ByteString.EMPTY;
  }
  ;

  public static final int DEVICE_NAME_FIELD_NUMBER = 1;
  private String deviceName_;
  /**
   * 디바이스 이름
   *
   * <code>string device_name = 1;</code>
   */
  @Override
  public String getDeviceName() {
    return deviceName_;
  }
  /**
   * 디바이스 이름
   *
   * <code>string device_name = 1;</code>
   */
  @Override
  public com.google.protobuf.ByteString
      getDeviceNameBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(deviceName_);
  }
  /**
   * 디바이스 이름
   *
   * <code>string device_name = 1;</code>
   */
  private void setDeviceName(
      String value) {
    value.getClass();
  deviceName_ = value;
  }
  /**
   * 디바이스 이름
   *
   * <code>string device_name = 1;</code>
   */
  private void clearDeviceName() {

    deviceName_ = getDefaultInstance().getDeviceName();
  }
  /**
   * 디바이스 이름
   *
   * <code>string device_name = 1;</code>
   */
  private void setDeviceNameBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    deviceName_ = value.toStringUtf8();

  }

  public static final int UUID_FIELD_NUMBER = 2;
  private String uuid_;
  /**
   * uuid
   *
   * <code>string uuid = 2;</code>
   */
  @Override
  public String getUuid() {
    return uuid_;
  }
  /**
   * uuid
   *
   * <code>string uuid = 2;</code>
   */
  @Override
  public com.google.protobuf.ByteString
      getUuidBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(uuid_);
  }
  /**
   * uuid
   *
   * <code>string uuid = 2;</code>
   */
  private void setUuid(
      String value) {
    value.getClass();
  uuid_ = value;
  }
  /**
   * uuid
   *
   * <code>string uuid = 2;</code>
   */
  private void clearUuid() {

    uuid_ = getDefaultInstance().getUuid();
  }
  /**
   * uuid
   *
   * <code>string uuid = 2;</code>
   */
  private void setUuidBytes(
      com.google.protobuf.ByteString value) {
    checkByteStringIsUtf8(value);
    uuid_ = value.toStringUtf8();

  }

  public static final int IP_ADDR_FIELD_NUMBER = 3;
  private com.google.protobuf.ByteString ipAddr_;
  /**
   * <code>bytes ip_addr = 3;</code>
   */
  @Override
  public com.google.protobuf.ByteString getIpAddr() {
    return ipAddr_;
  }
  /**
   * <code>bytes ip_addr = 3;</code>
   */
  private void setIpAddr(com.google.protobuf.ByteString value) {
    value.getClass();
    ipAddr_ = value;
  }
  /**
   * <code>bytes ip_addr = 3;</code>
   */
  private void clearIpAddr() {

    ipAddr_ = getDefaultInstance().getIpAddr();
  }

  public static final int APP_KEY_FIELD_NUMBER = 4;
  private com.google.protobuf.ByteString appKey_;
  /**
   * <code>bytes app_key = 4;</code>
   */
  @Override
  public com.google.protobuf.ByteString getAppKey() {
    return appKey_;
  }
  /**
   * <code>bytes app_key = 4;</code>
   */
  private void setAppKey(com.google.protobuf.ByteString value) {
    value.getClass();
    appKey_ = value;
  }
  /**
   * <code>bytes app_key = 4;</code>
   */
  private void clearAppKey() {

    appKey_ = getDefaultInstance().getAppKey();
  }

  public static final int IV_FIELD_NUMBER = 5;
  private com.google.protobuf.ByteString iv_;
  /**
   * <code>bytes iv = 5;</code>
   */
  @Override
  public com.google.protobuf.ByteString getIv() {
    return iv_;
  }
  /**
   * <code>bytes iv = 5;</code>
   */
  private void setIv(com.google.protobuf.ByteString value) {
    value.getClass();
    iv_ = value;
  }
  /**
   * <code>bytes iv = 5;</code>
   */
  private void clearIv() {

    iv_ = getDefaultInstance().getIv();
  }

  public static final int TAG_FIELD_NUMBER = 6;
  private com.google.protobuf.ByteString tag_;
  /**
   * <code>bytes tag = 6;</code>
   */
  @Override
  public com.google.protobuf.ByteString getTag() {
    return tag_;
  }
  /**
   * <code>bytes tag = 6;</code>
   */
  private void setTag(com.google.protobuf.ByteString value) {
    value.getClass();
    tag_ = value;
  }
  /**
   * <code>bytes tag = 6;</code>
   */
  private void clearTag() {

    tag_ = getDefaultInstance().getTag();
  }

  public static final int IV2_FIELD_NUMBER = 7;
  private com.google.protobuf.ByteString iv2_;
  /**
   * <code>bytes iv2 = 7;</code>
   */
  @Override
  public com.google.protobuf.ByteString getIv2() {
    return iv2_;
  }
  /**
   * <code>bytes iv2 = 7;</code>
   */
  private void setIv2(com.google.protobuf.ByteString value) {
    value.getClass();
    iv2_ = value;
  }
  /**
   * <code>bytes iv2 = 7;</code>
   */
  private void clearIv2() {

    iv2_ = getDefaultInstance().getIv2();
  }

  public static final int TAG2_FIELD_NUMBER = 8;
  private com.google.protobuf.ByteString tag2_;
  /**
   * <code>bytes tag2 = 8;</code>
   */
  @Override
  public com.google.protobuf.ByteString getTag2() {
    return tag2_;
  }
  /**
   * <code>bytes tag2 = 8;</code>
   */
  private void setTag2(com.google.protobuf.ByteString value) {
    value.getClass();
    tag2_ = value;
  }
  /**
   * <code>bytes tag2 = 8;</code>
   */
  private void clearTag2() {

    tag2_ = getDefaultInstance().getTag2();
  }

  public static final int OS_TYPE_FIELD_NUMBER = 9;
  private int osType_;
  /**
   * <pre>
   * OS TYPE
   * </pre>
   *
   * <code>int32 os_type = 9;</code>
   */
  @Override
  public int getOsType() {
    return osType_;
  }
  /**
   * <pre>
   * OS TYPE
   * </pre>
   *
   * <code>int32 os_type = 9;</code>
   */
  private void setOsType(int value) {
    
    osType_ = value;
  }
  /**
   * <pre>
   * OS TYPE
   * </pre>
   *
   * <code>int32 os_type = 9;</code>
   */
  private void clearOsType() {

    osType_ = 0;
  }

  public static Talnolia$RegisterRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Talnolia$RegisterRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Talnolia$RegisterRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Talnolia$RegisterRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Talnolia$RegisterRequest parseFrom(InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Talnolia$RegisterRequest parseFrom(
      InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Talnolia$RegisterRequest parseDelimitedFrom(InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Talnolia$RegisterRequest parseDelimitedFrom(
      InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Talnolia$RegisterRequest parseFrom(
      ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Talnolia$RegisterRequest parseFrom(
      ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Talnolia$RegisterRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Talnolia$RegisterRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Talnolia$RegisterRequest prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Talnolia$RegisterRequest, Builder> implements
      Talnolia$RegisterRequestOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * 디바이스 이름
     *
     * <code>string device_name = 1;</code>
     */
    @Override
    public String getDeviceName() {
      return instance.getDeviceName();
    }
    /**
     * 디바이스 이름
     *
     * <code>string device_name = 1;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getDeviceNameBytes() {
      return instance.getDeviceNameBytes();
    }
    /**
     * 디바이스 이름
     *
     * <code>string device_name = 1;</code>
     */
    public Builder setDeviceName(
        String value) {
      copyOnWrite();
      instance.setDeviceName(value);
      return this;
    }
    /**
     * 디바이스 이름
     *
     * <code>string device_name = 1;</code>
     */
    public Builder clearDeviceName() {
      copyOnWrite();
      instance.clearDeviceName();
      return this;
    }
    /**
     * 디바이스 이름
     *
     * <code>string device_name = 1;</code>
     */
    public Builder setDeviceNameBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setDeviceNameBytes(value);
      return this;
    }

    /**
     * uuid
     *
     * <code>string uuid = 2;</code>
     */
    @Override
    public String getUuid() {
      return instance.getUuid();
    }
    /**
     * uuid
     *
     * <code>string uuid = 2;</code>
     */
    @Override
    public com.google.protobuf.ByteString
        getUuidBytes() {
      return instance.getUuidBytes();
    }
    /**
     * uuid
     *
     * <code>string uuid = 2;</code>
     */
    public Builder setUuid(
        String value) {
      copyOnWrite();
      instance.setUuid(value);
      return this;
    }
    /**
     * uuid
     *
     * <code>string uuid = 2;</code>
     */
    public Builder clearUuid() {
      copyOnWrite();
      instance.clearUuid();
      return this;
    }
    /**
     * uuid
     *
     * <code>string uuid = 2;</code>
     */
    public Builder setUuidBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUuidBytes(value);
      return this;
    }

    /**
     * <code>bytes ip_addr = 3;</code>
     */
    @Override
    public com.google.protobuf.ByteString getIpAddr() {
      return instance.getIpAddr();
    }
    /**
     * <code>bytes ip_addr = 3;</code>
     */
    public Builder setIpAddr(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setIpAddr(value);
      return this;
    }
    /**
     * <code>bytes ip_addr = 3;</code>
     */
    public Builder clearIpAddr() {
      copyOnWrite();
      instance.clearIpAddr();
      return this;
    }

    /**
     * <code>bytes app_key = 4;</code>
     */
    @Override
    public com.google.protobuf.ByteString getAppKey() {
      return instance.getAppKey();
    }
    /**
     * <code>bytes app_key = 4;</code>
     */
    public Builder setAppKey(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAppKey(value);
      return this;
    }
    /**
     * <code>bytes app_key = 4;</code>
     */
    public Builder clearAppKey() {
      copyOnWrite();
      instance.clearAppKey();
      return this;
    }

    /**
     * <code>bytes iv = 5;</code>
     */
    @Override
    public com.google.protobuf.ByteString getIv() {
      return instance.getIv();
    }
    /**
     * <code>bytes iv = 5;</code>
     */
    public Builder setIv(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setIv(value);
      return this;
    }
    /**
     * <code>bytes iv = 5;</code>
     */
    public Builder clearIv() {
      copyOnWrite();
      instance.clearIv();
      return this;
    }

    /**
     * <code>bytes tag = 6;</code>
     */
    @Override
    public com.google.protobuf.ByteString getTag() {
      return instance.getTag();
    }
    /**
     * <code>bytes tag = 6;</code>
     */
    public Builder setTag(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setTag(value);
      return this;
    }
    /**
     * <code>bytes tag = 6;</code>
     */
    public Builder clearTag() {
      copyOnWrite();
      instance.clearTag();
      return this;
    }

    /**
     * <code>bytes iv2 = 7;</code>
     */
    @Override
    public com.google.protobuf.ByteString getIv2() {
      return instance.getIv2();
    }
    /**
     * <code>bytes iv2 = 7;</code>
     */
    public Builder setIv2(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setIv2(value);
      return this;
    }
    /**
     * <code>bytes iv2 = 7;</code>
     */
    public Builder clearIv2() {
      copyOnWrite();
      instance.clearIv2();
      return this;
    }

    /**
     * <code>bytes tag2 = 8;</code>
     */
    @Override
    public com.google.protobuf.ByteString getTag2() {
      return instance.getTag2();
    }
    /**
     * <code>bytes tag2 = 8;</code>
     */
    public Builder setTag2(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setTag2(value);
      return this;
    }
    /**
     * <code>bytes tag2 = 8;</code>
     */
    public Builder clearTag2() {
      copyOnWrite();
      instance.clearTag2();
      return this;
    }

    /**
     * <pre>
     * OS TYPE
     * </pre>
     *
     * <code>int32 os_type = 9;</code>
     */
    @Override
    public int getOsType() {
      return instance.getOsType();
    }
    /**
     * <pre>
     * OS TYPE
     * </pre>
     *
     * <code>int32 os_type = 9;</code>
     */
    public Builder setOsType(int value) {
      copyOnWrite();
      instance.setOsType(value);
      return this;
    }
    /**
     * <pre>
     * OS TYPE
     * </pre>
     *
     * <code>int32 os_type = 9;</code>
     */
    public Builder clearOsType() {
      copyOnWrite();
      instance.clearOsType();
      return this;
    }

  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Talnolia$RegisterRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "deviceName_",
            "uuid_",
            "ipAddr_",
            "appKey_",
            "iv_",
            "tag_",
            "iv2_",
            "tag2_",
            "osType_",
          };
          String info =
              "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\n\u0004" +
              "\n\u0005\n\u0006\n\u0007\n\b\n\t\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Talnolia$RegisterRequest> parser = PARSER;
        if (parser == null) {
          synchronized (Talnolia$RegisterRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Talnolia$RegisterRequest>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final Talnolia$RegisterRequest DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Talnolia$RegisterRequest();
    GeneratedMessageLite.registerDefaultInstance(Talnolia$RegisterRequest.class, DEFAULT_INSTANCE);
  }

  public static Talnolia$RegisterRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Talnolia$RegisterRequest> PARSER;

  public static com.google.protobuf.Parser<Talnolia$RegisterRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
