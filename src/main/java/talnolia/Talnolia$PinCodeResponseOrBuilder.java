package talnolia;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Read view shared by the message and its builder; getResult maps unknown wire numbers to
 * UNRECOGNIZED.
 */
public interface Talnolia$PinCodeResponseOrBuilder extends
    MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

  /**
   * <code>.talnolia.ResultType result = 1;</code>
   * @return The enum numeric value on the wire for result.
   */
  int getResultValue();
  /**
   * <code>.talnolia.ResultType result = 1;</code>
   * @return The result.
   */
  Talnolia$ResultType getResult();

  @Override
  boolean isInitialized();
}
