package talnolia;

import com.google.protobuf.GeneratedMessageLite;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Talnolia$RegisterResponse extends
        GeneratedMessageLite<Talnolia$RegisterResponse, Talnolia$RegisterResponse.Builder> implements
        Talnolia$RegisterResponseOrBuilder {
  private Talnolia$RegisterResponse() {
    result_ = 0;
  }
  public static final int RESULT_FIELD_NUMBER = 1;
  private int result_;
  /**
   * 결과코드
   *
   * <code>ResultType result = 1;</code>
   */
  @Override public int getResultValue() {
    return result_;
  }
  /**
   * 결과코드
   *
   * <code>ResultType result = 1;</code>
   */
  @Override public Talnolia$ResultType getResult() {
    Talnolia$ResultType result = Talnolia$ResultType.forNumber(result_);
    return result == null ? Talnolia$ResultType.UNRECOGNIZED : result;
  }
  /**
   * 결과코드
   *
   * <code>ResultType result = 1;</code>
   */
  private void setResult(Talnolia$ResultType value) {
    result_ = value.getNumber();

  }
  /**
   * 결과코드
   *
   * <code>ResultType result = 1;</code>
   */
  private void setResultValue(int value) {
    result_ = value;
  }
  /**
   * 결과코드
   *
   * <code>ResultType result = 1;</code>
   */
  private void clearResult() {

    result_ = 0;
  }

  public static Talnolia$RegisterResponse parseFrom(
      com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Talnolia$RegisterResponse parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Talnolia$RegisterResponse parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Talnolia$RegisterResponse parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Talnolia$RegisterResponse parseFrom(InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Talnolia$RegisterResponse parseFrom(
      InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Talnolia$RegisterResponse parseDelimitedFrom(InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Talnolia$RegisterResponse parseDelimitedFrom(
      InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Talnolia$RegisterResponse parseFrom(
      ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Talnolia$RegisterResponse parseFrom(
      ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Talnolia$RegisterResponse parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Talnolia$RegisterResponse parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Talnolia$RegisterResponse prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Talnolia$RegisterResponse, Builder> implements
      Talnolia$RegisterResponseOrBuilder {
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * 결과코드
     *
     * <code>ResultType result = 1;</code>
     */
    @Override public int getResultValue() {
      return instance.getResultValue();
    }
    /**
     * 결과코드
     *
     * <code>ResultType result = 1;</code>
     */
    @Override public Talnolia$ResultType getResult() {
      return instance.getResult();
    }
    /**
     * 결과코드
     *
     * <code>ResultType result = 1;</code>
     */
    public Builder setResultValue(int value) {
      copyOnWrite();
      instance.setResultValue(value);
      return this;
    }
    /**
     * 결과코드
     *
     * <code>ResultType result = 1;</code>
     */
    public Builder setResult(Talnolia$ResultType value) {
      copyOnWrite();
      instance.setResult(value);
      return this;
    }
    /**
     * 결과코드
     *
     * <code>ResultType result = 1;</code>
     */
    public Builder clearResult() {
      copyOnWrite();
      instance.clearResult();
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
        return new Talnolia$RegisterResponse();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "result_",
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Talnolia$RegisterResponse> parser = PARSER;
        if (parser == null) {
          synchronized (Talnolia$RegisterResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Talnolia$RegisterResponse>(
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


  private static final Talnolia$RegisterResponse DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Talnolia$RegisterResponse();
    GeneratedMessageLite.registerDefaultInstance(Talnolia$RegisterResponse.class, DEFAULT_INSTANCE);
  }

  public static Talnolia$RegisterResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Talnolia$RegisterResponse> PARSER;

  public static com.google.protobuf.Parser<Talnolia$RegisterResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
