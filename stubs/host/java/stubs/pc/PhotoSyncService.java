/*
 * Stand-in PC program (stubs/, see README): its side of the older PC program's service, PhotoSync
 * (Ping, Register, UploadFile), built on the app's own descriptors (photosync.PhotoSyncGrpc).
 * Text fields come as Base64 of RSA/ECB/PKCS1 under the PC's public key; the app key and file data
 * as AES-GCM under a fresh key whose bytes and IV are RSA-wrapped beside them.
 */
package stubs.pc;

import io.grpc.ServerServiceDefinition;
import io.grpc.stub.ServerCalls;
import io.grpc.stub.StreamObserver;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.spec.SecretKeySpec;

import com.google.protobuf.ByteString;

import photosync.PhotoSyncGrpc;
import photosync.Photosync$ConnectionRequest;
import photosync.Photosync$ConnectionResponse;
import photosync.Photosync$PingResponse;
import photosync.Photosync$UploadFileRequest;
import photosync.Photosync$UploadFileResponse;

final class PhotoSyncService {
    private final PcHost pc;

    PhotoSyncService(PcHost pc) {
        this.pc = pc;
    }

    ServerServiceDefinition definition() {
        return ServerServiceDefinition.builder(PhotoSyncGrpc.SERVICE_NAME)
                .addMethod(PhotoSyncGrpc.getPingMethod(), ServerCalls.asyncUnaryCall((request, reply) -> {
                    String token = "";
                    try {
                        PcHost.Device device = pc.devices.get(PcCrypto.rsaText(key(), request.getUuid()));
                        String appKey = unwrap(Base64.getMimeDecoder().decode(request.getAppKey()), request.getTag(), request.getAesKey(), request.getAesIv());
                        if (device != null && device.appKey.equals(appKey)) {
                            token = UUID.randomUUID().toString();
                            pc.tokens.put(token, device.uuid);
                        }
                    } catch (GeneralSecurityException e) {
                        // unreadable: no token
                    }
                    reply.onNext(Photosync$PingResponse.newBuilder().setToken(token).build());
                    reply.onCompleted();
                }))
                .addMethod(PhotoSyncGrpc.getRegisterMethod(), ServerCalls.asyncUnaryCall(this::register))
                .addMethod(PhotoSyncGrpc.getUploadFileMethod(), ServerCalls.asyncBidiStreamingCall(this::uploadFile))
                .build();
    }

    private PrivateKey key() {
        return pc.keyPair.getPrivate();
    }

    private String unwrap(byte[] data, ByteString tag, ByteString aesKey, ByteString aesIv) throws GeneralSecurityException {
        return new String(decrypt(data, tag, aesKey, aesIv), StandardCharsets.UTF_8);
    }

    private byte[] decrypt(byte[] data, ByteString tag, ByteString aesKey, ByteString aesIv) throws GeneralSecurityException {
        SecretKeySpec key = new SecretKeySpec(PcCrypto.rsaDecrypt(key(), aesKey.toByteArray()), "AES");
        return PcCrypto.decrypt(key, data, PcCrypto.rsaDecrypt(key(), aesIv.toByteArray()), tag.toByteArray());
    }

    private void register(Photosync$ConnectionRequest request, StreamObserver<Photosync$ConnectionResponse> reply) {
        String result = "Success";
        try {
            String uuid = PcCrypto.rsaText(key(), request.getUuid());
            String appKey = unwrap(Base64.getMimeDecoder().decode(request.getAppKey()), request.getTag(), request.getAesKey(), request.getAesIv());
            pc.devices.put(uuid, new PcHost.Device(uuid, PcCrypto.rsaText(key(), request.getDeviceName()),
                    PcCrypto.rsaText(key(), request.getIpAddr()), appKey, 1));
        } catch (GeneralSecurityException | RuntimeException e) {
            result = "Fail";
        }
        reply.onNext(Photosync$ConnectionResponse.newBuilder().setResult(result).build());
        reply.onCompleted();
    }

    /** Each chunk is decrypted, appended to its file and answered; status 1 ends a file. */
    private StreamObserver<Photosync$UploadFileRequest> uploadFile(StreamObserver<Photosync$UploadFileResponse> reply) {
        String caller = PcHost.CALLER.get();
        return new StreamObserver<Photosync$UploadFileRequest>() {
            int done;
            Path current;

            @Override
            public void onNext(Photosync$UploadFileRequest chunk) {
                try {
                    if (!pc.devices.containsKey(caller)) throw new SecurityException("not registered: " + caller);
                    if (current == null) {
                        current = pc.storeFile(PcCrypto.rsaText(key(), chunk.getFileName()));
                        Files.deleteIfExists(current);
                    }
                    byte[] data = decrypt(chunk.getData().toByteArray(), chunk.getTag(), chunk.getAesKey(), chunk.getAesIv());
                    try (OutputStream out = Files.newOutputStream(current, StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
                        out.write(data);
                    }
                    if (chunk.getStatus() == 1) {
                        pc.received.add(current);
                        current = null;
                        done++;
                    }
                    reply.onNext(Photosync$UploadFileResponse.newBuilder().setCurFile(done).setFileId(chunk.getFileId()).build());
                } catch (Exception e) {
                    reply.onError(io.grpc.Status.INVALID_ARGUMENT.withDescription(String.valueOf(e.getMessage())).asException());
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
}
