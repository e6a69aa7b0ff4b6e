package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Talnolia$PortResponse extends
    GeneratedMessageLite<
        Talnolia$PortResponse, Talnolia$PortResponse.Builder> implements
    Talnolia$PortResponseOrBuilder {
  private Talnolia$PortResponse() {
    port_ = "";
  }
  public static final int PORT_FIELD_NUMBER = 1;
  private String port_;
  /**
   * <code>string port = 1;</code>
   * @return The port.
   */
  @Override
  public String getPort() {
    return port_;
  }
  /**
   * <code>string port = 1;</code>
   * @return The bytes for port.
   */
  @Override
  public ByteString
      getPortBytes() {
    return ByteString.copyFromUtf8(port_);
  }
  /**
   * <code>string port = 1;</code>
   * @param value The port to set.
   */
  private void setPort(
      String value) {
    value.getClass();

    port_ = value;
    
  }
  /**
   * <code>string port = 1;</code>
   */
  private void clearPort() {
    
    port_ = getDefaultInstance().getPort();
  }
  /**
   * <code>string port = 1;</code>
   * @param value The bytes for port to set.
   */
  private void setPortBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    port_ = value.toStringUtf8();
    
  }

  public static Talnolia$PortResponse parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Talnolia$PortResponse parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Talnolia$PortResponse parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Talnolia$PortResponse parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Talnolia$PortResponse parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Talnolia$PortResponse parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Talnolia$PortResponse parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Talnolia$PortResponse parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Talnolia$PortResponse parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Talnolia$PortResponse parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Talnolia$PortResponse parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Talnolia$PortResponse parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Talnolia$PortResponse prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code talnolia.PortResponse}
   */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
          Talnolia$PortResponse, Builder> implements
      Talnolia$PortResponseOrBuilder {
    // Construct using Talnolia$PortResponse.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * <code>string port = 1;</code>
     * @return The port.
     */
    @Override
    public String getPort() {
      return instance.getPort();
    }
    /**
     * <code>string port = 1;</code>
     * @return The bytes for port.
     */
    @Override
    public ByteString
        getPortBytes() {
      return instance.getPortBytes();
    }
    /**
     * <code>string port = 1;</code>
     * @param value The port to set.
     * @return This builder for chaining.
     */
    public Builder setPort(
        String value) {
      copyOnWrite();
      instance.setPort(value);
      return this;
    }
    /**
     * <code>string port = 1;</code>
     * @return This builder for chaining.
     */
    public Builder clearPort() {
      copyOnWrite();
      instance.clearPort();
      return this;
    }
    /**
     * <code>string port = 1;</code>
     * @param value The bytes for port to set.
     * @return This builder for chaining.
     */
    public Builder setPortBytes(
        ByteString value) {
      copyOnWrite();
      instance.setPortBytes(value);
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
            "port_",
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      // new mutable instance
      case 3: {
        return new Talnolia$PortResponse();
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
        Parser<Talnolia$PortResponse> parser = PARSER;
        if (parser == null) {
          synchronized (Talnolia$PortResponse.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Talnolia$PortResponse>(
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


  private static final Talnolia$PortResponse DEFAULT_INSTANCE;
  static {
    Talnolia$PortResponse defaultInstance = new Talnolia$PortResponse();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Talnolia$PortResponse.class, defaultInstance);
  }

  public static Talnolia$PortResponse getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Talnolia$PortResponse> PARSER;

  public static Parser<Talnolia$PortResponse> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
