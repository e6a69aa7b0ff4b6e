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

/**
 * <pre>
 * 文件接收响应
 * </pre>
 */
public final class Talnolia$ReceiveFileResponse extends
        GeneratedMessageLite<Talnolia$ReceiveFileResponse, Talnolia$ReceiveFileResponse.Builder> implements
        Talnolia$ReceiveFileResponseOrBuilder {
    /**
     * <pre>
     * 文件数据
     * </pre>
     *
     * <code>bytes data = 2;</code>
     */
    public static final int DATA_FIELD_NUMBER = 2;
    /**
     * <pre>
     * 文件名称
     * </pre>
     *
     * <code>string fileName = 1;</code>
     */
    public static final int FILE_NAME_FIELD_NUMBER = 1;
    /**
     * <code>bytes iv = 5;</code>
     */
    public static final int IV_FIELD_NUMBER = 5;
    /**
     * <pre>
     * 相对路径
     * </pre>
     *
     * <code>optional string relativePath = 4;</code>
     */
    public static final int RELATIVE_PATH_FIELD_NUMBER = 4;
    /**
     * <pre>
     * 接收状态
     * </pre>
     *
     * <code>int32 status = 3;</code>
     */
    public static final int STATUS_FIELD_NUMBER = 3;
    /**
     * <code>bytes tag = 6;</code>
     */
    public static final int TAG_FIELD_NUMBER = 6;
    private static final Talnolia$ReceiveFileResponse DEFAULT_INSTANCE;
    private static volatile Parser<Talnolia$ReceiveFileResponse> PARSER;

    static {
        DEFAULT_INSTANCE = new Talnolia$ReceiveFileResponse();
        GeneratedMessageLite.registerDefaultInstance(Talnolia$ReceiveFileResponse.class, DEFAULT_INSTANCE);
    }

    private int bitField0_;
    private ByteString data_;
    private String fileName_;
    private ByteString iv_;
    private String relativePath_;
    private int status_;
    private ByteString tag_;

    private Talnolia$ReceiveFileResponse() {
        fileName_ = "";
        data_ = ByteString.EMPTY;
        relativePath_ = "";
        iv_ = ByteString.EMPTY;
        tag_ = ByteString.EMPTY;
    }

    private void clearData() {
        data_ = getDefaultInstance().getData();
    }

    private void clearFileName() {
        fileName_ = getDefaultInstance().getFileName();
    }

    private void clearIv() {
        iv_ = getDefaultInstance().getIv();
    }

    private void clearRelativePath() {
        bitField0_ = (bitField0_ & -2);
        relativePath_ = getDefaultInstance().getRelativePath();
    }

    private void clearStatus() {
        status_ = 0;
    }

    private void clearTag() {
        tag_ = getDefaultInstance().getTag();
    }

    public static Talnolia$ReceiveFileResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Talnolia$ReceiveFileResponse parseDelimitedFrom(InputStream inputStream)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Talnolia$ReceiveFileResponse parseFrom(ByteBuffer byteBuffer)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Parser<Talnolia$ReceiveFileResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setData(ByteString byteString) {
        byteString.getClass();
        data_ = byteString;
    }

    private void setFileName(String str) {
        str.getClass();
        fileName_ = str;
    }

    private void setFileNameBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        fileName_ = byteString.toStringUtf8();
    }

    private void setIv(ByteString byteString) {
        byteString.getClass();
        iv_ = byteString;
    }

    private void setRelativePath(String str) {
        str.getClass();
        bitField0_ |= 1;
        relativePath_ = str;
    }

    private void setRelativePathBytes(ByteString byteString) {
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        relativePath_ = byteString.toStringUtf8();
        bitField0_ |= 1;
    }

    private void setStatus(int i) {
        status_ = i;
    }

    private void setTag(ByteString byteString) {
        byteString.getClass();
        tag_ = byteString;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return newMessageInfo(DEFAULT_INSTANCE,
                        "\0\u0006\0\u0001\u0001\u0006\u0006\0\0\0\u0001\u0208\u0002\n\u0003\u0004\u0004\u1208\0\u0005\n\u0006\n",
                        new Object[]{"bitField0_", "fileName_", "data_", "status_", "relativePath_", "iv_", "tag_"});
            case 3:
                return new Talnolia$ReceiveFileResponse();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Talnolia$ReceiveFileResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$ReceiveFileResponse.class) {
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

    @Override
    public ByteString getData() {
        return data_;
    }

    @Override
    public String getFileName() {
        return fileName_;
    }

    @Override
    public ByteString getFileNameBytes() {
        return ByteString.copyFromUtf8(fileName_);
    }

    @Override
    public ByteString getIv() {
        return iv_;
    }

    @Override
    public String getRelativePath() {
        return relativePath_;
    }

    @Override
    public ByteString getRelativePathBytes() {
        return ByteString.copyFromUtf8(relativePath_);
    }

    @Override
    public int getStatus() {
        return status_;
    }

    @Override
    public ByteString getTag() {
        return tag_;
    }

    @Override
    public boolean hasRelativePath() {
        return (bitField0_ & 1) != 0;
    }

    public static Builder newBuilder(Talnolia$ReceiveFileResponse message) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(message);
    }

    public static Talnolia$ReceiveFileResponse parseDelimitedFrom(InputStream inputStream,
            ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Talnolia$ReceiveFileResponse parseFrom(ByteBuffer byteBuffer,
            ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Talnolia$ReceiveFileResponse parseFrom(ByteString byteString)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Talnolia$ReceiveFileResponse parseFrom(ByteString byteString,
            ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Talnolia$ReceiveFileResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Talnolia$ReceiveFileResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Talnolia$ReceiveFileResponse parseFrom(InputStream inputStream)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Talnolia$ReceiveFileResponse parseFrom(InputStream inputStream,
            ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Talnolia$ReceiveFileResponse parseFrom(CodedInputStream codedInputStream)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Talnolia$ReceiveFileResponse parseFrom(CodedInputStream codedInputStream,
            ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Talnolia$ReceiveFileResponse,
            Builder> implements Talnolia$ReceiveFileResponseOrBuilder {
        public Builder clearData() {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).clearData();
            return this;
        }

        public Builder clearFileName() {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).clearFileName();
            return this;
        }

        public Builder clearIv() {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).clearIv();
            return this;
        }

        public Builder clearRelativePath() {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).clearRelativePath();
            return this;
        }

        public Builder clearStatus() {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).clearStatus();
            return this;
        }

        public Builder clearTag() {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).clearTag();
            return this;
        }

        @Override
        public ByteString getData() {
            return instance.getData();
        }

        @Override
        public String getFileName() {
            return instance.getFileName();
        }

        @Override
        public ByteString getFileNameBytes() {
            return instance.getFileNameBytes();
        }

        @Override
        public ByteString getIv() {
            return instance.getIv();
        }

        @Override
        public String getRelativePath() {
            return instance.getRelativePath();
        }

        @Override
        public ByteString getRelativePathBytes() {
            return instance.getRelativePathBytes();
        }

        @Override
        public int getStatus() {
            return instance.getStatus();
        }

        @Override
        public ByteString getTag() {
            return instance.getTag();
        }

        @Override
        public boolean hasRelativePath() {
            return instance.hasRelativePath();
        }

        public Builder setData(ByteString byteString) {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).setData(byteString);
            return this;
        }

        public Builder setFileName(String str) {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).setFileName(str);
            return this;
        }

        public Builder setFileNameBytes(ByteString byteString) {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).setFileNameBytes(byteString);
            return this;
        }

        public Builder setIv(ByteString byteString) {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).setIv(byteString);
            return this;
        }

        public Builder setRelativePath(String str) {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).setRelativePath(str);
            return this;
        }

        public Builder setRelativePathBytes(ByteString byteString) {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).setRelativePathBytes(byteString);
            return this;
        }

        public Builder setStatus(int i) {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).setStatus(i);
            return this;
        }

        public Builder setTag(ByteString byteString) {
            copyOnWrite();
            ((Talnolia$ReceiveFileResponse) instance).setTag(byteString);
            return this;
        }

        private Builder() {
            super(Talnolia$ReceiveFileResponse.DEFAULT_INSTANCE);
        }
    }
}
