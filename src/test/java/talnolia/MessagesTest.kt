/*
 * Round-trips generated protobuf messages through toByteArray and parseFrom. A token request's
 * strings are written as UTF-8 bytes and read back as text, or the reverse. A file chunk with
 * every field set is compared whole.
 */
package talnolia

import com.google.protobuf.ByteString
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class MessagesTest {
    @Test
    fun tokenRequestStringsSurviveTheWireAsUtf8() {
        val sent = `Talnolia$TokenRequest`.newBuilder()
            .setUuidBytes(ByteString.copyFromUtf8("phone-ü"))
            .setAppKey("key")
            .build()
        val got = `Talnolia$TokenRequest`.parseFrom(sent.toByteArray())
        // ü takes two bytes in UTF-8, so any other decoding would change the text.
        assertEquals("phone-ü", got.uuid)
        assertEquals("key", got.appKeyBytes.toStringUtf8())
    }

    @Test
    fun sendFileChunkKeepsEveryField() {
        val data = byteArrayOf(1, 2, 3)
        val sent = `Talnolia$SendFileRequest`.newBuilder()
            .setFileName("a.jpg").setData(ByteString.copyFrom(data)).setNumFiles(2).setFileId("7")
            .setStatus(1).setUuid("u").setIsSync(true).setSize(3L)
            .setIv(ByteString.copyFrom(ByteArray(12))).setTag(ByteString.copyFrom(ByteArray(16))).setDatetime(99L)
            .build()
        val got = `Talnolia$SendFileRequest`.parseFrom(sent.toByteArray())
        // Generated messages compare field by field, so this covers every setter above.
        assertEquals(sent, got)
        assertArrayEquals(data, got.data.toByteArray())
        assertEquals(1, got.status)
    }
}
