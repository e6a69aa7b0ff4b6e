/*
 * Builds gRPC method descriptors for the service's three calls and hands out two client stubs over
 * a Channel. Each getter creates its descriptor at most once: the volatile field is read without a
 * lock, and only when it is null is it checked again and set under the class lock, so concurrent
 * first callers share one instance. The stubs look up the descriptor on every call and pass their
 * own channel and call options, so options set on a stub reach each call. Marshalling uses
 * protobuf-lite.
 */
package photosync;

import com.google.protobuf.MessageLite;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.MethodDescriptor;
import io.grpc.protobuf.lite.ProtoLiteUtils;
import io.grpc.stub.AbstractAsyncStub;
import io.grpc.stub.AbstractBlockingStub;
import io.grpc.stub.ClientCalls;
import io.grpc.stub.StreamObserver;

/**
 * Stubs of the older PC program's service (PhotoSyncUploader): Ping hands out a token, Register
 * registers the phone, UploadFile streams files in chunks with one reply per chunk. The messages
 * carry no proto package, so the full names are "PhotoSync/Method".
 */
public final class PhotoSyncGrpc {
    public static final String SERVICE_NAME = "PhotoSync";

    /**
     * Volatile so that a thread that sees a non-null descriptor outside the lock also sees it
     * fully built; each field stays null until its getter first runs.
     */
    private static volatile MethodDescriptor<Photosync$PingRequest, Photosync$PingResponse> pingMethod;
    private static volatile MethodDescriptor<Photosync$ConnectionRequest, Photosync$ConnectionResponse> registerMethod;
    private static volatile MethodDescriptor<Photosync$UploadFileRequest, Photosync$UploadFileResponse> uploadFileMethod;

    /**
     * generateFullMethodName joins service and method with a slash, so "PhotoSync" and "Ping" give
     * "PhotoSync/Ping". The default instances only supply the marshallers' parsers; type picks
     * unary or streaming.
     */
    private static <Req extends MessageLite, Resp extends MessageLite> MethodDescriptor<Req, Resp> build(
            MethodDescriptor.MethodType type, String method, Req request, Resp response) {
        return MethodDescriptor.<Req, Resp>newBuilder()
                .setType(type)
                .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, method))
                .setSampledToLocalTracing(true)
                .setRequestMarshaller(ProtoLiteUtils.marshaller(request))
                .setResponseMarshaller(ProtoLiteUtils.marshaller(response))
                .build();
    }

    public static MethodDescriptor<Photosync$PingRequest, Photosync$PingResponse> getPingMethod() {
        // The volatile field is read once into a local, so the common path after the first call
        // takes no lock.
        MethodDescriptor<Photosync$PingRequest, Photosync$PingResponse> m = pingMethod;
        if (m == null) {
            synchronized (PhotoSyncGrpc.class) {
                // Checked again under the lock, since another thread may have built the descriptor
                // while this one waited.
                if ((m = pingMethod) == null) {
                    pingMethod = m = build(MethodDescriptor.MethodType.UNARY, "Ping",
                            Photosync$PingRequest.getDefaultInstance(), Photosync$PingResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    public static MethodDescriptor<Photosync$ConnectionRequest, Photosync$ConnectionResponse> getRegisterMethod() {
        MethodDescriptor<Photosync$ConnectionRequest, Photosync$ConnectionResponse> m = registerMethod;
        if (m == null) {
            synchronized (PhotoSyncGrpc.class) {
                if ((m = registerMethod) == null) {
                    registerMethod = m = build(MethodDescriptor.MethodType.UNARY, "Register",
                            Photosync$ConnectionRequest.getDefaultInstance(), Photosync$ConnectionResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    public static MethodDescriptor<Photosync$UploadFileRequest, Photosync$UploadFileResponse> getUploadFileMethod() {
        MethodDescriptor<Photosync$UploadFileRequest, Photosync$UploadFileResponse> m = uploadFileMethod;
        if (m == null) {
            synchronized (PhotoSyncGrpc.class) {
                if ((m = uploadFileMethod) == null) {
                    // Bidirectional streaming: the client sends a stream of chunks and the server
                    // answers with a stream of replies.
                    uploadFileMethod = m = build(MethodDescriptor.MethodType.BIDI_STREAMING, "UploadFile",
                            Photosync$UploadFileRequest.getDefaultInstance(), Photosync$UploadFileResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    public static BlockingStub newBlockingStub(Channel channel) {
        // newStub calls the constructor reference with the channel and default CallOptions; stubs
        // with changed options are made later through build.
        return AbstractBlockingStub.newStub(BlockingStub::new, channel);
    }

    public static AsyncStub newStub(Channel channel) {
        return AbstractAsyncStub.newStub(AsyncStub::new, channel);
    }

    public static final class AsyncStub extends AbstractAsyncStub<AsyncStub> {
        private AsyncStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected AsyncStub build(Channel channel, CallOptions callOptions) {
            return new AsyncStub(channel, callOptions);
        }

        public void register(Photosync$ConnectionRequest request, StreamObserver<Photosync$ConnectionResponse> responseObserver) {
            // Returns at once; the reply or the error arrives later on responseObserver.
            ClientCalls.asyncUnaryCall(getChannel().newCall(getRegisterMethod(), getCallOptions()), request, responseObserver);
        }
    }

    public static final class BlockingStub extends AbstractBlockingStub<BlockingStub> {
        private BlockingStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected BlockingStub build(Channel channel, CallOptions callOptions) {
            return new BlockingStub(channel, callOptions);
        }

        public Photosync$PingResponse ping(Photosync$PingRequest request) {
            // Blocks the calling thread until the reply arrives; a failed call throws
            // StatusRuntimeException.
            return ClientCalls.blockingUnaryCall(getChannel(), getPingMethod(), getCallOptions(), request);
        }
    }
}
