package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Shared by message and builder; port is carried as text, empty when unset, never null.
 */
public interface Talnolia$PortResponseOrBuilder extends
    MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

  /**
   * <code>string port = 1;</code>
   * @return The port.
   */
  String getPort();
  /**
   * <code>string port = 1;</code>
   * @return The bytes for port.
   */
  ByteString
      getPortBytes();

  @Override
  boolean isInitialized();
}
