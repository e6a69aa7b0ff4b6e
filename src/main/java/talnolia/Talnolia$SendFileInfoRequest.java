package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.nio.ByteBuffer;

public final class Talnolia$SendFileInfoRequest extends
    GeneratedMessageLite<Talnolia$SendFileInfoRequest, Talnolia$SendFileInfoRequest.Builder> implements
    Talnolia$SendFileInfoRequestOrBuilder {
    public static final int UUID_FIELD_NUMBER = 1;
    public static final int SIZE_FIELD_NUMBER = 2;
    public static final int COUNT_FIELD_NUMBER = 3;
    public static final int TYPE_FIELD_NUMBER = 4;
    public static final int IS_SYNC_FIELD_NUMBER = 5;
    /**
     * <code>string uuid = 1;</code>
     */
    private String uuid_ = "";
    /**
     * <code>int64 size = 2;</code>
     */
    private long size_;
    /**
     * <code>int32 count = 3;</code>
     */
    private int count_;
    /**
     * <code>int32 type = 4;</code>
     */
    private int type_;
    /**
     * <code>bool is_sync = 5;</code>
     */
    private boolean isSync_;
    private static final Talnolia$SendFileInfoRequest DEFAULT_INSTANCE;
    private static volatile Parser<Talnolia$SendFileInfoRequest> PARSER;
    
    private Talnolia$SendFileInfoRequest() {
    }
    
    
    /**
     * <code>string uuid = 1;</code>
     *
     * @return The uuid.
     */
    @Override
    public String getUuid() {
        return uuid_;
    }
    
    /**
     * <code>string uuid = 1;</code>
     *
     * @return The bytes for uuid.
     */
    @Override
    public ByteString
    getUuidBytes() {
        return ByteString.copyFromUtf8(uuid_);
    }
    
    /**
     * <code>string uuid = 1;</code>
     *
     * @param value The uuid to set.
     */
    private void setUuid(
        String value) {
        value.getClass();
        
        uuid_ = value;
    }
    
    /**
     * <code>string uuid = 1;</code>
     */
    private void clearUuid() {
        
        uuid_ = getDefaultInstance().getUuid();
    }
    
    /**
     * <code>string uuid = 1;</code>
     *
     * @param value The bytes for uuid to set.
     */
    private void setUuidBytes(
        ByteString value) {
        checkByteStringIsUtf8(value);
        uuid_ = value.toStringUtf8();
        
    }
    
    /**
     * <code>int64 size = 2;</code>
     *
     * @return The size.
     */
    @Override
    public long getSize() {
        return size_;
    }
    
    /**
     * <code>int64 size = 2;</code>
     *
     * @param value The size to set.
     */
    private void setSize(long value) {
        
        size_ = value;
    }
    
    /**
     * <code>int64 size = 2;</code>
     */
    private void clearSize() {
        
        size_ = 0L;
    }
    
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
    
    /**
     * <code>int32 type = 4;</code>
     *
     * @return The type.
     */
    @Override
    public int getType() {
        return type_;
    }
    
    /**
     * <code>int32 type = 4;</code>
     *
     * @param value The type to set.
     */
    private void setType(int value) {
        type_ = value;
    }
    
    /**
     * <code>int32 type = 4;</code>
     */
    private void clearType() {
        
        type_ = 0;
    }
    
    /**
     * <code>bool is_sync = 5;</code>
     *
     * @return The isSync.
     */
    @Override
    public boolean getIsSync() {
        return isSync_;
    }
    
    /**
     * <code>bool is_sync = 5;</code>
     *
     * @param value The isSync to set.
     */
    private void setIsSync(boolean value) {
        
        isSync_ = value;
    }
    
    /**
     * <code>bool is_sync = 5;</code>
     */
    private void clearIsSync() {
        
        isSync_ = false;
    }
    
    public static Talnolia$SendFileInfoRequest parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
    }
    
    public static Talnolia$SendFileInfoRequest parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
    }
    
    public static Talnolia$SendFileInfoRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
    }
    
    public static Talnolia$SendFileInfoRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
    }
    
    public static Talnolia$SendFileInfoRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data);
    }
    
    public static Talnolia$SendFileInfoRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
    }
    
    public static Talnolia$SendFileInfoRequest parseFrom(java.io.InputStream input)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
    }
    
    public static Talnolia$SendFileInfoRequest parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static Talnolia$SendFileInfoRequest parseDelimitedFrom(java.io.InputStream input)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    
    public static Talnolia$SendFileInfoRequest parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static Talnolia$SendFileInfoRequest parseFrom(
        CodedInputStream input)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
    }
    
    public static Talnolia$SendFileInfoRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
    }
    
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }
    
    public static Builder newBuilder(Talnolia$SendFileInfoRequest prototype) {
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
                        "uuid_",
                        "size_",
                        "count_",
                        "type_",
                        "isSync_",
                    };
                    String info =
                        "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\u0208\u0002" +
                            "\u0002\u0003\u0004\u0004\u0004\u0005\u0007";
                    return GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            case 3:
                // new mutable instance
                return new Talnolia$SendFileInfoRequest();
            case 4:
                // new builder
                return new Builder();
            case 6: {
                // lazily created parser
                com.google.protobuf.Parser<Talnolia$SendFileInfoRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$SendFileInfoRequest.class) {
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
     * Protobuf type {@code talnolia.SendFileInfoRequest}
     */
    public static final class Builder extends
        GeneratedMessageLite.Builder<Talnolia$SendFileInfoRequest, Builder>
        implements
        Talnolia$SendFileInfoRequestOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
        
        
        /**
         * <code>string uuid = 1;</code>
         *
         * @return The uuid.
         */
        @Override
        public String getUuid() {
            return instance.getUuid();
        }
        
        /**
         * <code>string uuid = 1;</code>
         *
         * @return The bytes for uuid.
         */
        @Override
        public ByteString
        getUuidBytes() {
            return instance.getUuidBytes();
        }
        
        /**
         * <code>string uuid = 1;</code>
         *
         * @param value The uuid to set.
         * @return This builder for chaining.
         */
        public Builder setUuid(
            String value) {
            copyOnWrite();
            instance.setUuid(value);
            return this;
        }
        
        /**
         * <code>string uuid = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearUuid() {
            copyOnWrite();
            instance.clearUuid();
            return this;
        }
        
        /**
         * <code>string uuid = 1;</code>
         *
         * @param value The bytes for uuid to set.
         * @return This builder for chaining.
         */
        public Builder setUuidBytes(
            ByteString value) {
            copyOnWrite();
            instance.setUuidBytes(value);
            return this;
        }
        
        /**
         * <code>int64 size = 2;</code>
         *
         * @return The size.
         */
        @Override
        public long getSize() {
            return instance.getSize();
        }
        
        /**
         * <code>int64 size = 2;</code>
         *
         * @param value The size to set.
         * @return This builder for chaining.
         */
        public Builder setSize(long value) {
            copyOnWrite();
            instance.setSize(value);
            return this;
        }
        
        /**
         * <code>int64 size = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearSize() {
            copyOnWrite();
            instance.clearSize();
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
        
        /**
         * <code>int32 type = 4;</code>
         *
         * @return The type.
         */
        @Override
        public int getType() {
            return instance.getType();
        }
        
        /**
         * <code>int32 type = 4;</code>
         *
         * @param value The type to set.
         * @return This builder for chaining.
         */
        public Builder setType(int value) {
            copyOnWrite();
            instance.setType(value);
            return this;
        }
        
        /**
         * <code>int32 type = 4;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearType() {
            copyOnWrite();
            instance.clearType();
            return this;
        }
        
        /**
         * <code>bool is_sync = 5;</code>
         *
         * @return The isSync.
         */
        @Override
        public boolean getIsSync() {
            return instance.getIsSync();
        }
        
        /**
         * <code>bool is_sync = 5;</code>
         *
         * @param value The isSync to set.
         * @return This builder for chaining.
         */
        public Builder setIsSync(boolean value) {
            copyOnWrite();
            instance.setIsSync(value);
            return this;
        }
        
        /**
         * <code>bool is_sync = 5;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearIsSync() {
            copyOnWrite();
            instance.clearIsSync();
            return this;
        }
    }
    
    static {
        DEFAULT_INSTANCE = new Talnolia$SendFileInfoRequest();
        GeneratedMessageLite.registerDefaultInstance(
            Talnolia$SendFileInfoRequest.class, DEFAULT_INSTANCE);
    }
    
    public static Talnolia$SendFileInfoRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    
    public static Parser<Talnolia$SendFileInfoRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
