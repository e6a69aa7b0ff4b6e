package photosync.ble

import java.util.UUID

object BleUuids {

    /**
     * The four UUIDs differ only in their last hex digit and must match what the peer exposes.
     */
    val SERVICE_UUID: UUID = UUID.fromString("0000FEB9-64d8-19c3-06ea-55cc4513cca0")
    val WRITE_CHARACTERISTIC_UUID: UUID = UUID.fromString("0000FEB9-64d8-19c3-06ea-55cc4513cca1")
    val NOTIFY_CHARACTERISTIC_UUID: UUID = UUID.fromString("0000FEB9-64d8-19c3-06ea-55cc4513cca2")
    val READ_CHARACTERISTIC_UUID: UUID = UUID.fromString("0000FEB9-64d8-19c3-06ea-55cc4513cca3")

    /**
     * This is the standard Client Characteristic Configuration descriptor, which is written to
     * turn notifications on.
     */
    val CLIENT_CONFIG_DESCRIPTOR_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    const val PROTOCOL_VERSION = 1

    /**
     * Opcodes run from 1 to 8 and are shared with the peer, so values must not be renumbered.
     */
    const val OP_HANDSHAKE = 0x01
    const val OP_ACK = 0x02
    const val OP_SYNC_LIST = 0x03
    const val OP_PING = 0x04
    const val OP_PAYLOAD = 0x05
    const val OP_CLOSE = 0x06
    const val OP_ERROR = 0x07
    const val OP_ABORT = 0x08

    /**
     * The phone's cancel to the peer: the same code the phone takes as a cancel from the PC.
     */
    const val OP_CANCEL = OP_PAYLOAD

    /**
     * The device type the phone answers first when a peer reads it, and sends as os_type when it
     * registers. A reading phone takes a peer whose answer starts with 0 as one it can send to.
     */
    const val TYPE_PHONE = 0
    const val TYPE_TABLET = 1

    val channelCount = 3

}
