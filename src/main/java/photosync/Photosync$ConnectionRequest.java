package photosync;

public final class Photosync$ConnectionRequest extends
    com.google.protobuf.GeneratedMessageLite<
        Photosync$ConnectionRequest, Photosync$ConnectionRequest.Builder> implements
    Photosync$ConnectionRequestOrBuilder {
  private Photosync$ConnectionRequest() {
    deviceName_ = "";
    uuid_ = "";
    ipAddr_ = "";
    appKey_ = "";
    aesKey_ = com.google.protobuf.ByteString.EMPTY;
    aesIv_ = com.google.protobuf.ByteString.EMPTY;
    tag_ = com.google.protobuf.ByteString.EMPTY;
  }
  public static final int DEVICE_NAME_FIELD_NUMBER = 1;
  private java.lang.String deviceName_;
  /**
   * <code>string device_name = 1;</code>
   */
  @java.lang.Override
  public java.lang.String getDeviceName() {
    return deviceName_;
  }
  /**
   * <code>string device_name = 1;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getDeviceNameBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(deviceName_);
  }
  /**
   * <code>string device_name = 1;</code>
   */
  private void setDeviceName(
      java.lang.String value) {
    value.getClass();

    deviceName_ = value;
  }
  /**
   * <code>string device_name = 1;</code>
   */
  private void clearDeviceName() {
    deviceName_ = getDefaultInstance().getDeviceName();
  }
  /**
   * <code>string device_name = 1;</code>
   */
  private void setDeviceNameBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    deviceName_ = value.toStringUtf8();

  }

  public static final int UUID_FIELD_NUMBER = 2;
  private java.lang.String uuid_;
  /**
   * <code>string uuid = 2;</code>
   */
  @java.lang.Override
  public java.lang.String getUuid() {
    return uuid_;
  }
  /**
   * <code>string uuid = 2;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getUuidBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(uuid_);
  }
  /**
   * <code>string uuid = 2;</code>
   */
  private void setUuid(
      java.lang.String value) {
    value.getClass();

    uuid_ = value;
  }
  /**
   * <code>string uuid = 2;</code>
   */
  private void clearUuid() {
    uuid_ = getDefaultInstance().getUuid();
  }
  /**
   * <code>string uuid = 2;</code>
   */
  private void setUuidBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    uuid_ = value.toStringUtf8();

  }

  public static final int IP_ADDR_FIELD_NUMBER = 3;
  private java.lang.String ipAddr_;
  /**
   * <code>string ip_addr = 3;</code>
   */
  @java.lang.Override
  public java.lang.String getIpAddr() {
    return ipAddr_;
  }
  /**
   * <code>string ip_addr = 3;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getIpAddrBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(ipAddr_);
  }
  /**
   * <code>string ip_addr = 3;</code>
   */
  private void setIpAddr(
      java.lang.String value) {
    value.getClass();

    ipAddr_ = value;
  }
  /**
   * <code>string ip_addr = 3;</code>
   */
  private void clearIpAddr() {
    ipAddr_ = getDefaultInstance().getIpAddr();
  }
  /**
   * <code>string ip_addr = 3;</code>
   */
  private void setIpAddrBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    ipAddr_ = value.toStringUtf8();

  }

  public static final int APP_KEY_FIELD_NUMBER = 4;
  private java.lang.String appKey_;
  /**
   * <code>string app_key = 4;</code>
   */
  @java.lang.Override
  public java.lang.String getAppKey() {
    return appKey_;
  }
  /**
   * <code>string app_key = 4;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getAppKeyBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(appKey_);
  }
  /**
   * <code>string app_key = 4;</code>
   */
  private void setAppKey(
      java.lang.String value) {
    value.getClass();

    appKey_ = value;
  }
  /**
   * <code>string app_key = 4;</code>
   */
  private void clearAppKey() {
    appKey_ = getDefaultInstance().getAppKey();
  }
  /**
   * <code>string app_key = 4;</code>
   */
  private void setAppKeyBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    appKey_ = value.toStringUtf8();

  }

  public static final int AES_KEY_FIELD_NUMBER = 5;
  private com.google.protobuf.ByteString aesKey_;
  /**
   * <code>bytes aes_key = 5;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getAesKey() {
    return aesKey_;
  }
  /**
   * <code>bytes aes_key = 5;</code>
   */
  private void setAesKey(com.google.protobuf.ByteString value) {
    value.getClass();

    aesKey_ = value;
  }
  /**
   * <code>bytes aes_key = 5;</code>
   */
  private void clearAesKey() {
    aesKey_ = getDefaultInstance().getAesKey();
  }

  public static final int AES_IV_FIELD_NUMBER = 6;
  private com.google.protobuf.ByteString aesIv_;
  /**
   * <code>bytes aes_iv = 6;</code>
   * @return The aesIv.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getAesIv() {
    return aesIv_;
  }
  /**
   * <code>bytes aes_iv = 6;</code>
   * @param value The aesIv to set.
   */
  private void setAesIv(com.google.protobuf.ByteString value) {
    value.getClass();

    aesIv_ = value;
  }
  /**
   * <code>bytes aes_iv = 6;</code>
   */
  private void clearAesIv() {
    aesIv_ = getDefaultInstance().getAesIv();
  }

  public static final int TAG_FIELD_NUMBER = 7;
  private com.google.protobuf.ByteString tag_;
  /**
   * <code>bytes tag = 7;</code>
   * @return The tag.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getTag() {
    return tag_;
  }
  /**
   * <code>bytes tag = 7;</code>
   * @param value The tag to set.
   */
  private void setTag(com.google.protobuf.ByteString value) {
    value.getClass();

    tag_ = value;
  }
  /**
   * <code>bytes tag = 7;</code>
   */
  private void clearTag() {
    tag_ = getDefaultInstance().getTag();
  }

  public static Photosync$ConnectionRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Photosync$ConnectionRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Photosync$ConnectionRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Photosync$ConnectionRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Photosync$ConnectionRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Photosync$ConnectionRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Photosync$ConnectionRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Photosync$ConnectionRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Photosync$ConnectionRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Photosync$ConnectionRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Photosync$ConnectionRequest parseFrom(java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Photosync$ConnectionRequest parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Photosync$ConnectionRequest prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code ConnectionRequest}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Photosync$ConnectionRequest, Builder> implements
      Photosync$ConnectionRequestOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string device_name = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getDeviceName() {
      return instance.getDeviceName();
    }
    /**
     * <code>string device_name = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getDeviceNameBytes() {
      return instance.getDeviceNameBytes();
    }
    /**
     * <code>string device_name = 1;</code>
     */
    public Builder setDeviceName(
        java.lang.String value) {
      copyOnWrite();
      instance.setDeviceName(value);
      return this;
    }
    /**
     * <code>string device_name = 1;</code>
     */
    public Builder clearDeviceName() {
      copyOnWrite();
      instance.clearDeviceName();
      return this;
    }
    /**
     * <code>string device_name = 1;</code>
     */
    public Builder setDeviceNameBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setDeviceNameBytes(value);
      return this;
    }

    /**
     * <code>string uuid = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getUuid() {
      return instance.getUuid();
    }
    /**
     * <code>string uuid = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getUuidBytes() {
      return instance.getUuidBytes();
    }
    /**
     * <code>string uuid = 2;</code>
     */
    public Builder setUuid(
        java.lang.String value) {
      copyOnWrite();
      instance.setUuid(value);
      return this;
    }
    /**
     * <code>string uuid = 2;</code>
     */
    public Builder clearUuid() {
      copyOnWrite();
      instance.clearUuid();
      return this;
    }
    /**
     * <code>string uuid = 2;</code>
     */
    public Builder setUuidBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setUuidBytes(value);
      return this;
    }

    /**
     * <code>string ip_addr = 3;</code>
     */
    @java.lang.Override
    public java.lang.String getIpAddr() {
      return instance.getIpAddr();
    }
    /**
     * <code>string ip_addr = 3;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getIpAddrBytes() {
      return instance.getIpAddrBytes();
    }
    /**
     * <code>string ip_addr = 3;</code>
     */
    public Builder setIpAddr(
        java.lang.String value) {
      copyOnWrite();
      instance.setIpAddr(value);
      return this;
    }
    /**
     * <code>string ip_addr = 3;</code>
     */
    public Builder clearIpAddr() {
      copyOnWrite();
      instance.clearIpAddr();
      return this;
    }
    /**
     * <code>string ip_addr = 3;</code>
     */
    public Builder setIpAddrBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setIpAddrBytes(value);
      return this;
    }

    /**
     * <code>string app_key = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getAppKey() {
      return instance.getAppKey();
    }
    /**
     * <code>string app_key = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getAppKeyBytes() {
      return instance.getAppKeyBytes();
    }
    /**
     * <code>string app_key = 4;</code>
     */
    public Builder setAppKey(
        java.lang.String value) {
      copyOnWrite();
      instance.setAppKey(value);
      return this;
    }
    /**
     * <code>string app_key = 4;</code>
     */
    public Builder clearAppKey() {
      copyOnWrite();
      instance.clearAppKey();
      return this;
    }
    /**
     * <code>string app_key = 4;</code>
     */
    public Builder setAppKeyBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAppKeyBytes(value);
      return this;
    }

    /**
     * <code>bytes aes_key = 5;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getAesKey() {
      return instance.getAesKey();
    }
    /**
     * <code>bytes aes_key = 5;</code>
     */
    public Builder setAesKey(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAesKey(value);
      return this;
    }
    /**
     * <code>bytes aes_key = 5;</code>
     */
    public Builder clearAesKey() {
      copyOnWrite();
      instance.clearAesKey();
      return this;
    }

    /**
     * <code>bytes aes_iv = 6;</code>
     * @return The aesIv.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getAesIv() {
      return instance.getAesIv();
    }
    /**
     * <code>bytes aes_iv = 6;</code>
     * @param value The aesIv to set.
     * @return This builder for chaining.
     */
    public Builder setAesIv(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAesIv(value);
      return this;
    }
    /**
     * <code>bytes aes_iv = 6;</code>
     * @return This builder for chaining.
     */
    public Builder clearAesIv() {
      copyOnWrite();
      instance.clearAesIv();
      return this;
    }

    /**
     * <code>bytes tag = 7;</code>
     * @return The tag.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getTag() {
      return instance.getTag();
    }
    /**
     * <code>bytes tag = 7;</code>
     * @param value The tag to set.
     * @return This builder for chaining.
     */
    public Builder setTag(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setTag(value);
      return this;
    }
    /**
     * <code>bytes tag = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearTag() {
      copyOnWrite();
      instance.clearTag();
      return this;
    }
  }
  @java.lang.Override
  @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
  public final java.lang.Object dynamicMethod(
      com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
      java.lang.Object arg0, java.lang.Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Photosync$ConnectionRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "deviceName_",
            "uuid_",
            "ipAddr_",
            "appKey_",
            "aesKey_",
            "aesIv_",
            "tag_",
          };
          java.lang.String info =
              "\u0000\u0007\u0000\u0000\u0001\u0007\u0007\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003"
              + "\u0208\u0004\u0208\u0005\n\u0006\n\u0007\n";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Photosync$ConnectionRequest> parser = PARSER;
        if (parser == null) {
          synchronized (Photosync$ConnectionRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Photosync$ConnectionRequest>(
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


  private static final Photosync$ConnectionRequest DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Photosync$ConnectionRequest();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Photosync$ConnectionRequest.class, DEFAULT_INSTANCE);
  }

  public static Photosync$ConnectionRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Photosync$ConnectionRequest> PARSER;

  public static com.google.protobuf.Parser<Photosync$ConnectionRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
