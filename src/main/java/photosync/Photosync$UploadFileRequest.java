package photosync;

public final class Photosync$UploadFileRequest extends
    com.google.protobuf.GeneratedMessageLite<
        Photosync$UploadFileRequest, Photosync$UploadFileRequest.Builder> implements
    Photosync$UploadFileRequestOrBuilder {
  private Photosync$UploadFileRequest() {
    fileName_ = "";
    data_ = com.google.protobuf.ByteString.EMPTY;
    fileId_ = "";
    tag_ = com.google.protobuf.ByteString.EMPTY;
    aesKey_ = com.google.protobuf.ByteString.EMPTY;
    aesIv_ = com.google.protobuf.ByteString.EMPTY;
  }
  public static final int FILE_NAME_FIELD_NUMBER = 1;
  private java.lang.String fileName_;
  /**
   * <code>string file_name = 1;</code>
   */
  @java.lang.Override
  public java.lang.String getFileName() {
    return fileName_;
  }
  /**
   * <code>string file_name = 1;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getFileNameBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(fileName_);
  }
  /**
   * <code>string file_name = 1;</code>
   */
  private void setFileName(
      java.lang.String value) {
    value.getClass();

    fileName_ = value;
  }
  /**
   * <code>string file_name = 1;</code>
   */
  private void clearFileName() {
    fileName_ = getDefaultInstance().getFileName();
  }
  /**
   * <code>string file_name = 1;</code>
   */
  private void setFileNameBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    fileName_ = value.toStringUtf8();

  }

  public static final int DATA_FIELD_NUMBER = 2;
  private com.google.protobuf.ByteString data_;
  /**
   * <code>bytes data = 2;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getData() {
    return data_;
  }
  /**
   * <code>bytes data = 2;</code>
   */
  private void setData(com.google.protobuf.ByteString value) {
    value.getClass();

    data_ = value;
  }
  /**
   * <code>bytes data = 2;</code>
   */
  private void clearData() {
    data_ = getDefaultInstance().getData();
  }

  public static final int NUM_FILES_FIELD_NUMBER = 3;
  private int numFiles_;
  /**
   * <code>int32 num_files = 3;</code>
   */
  @java.lang.Override
  public int getNumFiles() {
    return numFiles_;
  }
  /**
   * <code>int32 num_files = 3;</code>
   */
  private void setNumFiles(int value) {

    numFiles_ = value;
  }
  /**
   * <code>int32 num_files = 3;</code>
   */
  private void clearNumFiles() {

    numFiles_ = 0;
  }

  public static final int FILE_ID_FIELD_NUMBER = 4;
  private java.lang.String fileId_;
  /**
   * <code>string file_id = 4;</code>
   */
  @java.lang.Override
  public java.lang.String getFileId() {
    return fileId_;
  }
  /**
   * <code>string file_id = 4;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString
      getFileIdBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(fileId_);
  }
  /**
   * <code>string file_id = 4;</code>
   */
  private void setFileId(
      java.lang.String value) {
    value.getClass();

    fileId_ = value;
  }
  /**
   * <code>string file_id = 4;</code>
   */
  private void clearFileId() {
    fileId_ = getDefaultInstance().getFileId();
  }
  /**
   * <code>string file_id = 4;</code>
   */
  private void setFileIdBytes(
      com.google.protobuf.ByteString value) {
    com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
    fileId_ = value.toStringUtf8();

  }

  public static final int TAG_FIELD_NUMBER = 5;
  private com.google.protobuf.ByteString tag_;
  /**
   * <code>bytes tag = 5;</code>
   * @return The tag.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getTag() {
    return tag_;
  }
  /**
   * <code>bytes tag = 5;</code>
   * @param value The tag to set.
   */
  private void setTag(com.google.protobuf.ByteString value) {
    value.getClass();

    tag_ = value;
  }
  /**
   * <code>bytes tag = 5;</code>
   */
  private void clearTag() {
    tag_ = getDefaultInstance().getTag();
  }

  public static final int AES_KEY_FIELD_NUMBER = 6;
  private com.google.protobuf.ByteString aesKey_;
  /**
   * <code>bytes aes_key = 6;</code>
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getAesKey() {
    return aesKey_;
  }
  /**
   * <code>bytes aes_key = 6;</code>
   */
  private void setAesKey(com.google.protobuf.ByteString value) {
    value.getClass();

    aesKey_ = value;
  }
  /**
   * <code>bytes aes_key = 6;</code>
   */
  private void clearAesKey() {
    aesKey_ = getDefaultInstance().getAesKey();
  }

  public static final int AES_IV_FIELD_NUMBER = 7;
  private com.google.protobuf.ByteString aesIv_;
  /**
   * <code>bytes aes_iv = 7;</code>
   * @return The aesIv.
   */
  @java.lang.Override
  public com.google.protobuf.ByteString getAesIv() {
    return aesIv_;
  }
  /**
   * <code>bytes aes_iv = 7;</code>
   * @param value The aesIv to set.
   */
  private void setAesIv(com.google.protobuf.ByteString value) {
    value.getClass();

    aesIv_ = value;
  }
  /**
   * <code>bytes aes_iv = 7;</code>
   */
  private void clearAesIv() {
    aesIv_ = getDefaultInstance().getAesIv();
  }

  public static final int STATUS_FIELD_NUMBER = 8;
  private int status_;
  /**
   * <code>int32 status = 8;</code>
   */
  @java.lang.Override
  public int getStatus() {
    return status_;
  }
  /**
   * <code>int32 status = 8;</code>
   */
  private void setStatus(int value) {

    status_ = value;
  }
  /**
   * <code>int32 status = 8;</code>
   */
  private void clearStatus() {

    status_ = 0;
  }

  public static Photosync$UploadFileRequest parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Photosync$UploadFileRequest parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Photosync$UploadFileRequest parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Photosync$UploadFileRequest parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Photosync$UploadFileRequest parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Photosync$UploadFileRequest parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Photosync$UploadFileRequest parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Photosync$UploadFileRequest parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Photosync$UploadFileRequest parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Photosync$UploadFileRequest parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Photosync$UploadFileRequest parseFrom(java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Photosync$UploadFileRequest parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Photosync$UploadFileRequest prototype) {
    return DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code UploadFileRequest}
   */
  public static final class Builder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Photosync$UploadFileRequest, Builder> implements
      Photosync$UploadFileRequestOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string file_name = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getFileName() {
      return instance.getFileName();
    }
    /**
     * <code>string file_name = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getFileNameBytes() {
      return instance.getFileNameBytes();
    }
    /**
     * <code>string file_name = 1;</code>
     */
    public Builder setFileName(
        java.lang.String value) {
      copyOnWrite();
      instance.setFileName(value);
      return this;
    }
    /**
     * <code>string file_name = 1;</code>
     */
    public Builder clearFileName() {
      copyOnWrite();
      instance.clearFileName();
      return this;
    }
    /**
     * <code>string file_name = 1;</code>
     */
    public Builder setFileNameBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setFileNameBytes(value);
      return this;
    }

    /**
     * <code>bytes data = 2;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getData() {
      return instance.getData();
    }
    /**
     * <code>bytes data = 2;</code>
     */
    public Builder setData(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setData(value);
      return this;
    }
    /**
     * <code>bytes data = 2;</code>
     */
    public Builder clearData() {
      copyOnWrite();
      instance.clearData();
      return this;
    }

    /**
     * <code>int32 num_files = 3;</code>
     */
    @java.lang.Override
    public int getNumFiles() {
      return instance.getNumFiles();
    }
    /**
     * <code>int32 num_files = 3;</code>
     */
    public Builder setNumFiles(int value) {
      copyOnWrite();
      instance.setNumFiles(value);
      return this;
    }
    /**
     * <code>int32 num_files = 3;</code>
     */
    public Builder clearNumFiles() {
      copyOnWrite();
      instance.clearNumFiles();
      return this;
    }

    /**
     * <code>string file_id = 4;</code>
     */
    @java.lang.Override
    public java.lang.String getFileId() {
      return instance.getFileId();
    }
    /**
     * <code>string file_id = 4;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getFileIdBytes() {
      return instance.getFileIdBytes();
    }
    /**
     * <code>string file_id = 4;</code>
     */
    public Builder setFileId(
        java.lang.String value) {
      copyOnWrite();
      instance.setFileId(value);
      return this;
    }
    /**
     * <code>string file_id = 4;</code>
     */
    public Builder clearFileId() {
      copyOnWrite();
      instance.clearFileId();
      return this;
    }
    /**
     * <code>string file_id = 4;</code>
     */
    public Builder setFileIdBytes(
        com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setFileIdBytes(value);
      return this;
    }

    /**
     * <code>bytes tag = 5;</code>
     * @return The tag.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getTag() {
      return instance.getTag();
    }
    /**
     * <code>bytes tag = 5;</code>
     * @param value The tag to set.
     * @return This builder for chaining.
     */
    public Builder setTag(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setTag(value);
      return this;
    }
    /**
     * <code>bytes tag = 5;</code>
     * @return This builder for chaining.
     */
    public Builder clearTag() {
      copyOnWrite();
      instance.clearTag();
      return this;
    }

    /**
     * <code>bytes aes_key = 6;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getAesKey() {
      return instance.getAesKey();
    }
    /**
     * <code>bytes aes_key = 6;</code>
     */
    public Builder setAesKey(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAesKey(value);
      return this;
    }
    /**
     * <code>bytes aes_key = 6;</code>
     */
    public Builder clearAesKey() {
      copyOnWrite();
      instance.clearAesKey();
      return this;
    }

    /**
     * <code>bytes aes_iv = 7;</code>
     * @return The aesIv.
     */
    @java.lang.Override
    public com.google.protobuf.ByteString getAesIv() {
      return instance.getAesIv();
    }
    /**
     * <code>bytes aes_iv = 7;</code>
     * @param value The aesIv to set.
     * @return This builder for chaining.
     */
    public Builder setAesIv(com.google.protobuf.ByteString value) {
      copyOnWrite();
      instance.setAesIv(value);
      return this;
    }
    /**
     * <code>bytes aes_iv = 7;</code>
     * @return This builder for chaining.
     */
    public Builder clearAesIv() {
      copyOnWrite();
      instance.clearAesIv();
      return this;
    }

    /**
     * <code>int32 status = 8;</code>
     */
    @java.lang.Override
    public int getStatus() {
      return instance.getStatus();
    }
    /**
     * <code>int32 status = 8;</code>
     */
    public Builder setStatus(int value) {
      copyOnWrite();
      instance.setStatus(value);
      return this;
    }
    /**
     * <code>int32 status = 8;</code>
     */
    public Builder clearStatus() {
      copyOnWrite();
      instance.clearStatus();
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
        return new Photosync$UploadFileRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          java.lang.Object[] objects = new java.lang.Object[] {
            "fileName_",
            "data_",
            "numFiles_",
            "fileId_",
            "tag_",
            "aesKey_",
            "aesIv_",
            "status_",
          };
          java.lang.String info =
              "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0000\u0000\u0001\u0208\u0002\n\u0003\u0004\u0004"
              + "\u0208\u0005\n\u0006\n\u0007\n\b\u0004";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Photosync$UploadFileRequest> parser = PARSER;
        if (parser == null) {
          synchronized (Photosync$UploadFileRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Photosync$UploadFileRequest>(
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


  private static final Photosync$UploadFileRequest DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Photosync$UploadFileRequest();
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(Photosync$UploadFileRequest.class, DEFAULT_INSTANCE);
  }

  public static Photosync$UploadFileRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Photosync$UploadFileRequest> PARSER;

  public static com.google.protobuf.Parser<Photosync$UploadFileRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
