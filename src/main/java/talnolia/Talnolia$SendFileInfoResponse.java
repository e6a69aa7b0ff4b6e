package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.nio.ByteBuffer;

public final class Talnolia$SendFileInfoResponse extends
    GeneratedMessageLite<Talnolia$SendFileInfoResponse, Talnolia$SendFileInfoResponse.Builder> implements
    Talnolia$SendFileInfoResponseOrBuilder {
    public static final int RESULT_FIELD_NUMBER = 1;
    /**
     * <code>.talnolia.ResultType result = 1;</code>
     */
    private int result_;
    private static final Talnolia$SendFileInfoResponse DEFAULT_INSTANCE;
    private static volatile Parser<Talnolia$SendFileInfoResponse> PARSER;
    
    private Talnolia$SendFileInfoResponse() {
    }
    
    
    /**
     * <code>.talnolia.ResultType result = 1;</code>
     *
     * @return The enum numeric value on the wire for result.
     */
    @Override
    public int getResultValue() {
        return result_;
    }
    
    /**
     * <code>.talnolia.ResultType result = 1;</code>
     *
     * @return The result.
     */
    @Override
    public Talnolia$ResultType getResult() {
        Talnolia$ResultType result = Talnolia$ResultType.forNumber(result_);
        return result == null ? Talnolia$ResultType.UNRECOGNIZED : result;
    }
    
    /**
     * <code>.talnolia.ResultType result = 1;</code>
     *
     * @param value The enum numeric value on the wire for result to set.
     */
    private void setResultValue(int value) {
        result_ = value;
    }
    
    /**
     * <code>.talnolia.ResultType result = 1;</code>
     *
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
    
    public static Talnolia$SendFileInfoResponse parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
    }
    
    public static Talnolia$SendFileInfoResponse parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
    }
    
    public static Talnolia$SendFileInfoResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
    }
    
    public static Talnolia$SendFileInfoResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
    }
    
    public static Talnolia$SendFileInfoResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
    }
    
    public static Talnolia$SendFileInfoResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
    }
    
    public static Talnolia$SendFileInfoResponse parseFrom(java.io.InputStream input)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
    }
    
    public static Talnolia$SendFileInfoResponse parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static Talnolia$SendFileInfoResponse parseDelimitedFrom(java.io.InputStream input)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    
    public static Talnolia$SendFileInfoResponse parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static Talnolia$SendFileInfoResponse parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
    }
    
    public static Talnolia$SendFileInfoResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }
    
    public static Builder newBuilder(Talnolia$SendFileInfoResponse prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }
    
    @Override
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 5:
                // default instance
                return DEFAULT_INSTANCE;
            case 2:
                    // message schema
                    Object[] objects = new Object[]{
                        "result_",
                    };
                    String info =
                        "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
                    return GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            case 3:
                // new mutable instance
                return new Talnolia$SendFileInfoResponse();
            case 4:
                // new builder
                return new Builder();
            case 6: {
                // lazily created parser
                com.google.protobuf.Parser<Talnolia$SendFileInfoResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$SendFileInfoResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                parser =
                                    new GeneratedMessageLite
                                        .DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return parser;
            }
            case 0: {
                // memoized initialization state
                return (byte) 1;
            }
            case 1: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }
    
    /**
     * Protobuf type {@code talnolia.SendFileInfoResponse}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<Talnolia$SendFileInfoResponse, Builder>
        implements
        Talnolia$SendFileInfoResponseOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
        
        
        /**
         * <code>.talnolia.ResultType result = 1;</code>
         *
         * @return The enum numeric value on the wire for result.
         */
        @Override
        public int getResultValue() {
            return instance.getResultValue();
        }
        
        /**
         * <code>.talnolia.ResultType result = 1;</code>
         *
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
         *
         * @return The result.
         */
        @Override
        public Talnolia$ResultType getResult() {
            return instance.getResult();
        }
        
        /**
         * <code>.talnolia.ResultType result = 1;</code>
         *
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
         *
         * @return This builder for chaining.
         */
        public Builder clearResult() {
            copyOnWrite();
            instance.clearResult();
            return this;
        }
    }
    
    static {
        DEFAULT_INSTANCE = new Talnolia$SendFileInfoResponse();
        GeneratedMessageLite.registerDefaultInstance(
            Talnolia$SendFileInfoResponse.class, DEFAULT_INSTANCE);
    }
    
    public static Talnolia$SendFileInfoResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    
    public static Parser<Talnolia$SendFileInfoResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
