package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Talnolia$SendFileRequest extends
        GeneratedMessageLite<Talnolia$SendFileRequest, Talnolia$SendFileRequest.Builder> implements
        Talnolia$SendFileRequestOrBuilder {
    private Talnolia$SendFileRequest() {
        data_ = com.google.protobuf.ByteString.EMPTY;
        fileId_ = "";
        uuid_ = "";
        iv_ = com.google.protobuf.ByteString.EMPTY;
        tag_ = com.google.protobuf.ByteString.EMPTY;
    }

    public static final int FILE_NAME_FIELD_NUMBER = 1;
    private String fileName_ = "";

    /**
     * <code>string file_name = 1;</code>
     *
     * @return The fileName.
     */
    @Override
    public String getFileName() {
        return fileName_;
    }

    /**
     * <code>string file_name = 1;</code>
     *
     * @return The bytes for fileName.
     */
    @Override
    public com.google.protobuf.ByteString
    getFileNameBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(fileName_);
    }

    /**
     * <code>string file_name = 1;</code>
     *
     * @param value The fileName to set.
     */
    private void setFileName(
            String value) {
        value.getClass();
        fileName_ = value;
    }

    /**
     * <code>string file_name = 1;</code>
     */
    private void clearFileName() {

        fileName_ = getDefaultInstance().getFileName();
    }

    /**
     * <code>string file_name = 1;</code>
     *
     * @param value The bytes for fileName to set.
     */
    private void setFileNameBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        fileName_ = value.toStringUtf8();

    }

    public static final int DATA_FIELD_NUMBER = 2;
    private com.google.protobuf.ByteString data_;

    /**
     * <code>bytes data = 2;</code>
     *
     * @return The data.
     */
    @Override
    public com.google.protobuf.ByteString getData() {
        return data_;
    }

    /**
     * <code>bytes data = 2;</code>
     *
     * @param value The data to set.
     */
    private void setData(com.google.protobuf.ByteString value) {
        value.getClass();
        data_ = value;
    }

    /**
     * <code>bytes data = 2;</code>
     */
    private void clearData() {

        data_ = getDefaultInstance().getData();
    }

    public static final int NUM_FILES_FIELD_NUMBER = 3;
    private int numFiles_;

    /**
     * <code>int32 num_files = 3;</code>
     *
     * @return The numFiles.
     */
    @Override
    public int getNumFiles() {
        return numFiles_;
    }

    /**
     * <code>int32 num_files = 3;</code>
     *
     * @param value The numFiles to set.
     */
    private void setNumFiles(int value) {

        numFiles_ = value;
    }

    /**
     * <code>int32 num_files = 3;</code>
     */
    private void clearNumFiles() {

        numFiles_ = 0;
    }

    public static final int FILE_ID_FIELD_NUMBER = 4;
    private String fileId_;

    /**
     * <code>string file_id = 4;</code>
     *
     * @return The fileId.
     */
    @Override
    public String getFileId() {
        return fileId_;
    }

    /**
     * <code>string file_id = 4;</code>
     *
     * @return The bytes for fileId.
     */
    @Override
    public com.google.protobuf.ByteString
    getFileIdBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(fileId_);
    }

    /**
     * <code>string file_id = 4;</code>
     *
     * @param value The fileId to set.
     */
    private void setFileId(
            String value) {
        value.getClass();
        fileId_ = value;
    }

    /**
     * <code>string file_id = 4;</code>
     */
    private void clearFileId() {

        fileId_ = getDefaultInstance().getFileId();
    }

    /**
     * <code>string file_id = 4;</code>
     *
     * @param value The bytes for fileId to set.
     */
    private void setFileIdBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        fileId_ = value.toStringUtf8();

    }

    public static final int STATUS_FIELD_NUMBER = 5;
    private int status_;

    /**
     * <code>int32 status = 5;</code>
     *
     * @return The status.
     */
    @Override
    public int getStatus() {
        return status_;
    }

    /**
     * <code>int32 status = 5;</code>
     *
     * @param value The status to set.
     */
    private void setStatus(int value) {

        status_ = value;
    }

    /**
     * <code>int32 status = 5;</code>
     */
    private void clearStatus() {

        status_ = 0;
    }

    public static final int UUID_FIELD_NUMBER = 6;
    private String uuid_;

    /**
     * <code>string uuid = 6;</code>
     *
     * @return The uuid.
     */
    @Override
    public String getUuid() {
        return uuid_;
    }

    /**
     * <code>string uuid = 6;</code>
     *
     * @return The bytes for uuid.
     */
    @Override
    public com.google.protobuf.ByteString
    getUuidBytes() {
        return com.google.protobuf.ByteString.copyFromUtf8(uuid_);
    }

    /**
     * <code>string uuid = 6;</code>
     *
     * @param value The uuid to set.
     */
    private void setUuid(
            String value) {
        value.getClass();
        uuid_ = value;
    }

    /**
     * <code>string uuid = 6;</code>
     */
    private void clearUuid() {

        uuid_ = getDefaultInstance().getUuid();
    }

    /**
     * <code>string uuid = 6;</code>
     *
     * @param value The bytes for uuid to set.
     */
    private void setUuidBytes(
            com.google.protobuf.ByteString value) {
        checkByteStringIsUtf8(value);
        uuid_ = value.toStringUtf8();

    }

    public static final int IS_SYNC_FIELD_NUMBER = 7;
    private boolean isSync_;

    /**
     * <code>bool is_sync = 7;</code>
     *
     * @return The isSync.
     */
    @Override
    public boolean getIsSync() {
        return isSync_;
    }

    /**
     * <code>bool is_sync = 7;</code>
     *
     * @param value The isSync to set.
     */
    private void setIsSync(boolean value) {

        isSync_ = value;
    }

    /**
     * <code>bool is_sync = 7;</code>
     */
    private void clearIsSync() {

        isSync_ = false;
    }

    public static final int SIZE_FIELD_NUMBER = 8;
    private long size_;

    /**
     * <code>int64 size = 8;</code>
     *
     * @return The size.
     */
    @Override
    public long getSize() {
        return size_;
    }

    /**
     * <code>int64 size = 8;</code>
     *
     * @param value The size to set.
     */
    private void setSize(long value) {

        size_ = value;
    }

    /**
     * <code>int64 size = 8;</code>
     */
    private void clearSize() {

        size_ = 0L;
    }

    public static final int IV_FIELD_NUMBER = 9;
    private com.google.protobuf.ByteString iv_;

    /**
     * <code>bytes iv = 9;</code>
     *
     * @return The iv.
     */
    @Override
    public com.google.protobuf.ByteString getIv() {
        return iv_;
    }

    /**
     * <code>bytes iv = 9;</code>
     *
     * @param value The iv to set.
     */
    private void setIv(com.google.protobuf.ByteString value) {
        value.getClass();
        iv_ = value;
    }

    /**
     * <code>bytes iv = 9;</code>
     */
    private void clearIv() {

        iv_ = getDefaultInstance().getIv();
    }

    public static final int TAG_FIELD_NUMBER = 10;
    private com.google.protobuf.ByteString tag_;

    /**
     * <code>bytes tag = 10;</code>
     *
     * @return The tag.
     */
    @Override
    public com.google.protobuf.ByteString getTag() {
        return tag_;
    }

    /**
     * <code>bytes tag = 10;</code>
     *
     * @param value The tag to set.
     */
    private void setTag(com.google.protobuf.ByteString value) {
        value.getClass();
        tag_ = value;
    }

    /**
     * <code>bytes tag = 10;</code>
     */
    private void clearTag() {

        tag_ = getDefaultInstance().getTag();
    }

    public static final int DATETIME_FIELD_NUMBER = 11;
    private long datetime_;

    /**
     * <code>int64 datetime = 11;</code>
     *
     * @return The datetime.
     */
    @Override
    public long getDatetime() {
        return datetime_;
    }

    /**
     * <code>int64 datetime = 11;</code>
     *
     * @param value The datetime to set.
     */
    private void setDatetime(long value) {

        datetime_ = value;
    }

    /**
     * <code>int64 datetime = 11;</code>
     */
    private void clearDatetime() {

        datetime_ = 0L;
    }

    public static Talnolia$SendFileRequest parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$SendFileRequest parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$SendFileRequest parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Parser<Talnolia$SendFileRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Talnolia$SendFileRequest, Talnolia$SendFileRequest.Builder> implements
            Talnolia$SendFileRequestOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * <code>string file_name = 1;</code>
         *
         * @return The fileName.
         */
        @Override
        public String getFileName() {
            return instance.getFileName();
        }

        /**
         * <code>string file_name = 1;</code>
         *
         * @return The bytes for fileName.
         */
        @Override
        public com.google.protobuf.ByteString
        getFileNameBytes() {
            return instance.getFileNameBytes();
        }

        /**
         * <code>string file_name = 1;</code>
         *
         * @param value The fileName to set.
         * @return This builder for chaining.
         */
        public Builder setFileName(
                String value) {
            copyOnWrite();
            instance.setFileName(value);
            return this;
        }

        /**
         * <code>string file_name = 1;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearFileName() {
            copyOnWrite();
            instance.clearFileName();
            return this;
        }

        /**
         * <code>string file_name = 1;</code>
         *
         * @param value The bytes for fileName to set.
         * @return This builder for chaining.
         */
        public Builder setFileNameBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setFileNameBytes(value);
            return this;
        }

        /**
         * <code>bytes data = 2;</code>
         *
         * @return The data.
         */
        @Override
        public com.google.protobuf.ByteString getData() {
            return instance.getData();
        }

        /**
         * <code>bytes data = 2;</code>
         *
         * @param value The data to set.
         * @return This builder for chaining.
         */
        public Builder setData(com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setData(value);
            return this;
        }

        /**
         * <code>bytes data = 2;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearData() {
            copyOnWrite();
            instance.clearData();
            return this;
        }

        /**
         * <code>int32 num_files = 3;</code>
         *
         * @return The numFiles.
         */
        @Override
        public int getNumFiles() {
            return instance.getNumFiles();
        }

        /**
         * <code>int32 num_files = 3;</code>
         *
         * @param value The numFiles to set.
         * @return This builder for chaining.
         */
        public Builder setNumFiles(int value) {
            copyOnWrite();
            instance.setNumFiles(value);
            return this;
        }

        /**
         * <code>int32 num_files = 3;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearNumFiles() {
            copyOnWrite();
            instance.clearNumFiles();
            return this;
        }

        /**
         * <code>string file_id = 4;</code>
         *
         * @return The fileId.
         */
        @Override
        public String getFileId() {
            return instance.getFileId();
        }

        /**
         * <code>string file_id = 4;</code>
         *
         * @return The bytes for fileId.
         */
        @Override
        public com.google.protobuf.ByteString
        getFileIdBytes() {
            return instance.getFileIdBytes();
        }

        /**
         * <code>string file_id = 4;</code>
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
         * <code>string file_id = 4;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearFileId() {
            copyOnWrite();
            instance.clearFileId();
            return this;
        }

        /**
         * <code>string file_id = 4;</code>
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
         * <code>int32 status = 5;</code>
         *
         * @return The status.
         */
        @Override
        public int getStatus() {
            return instance.getStatus();
        }

        /**
         * <code>int32 status = 5;</code>
         *
         * @param value The status to set.
         * @return This builder for chaining.
         */
        public Builder setStatus(int value) {
            copyOnWrite();
            instance.setStatus(value);
            return this;
        }

        /**
         * <code>int32 status = 5;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearStatus() {
            copyOnWrite();
            instance.clearStatus();
            return this;
        }

        /**
         * <code>string uuid = 6;</code>
         *
         * @return The uuid.
         */
        @Override
        public String getUuid() {
            return instance.getUuid();
        }

        /**
         * <code>string uuid = 6;</code>
         *
         * @return The bytes for uuid.
         */
        @Override
        public com.google.protobuf.ByteString
        getUuidBytes() {
            return instance.getUuidBytes();
        }

        /**
         * <code>string uuid = 6;</code>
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
         * <code>string uuid = 6;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearUuid() {
            copyOnWrite();
            instance.clearUuid();
            return this;
        }

        /**
         * <code>string uuid = 6;</code>
         *
         * @param value The bytes for uuid to set.
         * @return This builder for chaining.
         */
        public Builder setUuidBytes(
                com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setUuidBytes(value);
            return this;
        }

        /**
         * <code>bool is_sync = 7;</code>
         *
         * @return The isSync.
         */
        @Override
        public boolean getIsSync() {
            return instance.getIsSync();
        }

        /**
         * <code>bool is_sync = 7;</code>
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
         * <code>bool is_sync = 7;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearIsSync() {
            copyOnWrite();
            instance.clearIsSync();
            return this;
        }

        /**
         * <code>int64 size = 8;</code>
         *
         * @return The size.
         */
        @Override
        public long getSize() {
            return instance.getSize();
        }

        /**
         * <code>int64 size = 8;</code>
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
         * <code>int64 size = 8;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearSize() {
            copyOnWrite();
            instance.clearSize();
            return this;
        }

        /**
         * <code>bytes iv = 9;</code>
         *
         * @return The iv.
         */
        @Override
        public com.google.protobuf.ByteString getIv() {
            return instance.getIv();
        }

        /**
         * <code>bytes iv = 9;</code>
         *
         * @param value The iv to set.
         * @return This builder for chaining.
         */
        public Builder setIv(com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setIv(value);
            return this;
        }

        /**
         * <code>bytes iv = 9;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearIv() {
            copyOnWrite();
            instance.clearIv();
            return this;
        }

        /**
         * <code>bytes tag = 10;</code>
         *
         * @return The tag.
         */
        @Override
        public com.google.protobuf.ByteString getTag() {
            return instance.getTag();
        }

        /**
         * <code>bytes tag = 10;</code>
         *
         * @param value The tag to set.
         * @return This builder for chaining.
         */
        public Builder setTag(com.google.protobuf.ByteString value) {
            copyOnWrite();
            instance.setTag(value);
            return this;
        }

        /**
         * <code>bytes tag = 10;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearTag() {
            copyOnWrite();
            instance.clearTag();
            return this;
        }

        /**
         * <code>int64 datetime = 11;</code>
         *
         * @return The datetime.
         */
        @Override
        public long getDatetime() {
            return instance.getDatetime();
        }

        /**
         * <code>int64 datetime = 11;</code>
         *
         * @param value The datetime to set.
         * @return This builder for chaining.
         */
        public Builder setDatetime(long value) {
            copyOnWrite();
            instance.setDatetime(value);
            return this;
        }

        /**
         * <code>int64 datetime = 11;</code>
         *
         * @return This builder for chaining.
         */
        public Builder clearDatetime() {
            copyOnWrite();
            instance.clearDatetime();
            return this;
        }
    }

    public static Talnolia$SendFileRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Talnolia$SendFileRequest prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Talnolia$SendFileRequest parseDelimitedFrom(
            InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Talnolia$SendFileRequest parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$SendFileRequest parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$SendFileRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Talnolia$SendFileRequest parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Talnolia$SendFileRequest parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Talnolia$SendFileRequest parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Talnolia$SendFileRequest parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Talnolia$SendFileRequest parseFrom(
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
                return new Talnolia$SendFileRequest();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "fileName_",
                        "data_",
                        "numFiles_",
                        "fileId_",
                        "status_",
                        "uuid_",
                        "isSync_",
                        "size_",
                        "iv_",
                        "tag_",
                        "datetime_",
                };
                String info =
                        "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0000\u0000\u0001\u0208" +
                                "\u0002\n\u0003\u0004\u0004\u0208\u0005\u0004\u0006\u0208\u0007\u0007\b\u0002\t\n\n" +
                                "\n\u000b\u0002";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Talnolia$SendFileRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$SendFileRequest.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Talnolia$SendFileRequest>(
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

    private static final Talnolia$SendFileRequest DEFAULT_INSTANCE;
    private static volatile Parser<Talnolia$SendFileRequest> PARSER;

    static {
        Talnolia$SendFileRequest defaultInstance = new Talnolia$SendFileRequest();
        DEFAULT_INSTANCE = defaultInstance;
        registerDefaultInstance(Talnolia$SendFileRequest.class, defaultInstance);
    }
}
