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

public final class Talnolia$UuidResponse extends GeneratedMessageLite<Talnolia$UuidResponse, Talnolia$UuidResponse.Builder> implements Talnolia$UuidResponseOrBuilder {
    private static final Talnolia$UuidResponse DEFAULT_INSTANCE;
    private static volatile Parser<Talnolia$UuidResponse> PARSER = null;
    public static final int UUID_FIELD_NUMBER = 1;
    private String uuid_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<Talnolia$UuidResponse, Talnolia$UuidResponse.Builder> implements Talnolia$UuidResponseOrBuilder {
        private Builder() {
            super(Talnolia$UuidResponse.DEFAULT_INSTANCE);
        }

        public Builder setUuid(String value) {
            copyOnWrite();
            ((Talnolia$UuidResponse) this.instance).setUuid(value);
            return this;
        }

        @Override
        public String getUuid() {
            return this.instance.getUuid();
        }

        public Builder setUuidBytes(ByteString value) {
            copyOnWrite();
            ((Talnolia$UuidResponse) this.instance).setUuidBytes(value);
            return this;
        }

        @Override
        public ByteString getUuidBytes() {
            return this.instance.getUuidBytes();
        }

        public Builder clearUuid() {
            copyOnWrite();
            ((Talnolia$UuidResponse) this.instance).clearUuid();
            return this;
        }
    }

    static {
        Talnolia$UuidResponse defaultInstance = new Talnolia$UuidResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Talnolia$UuidResponse.class, defaultInstance);
    }

    private Talnolia$UuidResponse() {
    }

    private void setUuid(String value) {
        value.getClass();
        this.uuid_ = value;
    }

    @Override
    public String getUuid() {
        return this.uuid_;
    }

    @Override
    public ByteString getUuidBytes() {
        return ByteString.copyFromUtf8(this.uuid_);
    }

    private void setUuidBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.uuid_ = value.toStringUtf8();
    }

    private void clearUuid() {
        this.uuid_ = getDefaultInstance().getUuid();
    }

    public static Talnolia$UuidResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Talnolia$UuidResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Talnolia$UuidResponse parseFrom(CodedInputStream data) throws InvalidProtocolBufferException {
        return (Talnolia$UuidResponse) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$UuidResponse parseFrom(CodedInputStream data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$UuidResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$UuidResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Talnolia$UuidResponse) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$UuidResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$UuidResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$UuidResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Talnolia$UuidResponse) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$UuidResponse parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$UuidResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$UuidResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Talnolia$UuidResponse) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$UuidResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$UuidResponse) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$UuidResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Talnolia$UuidResponse) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Talnolia$UuidResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$UuidResponse) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Talnolia$UuidResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Talnolia$UuidResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Talnolia$UuidResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$UuidResponse) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Talnolia$UuidResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    // Dispatches on the ordinal of the requested operation
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 3:
                return new Talnolia$UuidResponse();
            case 4:
                return new Builder();
            case 2:
                Object[] objects = {"uuid_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0001\0\0\u0001\u0001\u0001\0\0\0\u0001\u0208", objects);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Talnolia$UuidResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$UuidResponse.class) {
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
