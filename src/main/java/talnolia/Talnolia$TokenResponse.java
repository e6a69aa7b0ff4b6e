package talnolia;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Talnolia$TokenResponse extends GeneratedMessageLite<Talnolia$TokenResponse, Talnolia$TokenResponse.Builder> implements Talnolia$TokenResponseOrBuilder {
    private static final Talnolia$TokenResponse DEFAULT_INSTANCE;
    private static volatile Parser<Talnolia$TokenResponse> PARSER = null;
    public static final int TOKEN_FIELD_NUMBER = 1;
    private String token_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<Talnolia$TokenResponse, Talnolia$TokenResponse.Builder> implements Talnolia$TokenResponseOrBuilder {
        private Builder() {
            super(Talnolia$TokenResponse.DEFAULT_INSTANCE);
        }

        public Builder setToken(String value) {
            copyOnWrite();
            ((Talnolia$TokenResponse) this.instance).setToken(value);
            return this;
        }

        @Override
        public String getToken() {
            return this.instance.getToken();
        }

        public Builder setTokenBytes(ByteString value) {
            copyOnWrite();
            ((Talnolia$TokenResponse) this.instance).setTokenBytes(value);
            return this;
        }

        @Override
        public ByteString getTokenBytes() {
            return this.instance.getTokenBytes();
        }

        public Builder clearToken() {
            copyOnWrite();
            ((Talnolia$TokenResponse) this.instance).clearToken();
            return this;
        }
    }

    static {
        Talnolia$TokenResponse defaultInstance = new Talnolia$TokenResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Talnolia$TokenResponse.class, defaultInstance);
    }

    private Talnolia$TokenResponse() {
    }

    private void setToken(String value) {
        value.getClass();
        this.token_ = value;
    }

    @Override
    public String getToken() {
        return this.token_;
    }

    @Override
    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(this.token_);
    }

    private void setTokenBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.token_ = value.toStringUtf8();
    }

    private void clearToken() {
        this.token_ = getDefaultInstance().getToken();
    }

    public static Talnolia$TokenResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Talnolia$TokenResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Talnolia$TokenResponse parseFrom(CodedInputStream data) throws InvalidProtocolBufferException {
        return (Talnolia$TokenResponse) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$TokenResponse parseFrom(CodedInputStream data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$TokenResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$TokenResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Talnolia$TokenResponse) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$TokenResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$TokenResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$TokenResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Talnolia$TokenResponse) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$TokenResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$TokenResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$TokenResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Talnolia$TokenResponse) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$TokenResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$TokenResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$TokenResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Talnolia$TokenResponse) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Talnolia$TokenResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$TokenResponse) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Talnolia$TokenResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Talnolia$TokenResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Talnolia$TokenResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$TokenResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Talnolia$TokenResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    // Dispatches on the ordinal of the requested operation
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 3:
                return new Talnolia$TokenResponse();
            case 4:
                return new Builder();
            case 2:
                Object[] objects = {"token_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208", objects);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Talnolia$TokenResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$TokenResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case 0:
                return (byte) 1;
            case 1:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
