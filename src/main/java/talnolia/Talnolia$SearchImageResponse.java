package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * One reply of SearchImage: a matching file's name and its AES-GCM encrypted bytes, with the tag
 * and IV carried apart from the ciphertext.
 */
public final class Talnolia$SearchImageResponse extends GeneratedMessageLite<Talnolia$SearchImageResponse, Talnolia$SearchImageResponse.Builder> implements Talnolia$SearchImageResponseOrBuilder {
    public static final int FILENAME_FIELD_NUMBER = 1;
    public static final int DATA_FIELD_NUMBER = 2;
    public static final int TAG_FIELD_NUMBER = 3;
    public static final int IV_FIELD_NUMBER = 4;
    private static final Talnolia$SearchImageResponse DEFAULT_INSTANCE;
    private static volatile Parser<Talnolia$SearchImageResponse> PARSER = null;
    private String fileName_ = "";
    private ByteString data_ = ByteString.EMPTY;
    private ByteString tag_ = ByteString.EMPTY;
    private ByteString iv_ = ByteString.EMPTY;

    public static final class Builder extends GeneratedMessageLite.Builder<Talnolia$SearchImageResponse, Talnolia$SearchImageResponse.Builder> implements Talnolia$SearchImageResponseOrBuilder {
        private Builder() {
            super(Talnolia$SearchImageResponse.DEFAULT_INSTANCE);
        }

        public Builder setFileName(String value) {
            copyOnWrite();
            ((Talnolia$SearchImageResponse) this.instance).setFileName(value);
            return this;
        }

        @Override
        public String getFileName() {
            return this.instance.getFileName();
        }

        public Builder setData(ByteString value) {
            copyOnWrite();
            ((Talnolia$SearchImageResponse) this.instance).setData(value);
            return this;
        }

        @Override
        public ByteString getData() {
            return this.instance.getData();
        }

        public Builder setTag(ByteString value) {
            copyOnWrite();
            ((Talnolia$SearchImageResponse) this.instance).setTag(value);
            return this;
        }

        @Override
        public ByteString getTag() {
            return this.instance.getTag();
        }

        public Builder setIv(ByteString value) {
            copyOnWrite();
            ((Talnolia$SearchImageResponse) this.instance).setIv(value);
            return this;
        }

        @Override
        public ByteString getIv() {
            return this.instance.getIv();
        }
    }

    static {
        Talnolia$SearchImageResponse defaultInstance = new Talnolia$SearchImageResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Talnolia$SearchImageResponse.class, defaultInstance);
    }

    private Talnolia$SearchImageResponse() {
    }

    private void setFileName(String value) {
        value.getClass();
        this.fileName_ = value;
    }

    @Override
    public String getFileName() {
        return this.fileName_;
    }

    private void setData(ByteString value) {
        value.getClass();
        this.data_ = value;
    }

    @Override
    public ByteString getData() {
        return this.data_;
    }

    private void setTag(ByteString value) {
        value.getClass();
        this.tag_ = value;
    }

    @Override
    public ByteString getTag() {
        return this.tag_;
    }

    private void setIv(ByteString value) {
        value.getClass();
        this.iv_ = value;
    }

    @Override
    public ByteString getIv() {
        return this.iv_;
    }

    public static Talnolia$SearchImageResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Talnolia$SearchImageResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    // Dispatches on the ordinal of the requested operation
    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 3:
                return new Talnolia$SearchImageResponse();
            case 4:
                return new Builder();
            case 2:
                Object[] objects = {"fileName_", "data_", "tag_", "iv_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0004\0\0\u0001\u0004\u0004\0\0\0\u0001\u0208\u0002\n\u0003\n\u0004\n", objects);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Talnolia$SearchImageResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$SearchImageResponse.class) {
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
