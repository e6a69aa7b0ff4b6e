package talnolia;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * getResult maps numbers with no ResultType constant to UNRECOGNIZED; getResultValue keeps the raw
 * wire number.
 */
public interface Talnolia$IpResponseOrBuilder extends
    MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

  /**
   * <code>ResultType result = 1;</code>
   * @return The enum numeric value on the wire for result.
   */
  int getResultValue();
  /**
   * <code>ResultType result = 1;</code>
   * @return The result.
   */
  Talnolia$ResultType getResult();

  @Override
  boolean isInitialized();
}
