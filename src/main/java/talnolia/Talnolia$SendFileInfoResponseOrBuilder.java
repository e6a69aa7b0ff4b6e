package talnolia;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared by message and Builder. getResult turns numbers with no ResultType constant into
 * UNRECOGNIZED; getResultValue returns the raw number.
 */
public interface Talnolia$SendFileInfoResponseOrBuilder extends
    MessageLiteOrBuilder {
    
    /**
     * <code>.talnolia.ResultType result = 1;</code>
     *
     * @return The enum numeric value on the wire for result.
     */
    int getResultValue();
    
    /**
     * <code>.talnolia.ResultType result = 1;</code>
     *
     * @return The result.
     */
    Talnolia$ResultType getResult();
    
    @Override
    MessageLite getDefaultInstanceForType();
    
    @Override
    boolean isInitialized();
}
