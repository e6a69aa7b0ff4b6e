/*
 * Read-only accessors shared by ConnectionResponse and its Builder, so either can be read the same
 * way.
 */
package photosync;

public interface Photosync$ConnectionResponseOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {

  /**
   * <code>string result = 1;</code>
   */
  java.lang.String getResult();
  /**
   * <code>string result = 1;</code>
   */
  com.google.protobuf.ByteString
      getResultBytes();

  /**
   * Both return the single default instance, whose result is empty.
   */
  @java.lang.Override
  com.google.protobuf.MessageLite getDefaultInstanceForType();

  @java.lang.Override
  boolean isInitialized();
}
