/*
 * Starts a PcHost on a temp folder with a fixed PIN, salt and 1000-byte chunk size, and calls it
 * over a plaintext OkHttp gRPC channel. Both the async and blocking stubs are used. Encrypted
 * fields use the key PcCrypto derives from the phone id, PIN and salt given to the PC. Async
 * replies, errors and completions land in one queue that is polled in order with timeouts.
 */
package talnolia

import com.google.protobuf.ByteString
import io.grpc.ManagedChannel
import io.grpc.okhttp.OkHttpChannelBuilder
import io.grpc.stub.StreamObserver
import java.nio.file.Files
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import stubs.pc.PcCrypto
import stubs.pc.PcHost

/** The app's stubs reach the stand-in PC program over a real channel and a real port. */
class TalnoLiaStubsTest {
    private val folder = Files.createTempDirectory("offered")
    private val pc = PcHost().apply {
        this.folder = this@TalnoLiaStubsTest.folder
        pin = 123456
        salt = ByteArray(16) { it.toByte() }
        chunkSize = 1000
    }.start()
    private val channel: ManagedChannel = OkHttpChannelBuilder.forAddress(PcHost.HOST, pc.port()).usePlaintext().build()
    private val phone = "1a2b-3c4d"
    /**
     * Built from the same PIN and salt that pc was given, so both sides use one key.
     */
    private val key = PcCrypto.pinKey(phone, 123456, ByteArray(16) { it.toByte() })

    @After
    fun close() {
        channel.shutdownNow()
        pc.close()
    }

    /**
     * Each reply, error or the marker "done" goes into the shared queue, so a poll returns
     * whatever came first.
     */
    private fun <T> observer(into: LinkedBlockingQueue<Any>) = object : StreamObserver<T> {
        override fun onNext(value: T) { into.put(value as Any) }
        override fun onError(t: Throwable) { into.put(t) }
        override fun onCompleted() { into.put("done") }
    }

    @Test
    fun registerTokenAndReceiveFileInChunks() {
        // 2500 bytes at a chunk size of 1000 come back as three chunks, hence statuses 0, 0 and 1
        // on the last.
        val photo = ByteArray(2500) { (it % 251).toByte() }
        Files.write(folder.resolve("cat.jpg"), photo)
        // encrypt returns ciphertext, IV and tag at indexes 0, 1 and 2, set into the matching
        // fields below.
        val ip = PcCrypto.encrypt(key, "10.0.0.7".toByteArray())
        val appKey = PcCrypto.encrypt(key, "fcm-key".toByteArray())
        val replies = LinkedBlockingQueue<Any>()
        TalnoLiaStubs.newStub(channel).register(`Talnolia$RegisterRequest`.newBuilder().setUuid(phone).setDeviceName("phone")
            .setIpAddr(ByteString.copyFrom(ip[0])).setIv(ByteString.copyFrom(ip[1])).setTag(ByteString.copyFrom(ip[2]))
            .setAppKey(ByteString.copyFrom(appKey[0])).setIv2(ByteString.copyFrom(appKey[1])).setTag2(ByteString.copyFrom(appKey[2]))
            .build(), observer(replies))
        assertEquals(`Talnolia$ResultType`.SUCCESS, (replies.poll(10, TimeUnit.SECONDS) as `Talnolia$RegisterResponse`).result)
        assertEquals("done", replies.poll(10, TimeUnit.SECONDS))

        val token = TalnoLiaStubs.newBlockingStub(channel).withDeadlineAfter(15, TimeUnit.SECONDS)
            .getToken(`Talnolia$TokenRequest`.newBuilder().setUuid(phone).setAppKey("fcm-key").build()).token
        assertNotEquals("", token)

        // receiveFile streams both ways: the request names the file, and the PC answers with
        // encrypted chunks on the shared queue.
        val requests = TalnoLiaStubs.newStub(channel).receiveFile(observer(replies))
        requests.onNext(`Talnolia$ReceiveFileRequest`.newBuilder().setFileName("C:\\Users\\pc\\cat.jpg").setUuid(phone).build())
        val chunks = (1..3).map { replies.poll(10, TimeUnit.SECONDS) as `Talnolia$ReceiveFileResponse` }
        requests.onCompleted()
        assertEquals(listOf(0, 0, 1), chunks.map { it.status })
        // Each chunk is decrypted with its own IV and tag, and the pieces are joined in arrival
        // order.
        val got = chunks.flatMap { PcCrypto.decrypt(key, it.data.toByteArray(), it.iv.toByteArray(), it.tag.toByteArray()).toList() }
        assertArrayEquals(photo, got.toByteArray())
        assertEquals("done", replies.poll(10, TimeUnit.SECONDS))
    }
}
