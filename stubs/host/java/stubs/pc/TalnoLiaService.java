/*
 * Stand-in PC program (stubs/, see README): its side of service talnolia.TalnoLia, built on the
 * app's own method descriptors (talnolia.TalnoLiaStubs). It registers phones (up to deviceLimit) and
 * keeps their app key, hands out tokens and checks them, answers the SignalR port and its version,
 * offers the files of its folder (ReceiveFileInfo, ReceiveFile in chunks, status 1 on a file's last
 * chunk, cancelled by the PC after cancelReceiveAfter chunks when set; SearchImage
 * by name), stores what SendFile and ImportFile send (one reply per chunk), keeps SendThumbnail's
 * thumbnails and answers SendFileInfo and SetPinCode. Every payload is AES-GCM under the PIN key.
 */
package stubs.pc;

import com.google.protobuf.ByteString;
import com.google.protobuf.Empty;

import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.SecretKey;

import talnolia.TalnoLiaStubs;
import talnolia.Talnolia$PinCodeResponse;
import talnolia.Talnolia$PortResponse;
import talnolia.Talnolia$ReceiveFileInfoRequest;
import talnolia.Talnolia$ReceiveFileInfoResponse;
import talnolia.Talnolia$ReceiveFileRequest;
import talnolia.Talnolia$ReceiveFileResponse;
import talnolia.Talnolia$RegisterRequest;
import talnolia.Talnolia$RegisterResponse;
import talnolia.Talnolia$ResultType;
import talnolia.Talnolia$SearchImageResponse;
import talnolia.Talnolia$SendFileInfoResponse;
import talnolia.Talnolia$SendFileRequest;
import talnolia.Talnolia$SendFileResponse;
import talnolia.Talnolia$SendThumbnailRequest;
import talnolia.Talnolia$SendThumbnailResponse;
import talnolia.Talnolia$TokenResponse;
import talnolia.Talnolia$VersionResponse;

final class TalnoLiaService {
    private final PcHost pc;

    TalnoLiaService(PcHost pc) {
        this.pc = pc;
    }

    ServerServiceDefinition definition() {
        return ServerServiceDefinition.builder(TalnoLiaStubs.SERVICE_NAME)
                .addMethod(TalnoLiaStubs.getRegisterMethod(), ServerCalls.asyncUnaryCall(this::register))
                .addMethod(TalnoLiaStubs.getGetTokenMethod(), ServerCalls.asyncUnaryCall((request, reply) -> {
                    PcHost.Device device = pc.devices.get(request.getUuid());
                    String token = "";
                    // A phone paired over Bluetooth LE asks with no app key.
                    if (device != null && device.appKey.equals(request.getAppKey()) || pc.pinCodes.contains(request.getUuid())) {
                        token = UUID.randomUUID().toString();
                        pc.tokens.put(token, request.getUuid());
                    }
                    answer(reply, Talnolia$TokenResponse.newBuilder().setToken(token).build());
                }))
                .addMethod(TalnoLiaStubs.getGetSignalRPortMethod(), ServerCalls.asyncUnaryCall((Empty request, StreamObserver<Talnolia$PortResponse> reply) -> {
                    pc.portRequests++;
                    answer(reply, Talnolia$PortResponse.newBuilder().setPort(String.valueOf(pc.signalRPort)).build());
                }))
                .addMethod(TalnoLiaStubs.getGetVersionMethod(), ServerCalls.asyncUnaryCall((Empty request, StreamObserver<Talnolia$VersionResponse> reply) ->
                        answer(reply, Talnolia$VersionResponse.newBuilder().setVersion(pc.version).build())))
                .addMethod(TalnoLiaStubs.getReceiveFileInfoMethod(), ServerCalls.asyncUnaryCall(this::receiveFileInfo))
                .addMethod(TalnoLiaStubs.getReceiveFileMethod(), ServerCalls.asyncBidiStreamingCall(this::receiveFile))
                .addMethod(TalnoLiaStubs.getSendFileInfoMethod(), ServerCalls.asyncServerStreamingCall((request, reply) -> {
                    if (known(request.getUuid(), reply)) {
                        answer(reply, Talnolia$SendFileInfoResponse.newBuilder().setResultValue(pc.sendFileInfoAnswer).build());
                    }
                }))
                .addMethod(TalnoLiaStubs.getSendFileMethod(), ServerCalls.asyncBidiStreamingCall(this::sendFile))
                .addMethod(TalnoLiaStubs.getImportFileMethod(), ServerCalls.asyncBidiStreamingCall(this::sendFile))
                .addMethod(TalnoLiaStubs.getSendThumbnailMethod(), ServerCalls.asyncClientStreamingCall(this::sendThumbnail))
                .addMethod(TalnoLiaStubs.getSetPinCodeMethod(), ServerCalls.asyncUnaryCall((request, reply) -> {
                    boolean named = !request.getUuid().isEmpty();
                    if (named) pc.pinCodes.add(request.getUuid());
                    answer(reply, Talnolia$PinCodeResponse.newBuilder()
                            .setResult(named ? Talnolia$ResultType.SUCCESS : Talnolia$ResultType.FAILURE).build());
                }))
                .addMethod(TalnoLiaStubs.getSearchImageMethod(), ServerCalls.asyncServerStreamingCall((request, reply) -> {
                    if (!known(request.getUuid(), reply)) return;
                    try {
                        SecretKey key = pc.keyFor(request.getUuid());
                        String keyword = request.getKeyword().toLowerCase(Locale.ROOT);
                        for (Path file : files()) {
                            if (!file.getFileName().toString().toLowerCase(Locale.ROOT).contains(keyword)) continue;
                            byte[][] sealed = PcCrypto.encrypt(key, Files.readAllBytes(file));
                            reply.onNext(Talnolia$SearchImageResponse.newBuilder().setFileName(file.getFileName().toString())
                                    .setData(ByteString.copyFrom(sealed[0])).setIv(ByteString.copyFrom(sealed[1]))
                                    .setTag(ByteString.copyFrom(sealed[2])).build());
                        }
                        reply.onCompleted();
                    } catch (Exception e) {
                        reply.onError(Status.INTERNAL.withCause(e).asException());
                    }
                }))
                .build();
    }

