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

public final class Talnolia$TokenRequest extends GeneratedMessageLite<Talnolia$TokenRequest, Talnolia$TokenRequest.Builder> implements Talnolia$TokenRequestOrBuilder {
    public static final int APP_KEY_FIELD_NUMBER = 2;
    private static final Talnolia$TokenRequest DEFAULT_INSTANCE;
    private static volatile Parser<Talnolia$TokenRequest> PARSER = null;
    public static final int UUID_FIELD_NUMBER = 1;
    private String uuid_ = "";
    private String appKey_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<Talnolia$TokenRequest, Talnolia$TokenRequest.Builder> implements Talnolia$TokenRequestOrBuilder {
        private Builder() {
            super(Talnolia$TokenRequest.DEFAULT_INSTANCE);
        }

        public Builder setUuid(String value) {
            copyOnWrite();
            ((Talnolia$TokenRequest) this.instance).setUuid(value);
            return this;
        }

        @Override
        public String getUuid() {
            return this.instance.getUuid();
        }

        public Builder setUuidBytes(ByteString value) {
            copyOnWrite();
            ((Talnolia$TokenRequest) this.instance).setUuidBytes(value);
            return this;
        }

        @Override
        public ByteString getUuidBytes() {
            return this.instance.getUuidBytes();
        }

        public Builder clearUuid() {
            copyOnWrite();
            ((Talnolia$TokenRequest) this.instance).clearUuid();
            return this;
        }

        public Builder setAppKey(String value) {
            copyOnWrite();
            ((Talnolia$TokenRequest) this.instance).setAppKey(value);
            return this;
        }

        @Override
        public String getAppKey() {
            return this.instance.getAppKey();
        }

        public Builder setAppKeyBytes(ByteString value) {
            copyOnWrite();
            ((Talnolia$TokenRequest) this.instance).setAppKeyBytes(value);
            return this;
        }

        @Override
        public ByteString getAppKeyBytes() {
            return this.instance.getAppKeyBytes();
        }

        public Builder clearAppKey() {
            copyOnWrite();
            ((Talnolia$TokenRequest) this.instance).clearAppKey();
            return this;
        }
    }

    static {
        Talnolia$TokenRequest defaultInstance = new Talnolia$TokenRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Talnolia$TokenRequest.class, defaultInstance);
    }

    private Talnolia$TokenRequest() {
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

    private void setAppKey(String value) {
        value.getClass();
        this.appKey_ = value;
    }

    @Override
    public String getAppKey() {
        return this.appKey_;
    }

    @Override
    public ByteString getAppKeyBytes() {
        return ByteString.copyFromUtf8(this.appKey_);
    }

    private void setAppKeyBytes(ByteString value) {
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.appKey_ = value.toStringUtf8();
    }

    private void clearAppKey() {
        this.appKey_ = getDefaultInstance().getAppKey();
    }

    public static Talnolia$TokenRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Talnolia$TokenRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Talnolia$TokenRequest parseFrom(CodedInputStream data) throws InvalidProtocolBufferException {
        return (Talnolia$TokenRequest) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$TokenRequest parseFrom(CodedInputStream data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$TokenRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$TokenRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Talnolia$TokenRequest) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$TokenRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$TokenRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$TokenRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Talnolia$TokenRequest) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$TokenRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$TokenRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$TokenRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Talnolia$TokenRequest) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$TokenRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$TokenRequest) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$TokenRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Talnolia$TokenRequest) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Talnolia$TokenRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$TokenRequest) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Talnolia$TokenRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Talnolia$TokenRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Talnolia$TokenRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Talnolia$TokenRequest) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Talnolia$TokenRequest prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    // Dispatches on the ordinal of the requested operation
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 3:
                return new Talnolia$TokenRequest();
            case 4:
                return new Builder();
            case 2:
                Object[] objects = {"uuid_", "appKey_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\u0208", objects);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Talnolia$TokenRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$TokenRequest.class) {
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
