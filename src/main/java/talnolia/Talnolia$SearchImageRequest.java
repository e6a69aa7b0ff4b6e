package talnolia;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Parser;

/**
 * Request of SearchImage: the phone's id and the keyword that the PC matches against its files.
 */
public final class Talnolia$SearchImageRequest extends GeneratedMessageLite<Talnolia$SearchImageRequest, Talnolia$SearchImageRequest.Builder> implements Talnolia$SearchImageRequestOrBuilder {
    public static final int UUID_FIELD_NUMBER = 1;
    public static final int KEYWORD_FIELD_NUMBER = 2;
    private static final Talnolia$SearchImageRequest DEFAULT_INSTANCE;
    private static volatile Parser<Talnolia$SearchImageRequest> PARSER = null;
    private String uuid_ = "";
    private String keyword_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<Talnolia$SearchImageRequest, Talnolia$SearchImageRequest.Builder> implements Talnolia$SearchImageRequestOrBuilder {
        private Builder() {
            super(Talnolia$SearchImageRequest.DEFAULT_INSTANCE);
        }

        public Builder setUuid(String value) {
            copyOnWrite();
            ((Talnolia$SearchImageRequest) this.instance).setUuid(value);
            return this;
        }

        @Override
        public String getUuid() {
            return this.instance.getUuid();
        }

        public Builder setKeyword(String value) {
            copyOnWrite();
            ((Talnolia$SearchImageRequest) this.instance).setKeyword(value);
            return this;
        }

        @Override
        public String getKeyword() {
            return this.instance.getKeyword();
        }
    }

    static {
        Talnolia$SearchImageRequest defaultInstance = new Talnolia$SearchImageRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Talnolia$SearchImageRequest.class, defaultInstance);
    }

    private Talnolia$SearchImageRequest() {
    }

    private void setUuid(String value) {
        value.getClass();
        this.uuid_ = value;
    }

    @Override
    public String getUuid() {
        return this.uuid_;
    }

    private void setKeyword(String value) {
        value.getClass();
        this.keyword_ = value;
    }

    @Override
    public String getKeyword() {
        return this.keyword_;
    }

    public static Talnolia$SearchImageRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Talnolia$SearchImageRequest> parser() {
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
                return new Talnolia$SearchImageRequest();
            case 4:
                return new Builder();
            case 2:
                Object[] objects = {"uuid_", "keyword_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\u0208", objects);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Talnolia$SearchImageRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$SearchImageRequest.class) {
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
