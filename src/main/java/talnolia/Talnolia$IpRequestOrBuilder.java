package talnolia;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Implemented by both the message and its Builder, so code that only reads uuid and ip can take
 * either one.
 */
public interface Talnolia$IpRequestOrBuilder extends
    MessageLiteOrBuilder {

  @Override
  MessageLite getDefaultInstanceForType();

  /**
   * <code>string uuid = 1;</code>
   * @return The uuid.
   */
  String getUuid();
  /**
   * <code>string uuid = 1;</code>
   * @return The bytes for uuid.
   */
  ByteString
      getUuidBytes();

  /**
   * <code>string ip = 2;</code>
   * @return The ip.
   */
  String getIp();
  /**
   * <code>string ip = 2;</code>
   * @return The bytes for ip.
   */
  ByteString
      getIpBytes();

  @Override
  boolean isInitialized();
}
