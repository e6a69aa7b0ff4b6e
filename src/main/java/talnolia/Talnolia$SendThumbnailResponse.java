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

public final class Talnolia$SendThumbnailResponse extends GeneratedMessageLite<Talnolia$SendThumbnailResponse, Talnolia$SendThumbnailResponse.Builder> implements Talnolia$SendThumbnailResponseOrBuilder {
    private static final Talnolia$SendThumbnailResponse DEFAULT_INSTANCE;
    private static volatile Parser<Talnolia$SendThumbnailResponse> PARSER = null;
    public static final int RESULT_FIELD_NUMBER = 1;
    private String result_ = "";

    private Talnolia$SendThumbnailResponse() {
    }

    private void clearResult() {
        this.result_ = getDefaultInstance().getResult();
    }

    public static Talnolia$SendThumbnailResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Talnolia$SendThumbnailResponse parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Talnolia$SendThumbnailResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<Talnolia$SendThumbnailResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setResult(String str) {
        str.getClass();
        this.result_ = str;
    }

    private void setResultBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.result_ = byteString.toStringUtf8();
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] os = {"result_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208", os);
            case 3:
                return new Talnolia$SendThumbnailResponse();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Talnolia$SendThumbnailResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$SendThumbnailResponse.class) {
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

    @Override // talnolia.Talnolia$SendThumbnailResponseOrBuilder
    public String getResult() {
        return this.result_;
    }

    @Override // talnolia.Talnolia$SendThumbnailResponseOrBuilder
    public ByteString getResultBytes() {
        return ByteString.copyFromUtf8(this.result_);
    }

    public static Builder newBuilder(Talnolia$SendThumbnailResponse talnolia$SendThumbnailResponse) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(talnolia$SendThumbnailResponse);
    }

    public static Talnolia$SendThumbnailResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Talnolia$SendThumbnailResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Talnolia$SendThumbnailResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Talnolia$SendThumbnailResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Talnolia$SendThumbnailResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Talnolia$SendThumbnailResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Talnolia$SendThumbnailResponse parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Talnolia$SendThumbnailResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Talnolia$SendThumbnailResponse parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Talnolia$SendThumbnailResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Talnolia$SendThumbnailResponse, Builder> implements Talnolia$SendThumbnailResponseOrBuilder {
        private Builder() {
            super(Talnolia$SendThumbnailResponse.DEFAULT_INSTANCE);
        }

        public Builder clearResult() {
            copyOnWrite();
            ((Talnolia$SendThumbnailResponse) this.instance).clearResult();
            return this;
        }

        @Override // talnolia.Talnolia$SendThumbnailResponseOrBuilder
        public String getResult() {
            return this.instance.getResult();
        }

        @Override // talnolia.Talnolia$SendThumbnailResponseOrBuilder
        public ByteString getResultBytes() {
            return this.instance.getResultBytes();
        }

        public Builder setResult(String str) {
            copyOnWrite();
            ((Talnolia$SendThumbnailResponse) this.instance).setResult(str);
            return this;
        }

        public Builder setResultBytes(ByteString byteString) {
            copyOnWrite();
            ((Talnolia$SendThumbnailResponse) this.instance).setResultBytes(byteString);
            return this;
        }
    }

    static {
        Talnolia$SendThumbnailResponse talnolia$SendThumbnailResponse = new Talnolia$SendThumbnailResponse();
        DEFAULT_INSTANCE = talnolia$SendThumbnailResponse;
        GeneratedMessageLite.registerDefaultInstance(Talnolia$SendThumbnailResponse.class, talnolia$SendThumbnailResponse);
    }
}
