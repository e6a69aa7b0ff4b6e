package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Talnolia$SendFileResponse extends
        GeneratedMessageLite<Talnolia$SendFileResponse, Talnolia$SendFileResponse.Builder> implements
        Talnolia$SendFileResponseOrBuilder {
    private Talnolia$SendFileResponse() {
        fileId_ = "";
    }

    public static final int FILE_ID_FIELD_NUMBER = 1;
    private String fileId_;

    /**
     * <code>string file_id = 1;</code>
     *
     * @return The fileId.
     */
    @Override
    public String getFileId() {
        return fileId_;
    }

    /**
     * <code>string file_id = 1;</code>
     *
     * @return The bytes for fileId.
     */
    @Override
    public com.google.protobuf.ByteString
    getFileIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(fileId_);
    }

    /**
     * <code>string file_id = 1;</code>
     *
     * @param value The fileId to set.
     */
    private void setFileId(
            String value) {
        value.getClass();
        fileId_ = value;
    }

    /**
     * <code>string file_id = 1;</code>
     */
    private void clearFileId() {

        fileId_ = getDefaultInstance().getFileId();
    }

    /**
     * <code>string file_id = 1;</code>
     *
     * @param value The bytes for fileId to set.
     */
    private void setFileIdBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        fileId_ = value.toStringUtf8();

    }

    public static final int RESULT_FIELD_NUMBER = 2;
    private int result_;

    /**
     * <code>ResultType result = 2;</code>
     *
     * @return The enum numeric value on the wire for result.
     */
    @Override
    public int getResultValue() {
        return result_;
    }

    /**
     * <code>ResultType result = 2;</code>
     *
     * @return The result.
     */
    @Override
    public Talnolia$ResultType getResult() {
        Talnolia$ResultType result = Talnolia$ResultType.forNumber(result_);
        return result == null ? Talnolia$ResultType.UNRECOGNIZED : result;
    }

    /**
     * <code>ResultType result = 2;</code>
     *
     * @param value The enum numeric value on the wire for result to set.
     */
    private void setResultValue(int value) {
        result_ = value;
    }

    /**
     * <code>ResultType result = 2;</code>
     *
     * @param value The result to set.
     */
    private void setResult(Talnolia$ResultType value) {
        result_ = value.getNumber();

    }

    /**
     * <code>ResultType result = 2;</code>
     */
    private void clearResult() {

        result_ = 0;
    }

    public static final int COUNT_FIELD_NUMBER = 3;
    private int count_;

    /**
     * <code>int32 count = 3;</code>
     *
     * @return The count.
     */
    @Override
    public int getCount() {
        return count_;
    }

    /**
     * <code>int32 count = 3;</code>
     *
     * @param value The count to set.
     */
    private void setCount(int value) {

        count_ = value;
    }

    /**
     * <code>int32 count = 3;</code>
     */
    private void clearCount() {

        count_ = 0;
    }

    public static Talnolia$SendFileResponse parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$SendFileResponse parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$SendFileResponse parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Parser<Talnolia$SendFileResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Talnolia$SendFileResponse, Talnolia$SendFileResponse.Builder> implements
            Talnolia$SendFileResponseOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>string file_id = 1;</code>
         *
         * @return The fileId.
         */
        @Override
        public String getFileId() {
            return instance.getFileId();
        }

        /**
         * <code>string file_id = 1;</code>
         *
         * @return The bytes for fileId.
         */
        @Override
        public com.google.protobuf.ByteString
        getFileIdBytes() {
            return instance.getFileIdBytes();
        }

        /**
         * <code>string file_id = 1;</code>
         *
         * @param value The fileId to set.
         * @return This builder for chaining.
         */
        public Builder setFileId(
                String value) {
            copyOnWrite();
            instance.setFileId(value);
            return this;
        }

        /**
         * <code>string file_id = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearFileId() {
            copyOnWrite();
            instance.clearFileId();
            return this;
        }

        /**
         * <code>string file_id = 1;</code>
         *
         * @param value The bytes for fileId to set.
         * @return This builder for chaining.
         */
        public Builder setFileIdBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setFileIdBytes(value);
            return this;
        }

        /**
         * <code>ResultType result = 2;</code>
         *
         * @return The enum numeric value on the wire for result.
         */
        @Override
        public int getResultValue() {
            return instance.getResultValue();
        }

        /**
         * <code>ResultType result = 2;</code>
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
         * <code>ResultType result = 2;</code>
         *
         * @return The result.
         */
        @Override
        public Talnolia$ResultType getResult() {
            return instance.getResult();
        }

        /**
         * <code>ResultType result = 2;</code>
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
         * <code>ResultType result = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearResult() {
            copyOnWrite();
            instance.clearResult();
            return this;
        }

        /**
         * <code>int32 count = 3;</code>
         *
         * @return The count.
         */
        @Override
        public int getCount() {
            return instance.getCount();
        }

        /**
         * <code>int32 count = 3;</code>
         *
         * @param value The count to set.
         * @return This builder for chaining.
         */
        public Builder setCount(int value) {
            copyOnWrite();
            instance.setCount(value);
            return this;
        }

        /**
         * <code>int32 count = 3;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearCount() {
            copyOnWrite();
            instance.clearCount();
            return this;
        }
    }

    public static Talnolia$SendFileResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Talnolia$SendFileResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Talnolia$SendFileResponse parseDelimitedFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Talnolia$SendFileResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$SendFileResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$SendFileResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$SendFileResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$SendFileResponse parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Talnolia$SendFileResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Talnolia$SendFileResponse parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Talnolia$SendFileResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Talnolia$SendFileResponse();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "fileId_",
                        "result_",
                        "count_",
                };
                String info =
                        "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208" +
                                "\u0002\f\u0003\u0004";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Talnolia$SendFileResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$SendFileResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Talnolia$SendFileResponse>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final Talnolia$SendFileResponse DEFAULT_INSTANCE;
    private static volatile Parser<Talnolia$SendFileResponse> PARSER;

    static {
        Talnolia$SendFileResponse defaultInstance = new Talnolia$SendFileResponse();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Talnolia$SendFileResponse.class, defaultInstance);
    }
}