    private static <T> void answer(StreamObserver<T> reply, T value) {
        reply.onNext(value);
        reply.onCompleted();
    }

    /** Only registered or Bluetooth-paired phones may move files; others get PERMISSION_DENIED. */
    private boolean known(String uuid, StreamObserver<?> reply) {
        if (pc.knows(uuid)) return true;
        reply.onError(Status.PERMISSION_DENIED.withDescription("not registered: " + uuid).asException());
        return false;
    }

    private List<Path> files() throws IOException {
        try (Stream<Path> all = Files.list(pc.folder)) {
            return all.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    private void register(Talnolia$RegisterRequest request, StreamObserver<Talnolia$RegisterResponse> reply) {
        Talnolia$ResultType result;
        try {
            if (pc.devices.size() >= pc.deviceLimit && !pc.devices.containsKey(request.getUuid())) {
                throw new GeneralSecurityException("over the device limit");
            }
            SecretKey key = pc.keyFor(request.getUuid());
            String ip = new String(PcCrypto.decrypt(key, request.getIpAddr().toByteArray(), request.getIv().toByteArray(), request.getTag().toByteArray()), StandardCharsets.UTF_8);
            String appKey = new String(PcCrypto.decrypt(key, request.getAppKey().toByteArray(), request.getIv2().toByteArray(), request.getTag2().toByteArray()), StandardCharsets.UTF_8);
            pc.devices.put(request.getUuid(), new PcHost.Device(request.getUuid(), request.getDeviceName(), ip, appKey, 2));
            result = Talnolia$ResultType.SUCCESS;
        } catch (Exception e) {
            // A phone whose PIN key differs can't be read: it is refused.
            result = Talnolia$ResultType.FAILURE;
        }
        answer(reply, Talnolia$RegisterResponse.newBuilder().setResult(result).build());
    }

    private void receiveFileInfo(Talnolia$ReceiveFileInfoRequest request, StreamObserver<Talnolia$ReceiveFileInfoResponse> reply) {
        if (!known(request.getUuid(), reply)) return;
        try {
            Talnolia$ReceiveFileInfoResponse.Builder info = Talnolia$ReceiveFileInfoResponse.newBuilder();
            long size = 0;
            for (Path file : files()) {
                // The PC's paths are Windows paths: the app keeps the part after the last backslash.
                info.addFileList(file.toString().replace('/', '\\'));
                size += Files.size(file);
            }
            answer(reply, info.setSize(size).setCount(info.getFileListCount()).build());
        } catch (IOException e) {
            reply.onError(Status.INTERNAL.withCause(e).asException());
        }
    }

    /** One request per file; the file comes back in chunks, status 1 on its last one. */
    private StreamObserver<Talnolia$ReceiveFileRequest> receiveFile(StreamObserver<Talnolia$ReceiveFileResponse> reply) {
        return new StreamObserver<Talnolia$ReceiveFileRequest>() {
            int sent;

            @Override
            public void onNext(Talnolia$ReceiveFileRequest request) {
                if (!known(request.getUuid(), reply)) return;
                Path file = pc.offered(request.getFileName());
                if (file == null) {
                    reply.onError(Status.NOT_FOUND.withDescription(request.getFileName()).asException());
                    return;
                }
                try (InputStream in = Files.newInputStream(file)) {
                    SecretKey key = pc.keyFor(request.getUuid());
                    long left = Files.size(file);
                    do {
                        if (sent++ == pc.cancelReceiveAfter) {
                            reply.onError(Status.CANCELLED.withDescription("cancelled on the PC").asException());
                            return;
                        }
                        byte[] chunk = in.readNBytes((int) Math.min(pc.chunkSize, left));
                        left -= chunk.length;
                        byte[][] sealed = PcCrypto.encrypt(key, chunk);
                        reply.onNext(Talnolia$ReceiveFileResponse.newBuilder().setFileName(file.getFileName().toString())
                                .setData(ByteString.copyFrom(sealed[0])).setIv(ByteString.copyFrom(sealed[1]))
                                .setTag(ByteString.copyFrom(sealed[2])).setStatus(left > 0 ? 0 : 1).build());
                    } while (left > 0);
                } catch (Exception e) {
                    reply.onError(Status.INTERNAL.withCause(e).asException());
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
                reply.onCompleted();
            }
        };
    }

    /** SendFile and ImportFile: each chunk is decrypted and appended, and answered at once. */
    private StreamObserver<Talnolia$SendFileRequest> sendFile(StreamObserver<Talnolia$SendFileResponse> reply) {
        return new StreamObserver<Talnolia$SendFileRequest>() {
            int done;
            Path current;

            @Override
            public void onNext(Talnolia$SendFileRequest chunk) {
                Talnolia$ResultType result = Talnolia$ResultType.SUCCESS;
                try {
                    if (!pc.knows(chunk.getUuid())) throw new SecurityException("not registered");
                    if (current == null) {
                        current = pc.storeFile(chunk.getFileName());
                        Files.deleteIfExists(current);
                    }
                    // A file of 0 bytes comes as one chunk with no data, IV or tag.
                    byte[] data = chunk.getTag().isEmpty() ? new byte[0] : PcCrypto.decrypt(pc.keyFor(chunk.getUuid()),
                            chunk.getData().toByteArray(), chunk.getIv().toByteArray(), chunk.getTag().toByteArray());
                    try (OutputStream out = Files.newOutputStream(current, StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
                        out.write(data);
                    }
                    if (chunk.getStatus() == 1) {
                        pc.received.add(current);
                        current = null;
                        done++;
                    }
                } catch (Exception e) {
                    result = Talnolia$ResultType.FAILURE;
                }
                reply.onNext(Talnolia$SendFileResponse.newBuilder().setFileId(chunk.getFileId()).setResult(result).setCount(done).build());
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
                reply.onCompleted();
            }
        };
    }

    /** The thumbnails come as one AES-GCM encrypted JSON list, with a token the PC handed out. */
    private StreamObserver<Talnolia$SendThumbnailRequest> sendThumbnail(StreamObserver<Talnolia$SendThumbnailResponse> reply) {
        return new StreamObserver<Talnolia$SendThumbnailRequest>() {
            Exception refused;

            @Override
            public void onNext(Talnolia$SendThumbnailRequest request) {
                try {
                    if (!request.getUuid().equals(pc.tokens.get(request.getToken()))) throw new SecurityException("bad token");
                    byte[] json = PcCrypto.decrypt(pc.keyFor(request.getUuid()), request.getData().toByteArray(),
                            request.getIv().toByteArray(), request.getTag().toByteArray());
                    pc.thumbnails.add(new String(json, StandardCharsets.UTF_8));
                } catch (Exception e) {
                    refused = e;
                }
            }

            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onCompleted() {
                if (refused != null) {
                    reply.onError(Status.UNAUTHENTICATED.withDescription(refused.getMessage()).asException());
                } else {
                    answer(reply, Talnolia$SendThumbnailResponse.newBuilder().setResult("Success").build());
                }
            }
        };
    }
}
