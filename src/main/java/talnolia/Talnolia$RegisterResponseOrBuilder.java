package talnolia;

/**
 * getResultValue keeps the raw number, even where getResult reports UNRECOGNIZED.
 */
public interface Talnolia$RegisterResponseOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  @Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  @Override
  boolean isInitialized();

  /**
   * 결과코드
   *
   * <code>ResultType result = 1;</code>
   */
  int getResultValue();
  /**
   * 결과코드
   *
   * <code>ResultType result = 1;</code>
   */
  Talnolia$ResultType getResult();
}
