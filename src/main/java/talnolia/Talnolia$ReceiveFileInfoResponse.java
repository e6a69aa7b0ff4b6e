package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class Talnolia$ReceiveFileInfoResponse extends
        GeneratedMessageLite<Talnolia$ReceiveFileInfoResponse, Talnolia$ReceiveFileInfoResponse.Builder> implements
        Talnolia$ReceiveFileInfoResponseOrBuilder {
    private Talnolia$ReceiveFileInfoResponse() {
        fileList_ = emptyProtobufList();
    }

    public static final int FILE_LIST_FIELD_NUMBER = 1;
    private Internal.ProtobufList<String> fileList_;

    @Override
    public List<String> getFileListList() {
        return fileList_;
    }
    @Override
    public int getFileListCount() {
        return fileList_.size();
    }
    @Override
    public String getFileList(int index) {
        return fileList_.get(index);
    }
    @Override
    public ByteString
    getFileListBytes(int index) {
        return ByteString.copyFromUtf8(
                fileList_.get(index));
    }
    private void ensureFileListIsMutable() {
        Internal.ProtobufList<String> tmp = fileList_;
        if (!tmp.isModifiable()) {
            fileList_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }
    private void setFileList(
            int index, String value) {
        value.getClass();
        ensureFileListIsMutable();
        fileList_.set(index, value);
    }
    private void addFileList(
            String value) {
        value.getClass();
        ensureFileListIsMutable();
        fileList_.add(value);
    }
    private void addAllFileList(
            Iterable<String> values) {
        ensureFileListIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, fileList_);
    }
    private void clearFileList() {
        fileList_ = emptyProtobufList();
    }
    private void addFileListBytes(
            ByteString value) {
        com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureFileListIsMutable();
        fileList_.add(value.toStringUtf8());
    }

    public static final int SIZE_FIELD_NUMBER = 2;
    private long size_;
    @Override
    public long getSize() {
        return size_;
    }
    private void setSize(long value) {

        size_ = value;
    }
    private void clearSize() {

        size_ = 0L;
    }

    public static final int COUNT_FIELD_NUMBER = 3;
    private int count_;
    @Override
    public int getCount() {
        return count_;
    }
    private void setCount(int value) {

        count_ = value;
    }
    private void clearCount() {

        count_ = 0;
    }

    public static final int TYPE_FIELD_NUMBER = 4;
    private int type_;
    @Override
    public int getType() {
        return type_;
    }
    private void setType(int value) {

        type_ = value;
    }
    private void clearType() {

        type_ = 0;
    }

    public static Talnolia$ReceiveFileInfoResponse parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Talnolia$ReceiveFileInfoResponse parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Talnolia$ReceiveFileInfoResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Talnolia$ReceiveFileInfoResponse parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Talnolia$ReceiveFileInfoResponse parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }
    public static Talnolia$ReceiveFileInfoResponse parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Talnolia$ReceiveFileInfoResponse parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Talnolia$ReceiveFileInfoResponse parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Talnolia$ReceiveFileInfoResponse parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Talnolia$ReceiveFileInfoResponse parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Talnolia$ReceiveFileInfoResponse parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }
    public static Talnolia$ReceiveFileInfoResponse parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Talnolia$ReceiveFileInfoResponse prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Talnolia$ReceiveFileInfoResponse, Builder> implements
            Talnolia$ReceiveFileInfoResponseOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }


        @Override
        public List<String> getFileListList() {
            return Collections.unmodifiableList(
                    instance.getFileListList());
        }
        @Override
        public int getFileListCount() {
            return instance.getFileListCount();
        }
        @Override
        public String getFileList(int index) {
            return instance.getFileList(index);
        }
        @Override
        public ByteString
        getFileListBytes(int index) {
            return instance.getFileListBytes(index);
        }
        public Builder setFileList(
                int index, String value) {
            copyOnWrite();
            instance.setFileList(index, value);
            return this;
        }
        public Builder addFileList(
                String value) {
            copyOnWrite();
            instance.addFileList(value);
            return this;
        }
        public Builder addAllFileList(
                Iterable<String> values) {
            copyOnWrite();
            instance.addAllFileList(values);
            return this;
        }
        public Builder clearFileList() {
            copyOnWrite();
            instance.clearFileList();
            return this;
        }
        public Builder addFileListBytes(
                ByteString value) {
            copyOnWrite();
            instance.addFileListBytes(value);
            return this;
        }


        @Override
        public long getSize() {
            return instance.getSize();
        }
        public Builder setSize(long value) {
            copyOnWrite();
            instance.setSize(value);
            return this;
        }
        public Builder clearSize() {
            copyOnWrite();
            instance.clearSize();
            return this;
        }


        @Override
        public int getCount() {
            return instance.getCount();
        }
        public Builder setCount(int value) {
            copyOnWrite();
            instance.setCount(value);
            return this;
        }
        public Builder clearCount() {
            copyOnWrite();
            instance.clearCount();
            return this;
        }


        @Override
        public int getType() {
            return instance.getType();
        }
        public Builder setType(int value) {
            copyOnWrite();
            instance.setType(value);
            return this;
        }
        public Builder clearType() {
            copyOnWrite();
            instance.clearType();
            return this;
        }
    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Talnolia$ReceiveFileInfoResponse();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "fileList_",
                        "size_",
                        "count_",
                        "type_",
                };
                String info =
                        "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0001\u0000\u0001\u021a\u0002\u0002" +
                                "\u0003\u0004\u0004\u0004";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Talnolia$ReceiveFileInfoResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Talnolia$ReceiveFileInfoResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<Talnolia$ReceiveFileInfoResponse>(DEFAULT_INSTANCE);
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


    private static final Talnolia$ReceiveFileInfoResponse DEFAULT_INSTANCE;
    static {
        Talnolia$ReceiveFileInfoResponse defaultInstance = new Talnolia$ReceiveFileInfoResponse();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Talnolia$ReceiveFileInfoResponse.class, defaultInstance);
    }

    public static Talnolia$ReceiveFileInfoResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Talnolia$ReceiveFileInfoResponse> PARSER;

    public static Parser<Talnolia$ReceiveFileInfoResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
