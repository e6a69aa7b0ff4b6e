package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by both the message and its Builder, so either can be read through it. The Builder's
 * getters read its current instance, and getUuidBytes re-encodes uuid as UTF-8 on every call.
 */
public interface Talnolia$SendFileInfoRequestOrBuilder extends
    MessageLiteOrBuilder {
    
    /**
     * <code>string uuid = 1;</code>
     *
     * @return The uuid.
     */
    String getUuid();
    
    /**
     * <code>string uuid = 1;</code>
     *
     * @return The bytes for uuid.
     */
    ByteString
    getUuidBytes();
    
    /**
     * <code>int64 size = 2;</code>
     *
     * @return The size.
     */
    long getSize();
    
    /**
     * <code>int32 count = 3;</code>
     *
     * @return The count.
     */
    int getCount();
    
    /**
     * <code>int32 type = 4;</code>
     *
     * @return The type.
     */
    int getType();
    
    /**
     * <code>bool is_sync = 5;</code>
     *
     * @return The isSync.
     */
    boolean getIsSync();
    
    @Override
    MessageLite getDefaultInstanceForType();
    
    @Override
    boolean isInitialized();
}
