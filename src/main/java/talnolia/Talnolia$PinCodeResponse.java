package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Talnolia$PinCodeResponse extends
    GeneratedMessageLite<
        Talnolia$PinCodeResponse, Talnolia$PinCodeResponse.Builder> implements
    Talnolia$PinCodeResponseOrBuilder {
  private Talnolia$PinCodeResponse() {
  }
  public static final int RESULT_FIELD_NUMBER = 1;
  private int result_;
  /**
   * <code>.talnolia.ResultType result = 1;</code>
   * @return The enum numeric value on the wire for result.
   */
  @Override
  public int getResultValue() {
    return result_;
  }
  /**
   * <code>.talnolia.ResultType result = 1;</code>
   * @return The result.
   */
  @Override
  public Talnolia$ResultType getResult() {
    Talnolia$ResultType result = Talnolia$ResultType.forNumber(result_);
    return result == null ? Talnolia$ResultType.UNRECOGNIZED : result;
  }
  /**
   * <code>.talnolia.ResultType result = 1;</code>
   * @param value The enum numeric value on the wire for result to set.
   */
  private void setResultValue(int value) {
      result_ = value;
  }
  /**
   * <code>.talnolia.ResultType result = 1;</code>
   * @param value The result to set.
   */
  private void setResult(Talnolia$ResultType value) {
    result_ = value.getNumber();
    
  }
  /**
   * <code>.talnolia.ResultType result = 1;</code>
   */
  private void clearResult() {
    
    result_ = 0;
  }

  public static Talnolia$PinCodeResponse parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Talnolia$PinCodeResponse parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Talnolia$PinCodeResponse parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Talnolia$PinCodeResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Talnolia$PinCodeResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Talnolia$PinCodeResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Talnolia$PinCodeResponse parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Talnolia$PinCodeResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Talnolia$PinCodeResponse parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Talnolia$PinCodeResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Talnolia$PinCodeResponse parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Talnolia$PinCodeResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Talnolia$PinCodeResponse prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code talnolia.PinCodeResponse}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
          Talnolia$PinCodeResponse, Builder> implements
      Talnolia$PinCodeResponseOrBuilder {
    // Construct using Talnolia$PinCodeResponse.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>.talnolia.ResultType result = 1;</code>
     * @return The enum numeric value on the wire for result.
     */
    @Override
    public int getResultValue() {
      return instance.getResultValue();
    }
    /**
     * <code>.talnolia.ResultType result = 1;</code>
     * @param value The enum numeric value on the wire for result to set.
     * @return This builder for chaining.
     */
    public Builder setResultValue(int value) {
      copyOnWrite();
      instance.setResultValue(value);
      return this;
    }
    /**
     * <code>.talnolia.ResultType result = 1;</code>
     * @return The result.
     */
    @Override
    public Talnolia$ResultType getResult() {
      return instance.getResult();
    }
    /**
     * <code>.talnolia.ResultType result = 1;</code>
     * @param value The result to set.
     * @return This builder for chaining.
     */
    public Builder setResult(Talnolia$ResultType value) {
      copyOnWrite();
      instance.setResult(value);
      return this;
    }
    /**
     * <code>.talnolia.ResultType result = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearResult() {
      copyOnWrite();
      instance.clearResult();
      return this;
    }

  }
  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method.ordinal()) {
      // memoized isInitialized
      case 0: {
        return (byte) 1;
      }
      case 1: {
        return null;
      }
      // message info
      case 2: {
          Object[] objects = new Object[] {
            "result_",
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      // new mutable instance
      case 3: {
        return new Talnolia$PinCodeResponse();
      }
      // new builder
      case 4: {
        return new Builder();
      }
      // default instance
      case 5: {
        return DEFAULT_INSTANCE;
      }
      // parser, created lazily
      case 6: {
        Parser<Talnolia$PinCodeResponse> parser = PARSER;
        if (parser == null) {
          synchronized (Talnolia$PinCodeResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Talnolia$PinCodeResponse>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final Talnolia$PinCodeResponse DEFAULT_INSTANCE;
  static {
    Talnolia$PinCodeResponse defaultInstance = new Talnolia$PinCodeResponse();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Talnolia$PinCodeResponse.class, defaultInstance);
  }

  public static Talnolia$PinCodeResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Talnolia$PinCodeResponse> PARSER;

  public static Parser<Talnolia$PinCodeResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
