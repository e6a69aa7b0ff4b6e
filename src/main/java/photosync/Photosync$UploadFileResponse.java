package photosync;

public final class Photosync$UploadFileResponse extends
    com.google.protobuf.GeneratedMessageLite<
        Photosync$UploadFileResponse, Photosync$UploadFileResponse.Builder> implements
    Photosync$UploadFileResponseOrBuilder {
  private Photosync$UploadFileResponse() {
    fileId_ = "";
  }
  public static final int CUR_FILE_FIELD_NUMBER = 1;
  private int curFile_;
  /**
   * <code>int32 cur_file = 1;</code>
   */
  @java.lang.Override
  public int getCurFile() {
    return curFile_;
  }
  /**
   * <code>int32 cur_file = 1;</code>
   */
  private void setCurFile(int value) {

    curFile_ = value;
  }
  /**
   * <code>int32 cur_file = 1;</code>
   */
  private void clearCurFile() {

    curFile_ = 0;
  }

  public static final int FILE_ID_FIELD_NUMBER = 2;
  private java.lang.String fileId_;
  /**
   * <code>string file_id = 2;</code>
   */
  @java.lang.Override
  public java.lang.String getFileId() {
    return fileId_;
  }
  /**
   * <code>string file_id = 2;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getFileIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(fileId_);
  }
  /**
   * <code>string file_id = 2;</code>
   */
  private void setFileId(
      java.lang.String value) {
    value.getClass();

    fileId_ = value;
  }
  /**
   * <code>string file_id = 2;</code>
   */
  private void clearFileId() {
    fileId_ = getDefaultInstance().getFileId();
  }
  /**
   * <code>string file_id = 2;</code>
   */
  private void setFileIdBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    fileId_ = value.toStringUtf8();

  }

  public static Photosync$UploadFileResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Photosync$UploadFileResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Photosync$UploadFileResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Photosync$UploadFileResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Photosync$UploadFileResponse parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Photosync$UploadFileResponse parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Photosync$UploadFileResponse parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Photosync$UploadFileResponse parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Photosync$UploadFileResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Photosync$UploadFileResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Photosync$UploadFileResponse parseFrom(java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Photosync$UploadFileResponse parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Photosync$UploadFileResponse prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code UploadFileResponse}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Photosync$UploadFileResponse, Builder> implements
      Photosync$UploadFileResponseOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>int32 cur_file = 1;</code>
     */
    @java.lang.Override
    public int getCurFile() {
      return instance.getCurFile();
    }
    /**
     * <code>int32 cur_file = 1;</code>
     */
    public Builder setCurFile(int value) {
      copyOnWrite();
      instance.setCurFile(value);
      return this;
    }
    /**
     * <code>int32 cur_file = 1;</code>
     */
    public Builder clearCurFile() {
      copyOnWrite();
      instance.clearCurFile();
      return this;
    }

    /**
     * <code>string file_id = 2;</code>
     */
    @java.lang.Override
    public java.lang.String getFileId() {
      return instance.getFileId();
    }
    /**
     * <code>string file_id = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getFileIdBytes() {
      return instance.getFileIdBytes();
    }
    /**
     * <code>string file_id = 2;</code>
     */
    public Builder setFileId(
        java.lang.String value) {
      copyOnWrite();
      instance.setFileId(value);
      return this;
    }
    /**
     * <code>string file_id = 2;</code>
     */
    public Builder clearFileId() {
      copyOnWrite();
      instance.clearFileId();
      return this;
    }
    /**
     * <code>string file_id = 2;</code>
     */
    public Builder setFileIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setFileIdBytes(value);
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
        return new Photosync$UploadFileResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "curFile_",
            "fileId_",
          };
          java.lang.String info =
              "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Photosync$UploadFileResponse> parser = PARSER;
        if (parser == null) {
          synchronized (Photosync$UploadFileResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Photosync$UploadFileResponse>(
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


  private static final Photosync$UploadFileResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Photosync$UploadFileResponse();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Photosync$UploadFileResponse.class, DEFAULT_INSTANCE);
  }

  public static Photosync$UploadFileResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Photosync$UploadFileResponse> PARSER;

  public static com.google.protobuf.Parser<Photosync$UploadFileResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
