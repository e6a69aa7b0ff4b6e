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

public final class Talnolia$SendThumbnailRequest extends GeneratedMessageLite<Talnolia$SendThumbnailRequest, Talnolia$SendThumbnailRequest.Builder> implements Talnolia$SendThumbnailRequestOrBuilder {
    public static final int DATA_FIELD_NUMBER = 2;
    private static final Talnolia$SendThumbnailRequest DEFAULT_INSTANCE;
    public static final int IV_FIELD_NUMBER = 4;
    private static volatile Parser<Talnolia$SendThumbnailRequest> PARSER = null;
    public static final int TAG_FIELD_NUMBER = 5;
    public static final int TOKEN_FIELD_NUMBER = 3;
    public static final int UUID_FIELD_NUMBER = 1;
    private ByteString data_;
    private ByteString iv_;
    private ByteString tag_;
    private String uuid_ = "";
    private String token_ = "";

    private Talnolia$SendThumbnailRequest() {
        ByteString byteString = ByteString.EMPTY;
        this.data_ = byteString;
        this.iv_ = byteString;
        this.tag_ = byteString;
    }

    private void clearData() {
        this.data_ = getDefaultInstance().getData();
    }

    private void clearIv() {
        this.iv_ = getDefaultInstance().getIv();
    }

    private void clearTag() {
        this.tag_ = getDefaultInstance().getTag();
    }

    private void clearToken() {
        this.token_ = getDefaultInstance().getToken();
    }

    private void clearUuid() {
        this.uuid_ = getDefaultInstance().getUuid();
    }

    public static Talnolia$SendThumbnailRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Talnolia$SendThumbnailRequest parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Talnolia$SendThumbnailRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<Talnolia$SendThumbnailRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setData(ByteString byteString) {
        byteString.getClass();
        this.data_ = byteString;
    }

    private void setIv(ByteString byteString) {
        byteString.getClass();
        this.iv_ = byteString;
    }

    private void setTag(ByteString byteString) {
        byteString.getClass();
        this.tag_ = byteString;
    }

    private void setToken(String str) {
        str.getClass();
        this.token_ = str;
    }

    private void setTokenBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.token_ = byteString.toStringUtf8();
    }

    private void setUuid(String str) {
        str.getClass();
        this.uuid_ = str;
    }

    private void setUuidBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.uuid_ = byteString.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] os = {"uuid_", "data_", "token_", "iv_", "tag_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002\n\u0003\u0208\u0004\n\u0005\n", os);
            case 3:
                return new Talnolia$SendThumbnailRequest();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Talnolia$SendThumbnailRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$SendThumbnailRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
    public ByteString getData() {
        return this.data_;
    }

    @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
    public ByteString getIv() {
        return this.iv_;
    }

    @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
    public ByteString getTag() {
        return this.tag_;
    }

    @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
    public String getToken() {
        return this.token_;
    }

    @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
    public ByteString getTokenBytes() {
        return ByteString.copyFromUtf8(this.token_);
    }

    @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
    public String getUuid() {
        return this.uuid_;
    }

    @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
    public ByteString getUuidBytes() {
        return ByteString.copyFromUtf8(this.uuid_);
    }

    public static Builder newBuilder(Talnolia$SendThumbnailRequest talnolia$SendThumbnailRequest) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(talnolia$SendThumbnailRequest);
    }

    public static Talnolia$SendThumbnailRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Talnolia$SendThumbnailRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Talnolia$SendThumbnailRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Talnolia$SendThumbnailRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Talnolia$SendThumbnailRequest parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Talnolia$SendThumbnailRequest parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Talnolia$SendThumbnailRequest parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Talnolia$SendThumbnailRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Talnolia$SendThumbnailRequest parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Talnolia$SendThumbnailRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Talnolia$SendThumbnailRequest, Builder> implements Talnolia$SendThumbnailRequestOrBuilder {
        private Builder() {
            super(Talnolia$SendThumbnailRequest.DEFAULT_INSTANCE);
        }

        public Builder clearData() {
            copyOnWrite();
            ((Talnolia$SendThumbnailRequest) this.instance).clearData();
            return this;
        }

        public Builder clearIv() {
            copyOnWrite();
            ((Talnolia$SendThumbnailRequest) this.instance).clearIv();
            return this;
        }

        public Builder clearTag() {
            copyOnWrite();
            ((Talnolia$SendThumbnailRequest) this.instance).clearTag();
            return this;
        }

        public Builder clearToken() {
            copyOnWrite();
            ((Talnolia$SendThumbnailRequest) this.instance).clearToken();
            return this;
        }

        public Builder clearUuid() {
            copyOnWrite();
            ((Talnolia$SendThumbnailRequest) this.instance).clearUuid();
            return this;
        }

        @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
        public ByteString getData() {
            return this.instance.getData();
        }

        @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
        public ByteString getIv() {
            return this.instance.getIv();
        }

        @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
        public ByteString getTag() {
            return this.instance.getTag();
        }

        @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
        public String getToken() {
            return this.instance.getToken();
        }

        @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
        public ByteString getTokenBytes() {
            return this.instance.getTokenBytes();
        }

        @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
        public String getUuid() {
            return this.instance.getUuid();
        }

        @Override // talnolia.Talnolia$SendThumbnailRequestOrBuilder
        public ByteString getUuidBytes() {
            return this.instance.getUuidBytes();
        }

        public Builder setData(ByteString byteString) {
            copyOnWrite();
            ((Talnolia$SendThumbnailRequest) this.instance).setData(byteString);
            return this;
        }

        public Builder setIv(ByteString byteString) {
            copyOnWrite();
            ((Talnolia$SendThumbnailRequest) this.instance).setIv(byteString);
            return this;
        }

        public Builder setTag(ByteString byteString) {
            copyOnWrite();
            ((Talnolia$SendThumbnailRequest) this.instance).setTag(byteString);
            return this;
        }

        public Builder setToken(String str) {
            copyOnWrite();
            ((Talnolia$SendThumbnailRequest) this.instance).setToken(str);
            return this;
        }

        public Builder setTokenBytes(ByteString byteString) {
            copyOnWrite();
            ((Talnolia$SendThumbnailRequest) this.instance).setTokenBytes(byteString);
            return this;
        }

        public Builder setUuid(String str) {
            copyOnWrite();
            ((Talnolia$SendThumbnailRequest) this.instance).setUuid(str);
            return this;
        }

        public Builder setUuidBytes(ByteString byteString) {
            copyOnWrite();
            ((Talnolia$SendThumbnailRequest) this.instance).setUuidBytes(byteString);
            return this;
        }
    }

    static {
        Talnolia$SendThumbnailRequest talnolia$SendThumbnailRequest = new Talnolia$SendThumbnailRequest();
        DEFAULT_INSTANCE = talnolia$SendThumbnailRequest;
        GeneratedMessageLite.registerDefaultInstance(Talnolia$SendThumbnailRequest.class, talnolia$SendThumbnailRequest);
    }
}
