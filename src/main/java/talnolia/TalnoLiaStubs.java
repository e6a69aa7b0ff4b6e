/*
 * Builds gRPC client calls to the service talnolia.TalnoLia over a Channel the caller supplies. A
 * caller first gets a stub from newStub or newBlockingStub. Each stub method then fetches its
 * MethodDescriptor through a static getter, which builds it on first use through build, opens a
 * fresh ClientCall with the stub's CallOptions and hands it to a ClientCalls helper. The
 * descriptors are the only state shared across stubs; a stub holds just its channel and options.
 * Ten remote methods go through AsyncStub, and GetToken and SetPinCode go through BlockingStub.
 */
package talnolia;

import com.google.protobuf.Empty;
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
 * Holds one lazily built method descriptor per remote method of service talnolia.TalnoLia, shared
 * by every stub instance in the process.
 */
public final class TalnoLiaStubs {
    /**
     * Prefix of every full method name: generateFullMethodName joins it to a method name with a
     * slash, so Register becomes talnolia.TalnoLia/Register.
     */
    public static final String SERVICE_NAME = "talnolia.TalnoLia";

    /**
     * Volatile, so the double-checked build in each getter hands other threads a fully built
     * descriptor. Each field stays null until its method is first needed.
     */
    public static volatile MethodDescriptor<Talnolia$RegisterRequest, Talnolia$RegisterResponse> registerMethod;
    /**
     * Within this file, read only by BlockingStub.getToken through getGetTokenMethod.
     */
    public static volatile MethodDescriptor<Talnolia$TokenRequest, Talnolia$TokenResponse> getTokenMethod;
    /**
     * Holds the GetSignalRPort descriptor, though the field name does not match the remote name;
     * getGetSignalRPortMethod fills and returns it.
     */
    public static volatile MethodDescriptor<Empty, Talnolia$PortResponse> getPortMethod;
    public static volatile MethodDescriptor<Empty, Talnolia$VersionResponse> getVersionMethod;
    public static volatile MethodDescriptor<Talnolia$ReceiveFileInfoRequest, Talnolia$ReceiveFileInfoResponse> receiveFileInfoMethod;
    /**
     * Holds only the SendFile descriptor; sendFileAltMethod uses the same message types but a
     * different method name.
     */
    public static volatile MethodDescriptor<Talnolia$ReceiveFileRequest, Talnolia$ReceiveFileResponse> receiveFileMethod;
    public static volatile MethodDescriptor<Talnolia$SendFileInfoRequest, Talnolia$SendFileInfoResponse> sendFileInfoMethod;
    public static volatile MethodDescriptor<Talnolia$SendFileRequest, Talnolia$SendFileResponse> sendFileMethod;
    /**
     * Holds the ImportFile descriptor, not a second SendFile one; only getImportFileMethod fills
     * it.
     */
    public static volatile MethodDescriptor<Talnolia$SendFileRequest, Talnolia$SendFileResponse> sendFileAltMethod;
    public static volatile MethodDescriptor<Talnolia$SendThumbnailRequest, Talnolia$SendThumbnailResponse> sendThumbnailMethod;
    /**
     * Within this file, read only by BlockingStub.setPinCode.
     */
    public static volatile MethodDescriptor<Talnolia$PinCodeRequest, Talnolia$PinCodeResponse> setPinCodeMethod;
    /**
     * Filled on the first getSearchImageMethod call and reused by every later searchImage call.
     */
    public static volatile MethodDescriptor<Talnolia$SearchImageRequest, Talnolia$SearchImageResponse> searchImageMethod;

    /**
     * This service and method name pair picks the remote method, so it must match the server's
     * names exactly. The default instances fix the request and response message types.
     */
    private static <Req extends MessageLite, Resp extends MessageLite> MethodDescriptor<Req, Resp> build(
            MethodDescriptor.MethodType type, String method, Req request, Resp response) {
        // Flags the method for local tracing sampling. The marshallers serialize outgoing requests
        // and parse incoming responses as the types of the default instances passed in.
        return MethodDescriptor.<Req, Resp>newBuilder()
                .setType(type)
                .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, method))
                .setSampledToLocalTracing(true)
                .setRequestMarshaller(ProtoLiteUtils.marshaller(request))
                .setResponseMarshaller(ProtoLiteUtils.marshaller(response))
                .build();
    }

    // The unlocked read skips the lock once the descriptor exists. The read inside the lock
    // catches a build finished by another thread in the meantime. All twelve descriptors share
    // this one class lock, so first builds of different methods run one at a time.
    public static MethodDescriptor<Talnolia$RegisterRequest, Talnolia$RegisterResponse> getRegisterMethod() {
        // The volatile field is read once into a local, so the common path costs a single volatile
        // read and returns that same value.
        MethodDescriptor<Talnolia$RegisterRequest, Talnolia$RegisterResponse> m = registerMethod;
        if (m == null) {
            synchronized (TalnoLiaStubs.class) {
                // Re-read under the lock: if another thread built the descriptor first, its value
                // is reused and no second descriptor is built.
                if ((m = registerMethod) == null) {
                    // The chained assignment publishes the descriptor to the field and also leaves
                    // it in m, so the return below does not read the field again.
                    registerMethod = m = build(MethodDescriptor.MethodType.UNARY, "Register",
                            Talnolia$RegisterRequest.getDefaultInstance(), Talnolia$RegisterResponse.getDefaultInstance());
                }
            }
        }
        // Never null here: either the first read found a descriptor or the locked block just set
        // one.
        return m;
    }

    /**
     * Unary: one TokenRequest out, one TokenResponse back.
     */
    public static MethodDescriptor<Talnolia$TokenRequest, Talnolia$TokenResponse> getGetTokenMethod() {
        MethodDescriptor<Talnolia$TokenRequest, Talnolia$TokenResponse> m = getTokenMethod;
        if (m == null) {
            synchronized (TalnoLiaStubs.class) {
                if ((m = getTokenMethod) == null) {
                    getTokenMethod = m = build(MethodDescriptor.MethodType.UNARY, "GetToken",
                            Talnolia$TokenRequest.getDefaultInstance(), Talnolia$TokenResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    /**
     * Unary with an Empty request, so the call carries no request fields; the reply is a
     * PortResponse.
     */
    public static MethodDescriptor<Empty, Talnolia$PortResponse> getGetSignalRPortMethod() {
        MethodDescriptor<Empty, Talnolia$PortResponse> m = getPortMethod;
        if (m == null) {
            synchronized (TalnoLiaStubs.class) {
                if ((m = getPortMethod) == null) {
                    getPortMethod = m = build(MethodDescriptor.MethodType.UNARY, "GetSignalRPort",
                            Empty.getDefaultInstance(), Talnolia$PortResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    /**
     * Unary with an Empty request; the reply is a VersionResponse.
     */
    public static MethodDescriptor<Empty, Talnolia$VersionResponse> getGetVersionMethod() {
        MethodDescriptor<Empty, Talnolia$VersionResponse> m = getVersionMethod;
        if (m == null) {
            synchronized (TalnoLiaStubs.class) {
                if ((m = getVersionMethod) == null) {
                    getVersionMethod = m = build(MethodDescriptor.MethodType.UNARY, "GetVersion",
                            Empty.getDefaultInstance(), Talnolia$VersionResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    /**
     * Unary: one ReceiveFileInfoRequest, one ReceiveFileInfoResponse.
     */
    public static MethodDescriptor<Talnolia$ReceiveFileInfoRequest, Talnolia$ReceiveFileInfoResponse> getReceiveFileInfoMethod() {
        MethodDescriptor<Talnolia$ReceiveFileInfoRequest, Talnolia$ReceiveFileInfoResponse> m = receiveFileInfoMethod;
        if (m == null) {
            synchronized (TalnoLiaStubs.class) {
                if ((m = receiveFileInfoMethod) == null) {
                    receiveFileInfoMethod = m = build(MethodDescriptor.MethodType.UNARY, "ReceiveFileInfo",
                            Talnolia$ReceiveFileInfoRequest.getDefaultInstance(), Talnolia$ReceiveFileInfoResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    /**
     * BIDI_STREAMING: requests and responses flow on one call, and each side sends any number of
     * messages until it closes.
     */
    public static MethodDescriptor<Talnolia$ReceiveFileRequest, Talnolia$ReceiveFileResponse> getReceiveFileMethod() {
        MethodDescriptor<Talnolia$ReceiveFileRequest, Talnolia$ReceiveFileResponse> m = receiveFileMethod;
        if (m == null) {
            synchronized (TalnoLiaStubs.class) {
                if ((m = receiveFileMethod) == null) {
                    receiveFileMethod = m = build(MethodDescriptor.MethodType.BIDI_STREAMING, "ReceiveFile",
                            Talnolia$ReceiveFileRequest.getDefaultInstance(), Talnolia$ReceiveFileResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    /**
     * SERVER_STREAMING: one request, then any number of SendFileInfoResponse messages.
     */
    public static MethodDescriptor<Talnolia$SendFileInfoRequest, Talnolia$SendFileInfoResponse> getSendFileInfoMethod() {
        MethodDescriptor<Talnolia$SendFileInfoRequest, Talnolia$SendFileInfoResponse> m = sendFileInfoMethod;
        if (m == null) {
            synchronized (TalnoLiaStubs.class) {
                if ((m = sendFileInfoMethod) == null) {
                    sendFileInfoMethod = m = build(MethodDescriptor.MethodType.SERVER_STREAMING, "SendFileInfo",
                            Talnolia$SendFileInfoRequest.getDefaultInstance(), Talnolia$SendFileInfoResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    /**
     * Same BIDI_STREAMING shape and message types as ImportFile; only the method name sent to the
     * server differs.
     */
    public static MethodDescriptor<Talnolia$SendFileRequest, Talnolia$SendFileResponse> getSendFileMethod() {
        MethodDescriptor<Talnolia$SendFileRequest, Talnolia$SendFileResponse> m = sendFileMethod;
        if (m == null) {
            synchronized (TalnoLiaStubs.class) {
                if ((m = sendFileMethod) == null) {
                    sendFileMethod = m = build(MethodDescriptor.MethodType.BIDI_STREAMING, "SendFile",
                            Talnolia$SendFileRequest.getDefaultInstance(), Talnolia$SendFileResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    /**
     * ImportFile carries the same messages as SendFile.
     */
    public static MethodDescriptor<Talnolia$SendFileRequest, Talnolia$SendFileResponse> getImportFileMethod() {
        MethodDescriptor<Talnolia$SendFileRequest, Talnolia$SendFileResponse> m = sendFileAltMethod;
        if (m == null) {
            synchronized (TalnoLiaStubs.class) {
                if ((m = sendFileAltMethod) == null) {
                    sendFileAltMethod = m = build(MethodDescriptor.MethodType.BIDI_STREAMING, "ImportFile",
                            Talnolia$SendFileRequest.getDefaultInstance(), Talnolia$SendFileResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    /**
     * CLIENT_STREAMING: any number of thumbnail requests, then a single response.
     */
    public static MethodDescriptor<Talnolia$SendThumbnailRequest, Talnolia$SendThumbnailResponse> getSendThumbnailMethod() {
        MethodDescriptor<Talnolia$SendThumbnailRequest, Talnolia$SendThumbnailResponse> m = sendThumbnailMethod;
        if (m == null) {
            synchronized (TalnoLiaStubs.class) {
                if ((m = sendThumbnailMethod) == null) {
                    sendThumbnailMethod = m = build(MethodDescriptor.MethodType.CLIENT_STREAMING, "SendThumbnail",
                            Talnolia$SendThumbnailRequest.getDefaultInstance(), Talnolia$SendThumbnailResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    /**
     * Unary; reached through the blocking setPinCode.
     */
    public static MethodDescriptor<Talnolia$PinCodeRequest, Talnolia$PinCodeResponse> getSetPinCodeMethod() {
        MethodDescriptor<Talnolia$PinCodeRequest, Talnolia$PinCodeResponse> m = setPinCodeMethod;
        if (m == null) {
            synchronized (TalnoLiaStubs.class) {
                if ((m = setPinCodeMethod) == null) {
                    setPinCodeMethod = m = build(MethodDescriptor.MethodType.UNARY, "SetPinCode",
                            Talnolia$PinCodeRequest.getDefaultInstance(), Talnolia$PinCodeResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    /**
     * Server streaming: one search request, then the matching files arrive until the PC ends the
     * call.
     */
    public static MethodDescriptor<Talnolia$SearchImageRequest, Talnolia$SearchImageResponse> getSearchImageMethod() {
        MethodDescriptor<Talnolia$SearchImageRequest, Talnolia$SearchImageResponse> m = searchImageMethod;
        if (m == null) {
            synchronized (TalnoLiaStubs.class) {
                if ((m = searchImageMethod) == null) {
                    searchImageMethod = m = build(MethodDescriptor.MethodType.SERVER_STREAMING, "SearchImage",
                            Talnolia$SearchImageRequest.getDefaultInstance(), Talnolia$SearchImageResponse.getDefaultInstance());
                }
            }
        }
        return m;
    }

    /**
     * Both factories start from the same base options and differ only in the stub type that
     * AbstractStub stores in them.
     */
    public static BlockingStub newBlockingStub(Channel channel) {
        // Each call returns a new stub over the given channel; the stubs share nothing but the
        // static descriptors.
        return AbstractBlockingStub.newStub(BlockingStub::new, channel);
    }

    public static AsyncStub newStub(Channel channel) {
        return AbstractAsyncStub.newStub(AsyncStub::new, channel);
    }

    /**
     * Every call here returns without waiting for a reply; replies reach the observer passed in.
     * Each invocation gets its own call built from the cached descriptor and this stub's options.
     */
    public static final class AsyncStub extends AbstractAsyncStub<AsyncStub> {
        /**
         * Private, so instances come only from newStub or from build when a with* method derives a
         * copy.
         */
        private AsyncStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Returns an AsyncStub, not the base type, so anything built through the with* methods
         * keeps the async methods.
         */
        @Override
        protected AsyncStub build(Channel channel, CallOptions callOptions) {
            return new AsyncStub(channel, callOptions);
        }

        public void register(Talnolia$RegisterRequest request, StreamObserver<Talnolia$RegisterResponse> responseObserver) {
            // asyncUnaryCall sends the single request and half-closes; the observer then gets one
            // onNext followed by onCompleted, or only onError.
            ClientCalls.asyncUnaryCall(getChannel().newCall(getRegisterMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Nothing is sent here. The call stays open, and its request side is returned, so the
         * caller owns the request side from then on.
         */
        public StreamObserver<Talnolia$ReceiveFileRequest> receiveFile(StreamObserver<Talnolia$ReceiveFileResponse> responseObserver) {
            return ClientCalls.asyncBidiStreamingCall(getChannel().newCall(getReceiveFileMethod(), getCallOptions()), responseObserver);
        }

        public void receiveFileInfo(Talnolia$ReceiveFileInfoRequest request, StreamObserver<Talnolia$ReceiveFileInfoResponse> responseObserver) {
            // Unary like register: one request out, and then either one response or an error
            // reaches the observer.
            ClientCalls.asyncUnaryCall(getChannel().newCall(getReceiveFileInfoMethod(), getCallOptions()), request, responseObserver);
        }

        /**
         * Same shape as receiveFile: the call is opened, no request is sent, and the caller writes
         * through the returned observer.
         */
        public StreamObserver<Talnolia$SendFileRequest> sendFile(StreamObserver<Talnolia$SendFileResponse> responseObserver) {
            return ClientCalls.asyncBidiStreamingCall(getChannel().newCall(getSendFileMethod(), getCallOptions()), responseObserver);
        }

        public StreamObserver<Talnolia$SendFileRequest> importFile(StreamObserver<Talnolia$SendFileResponse> responseObserver) {
            // Routed to ImportFile through getImportFileMethod even though it takes the SendFile
            // message types; requests go out through the returned observer.
            return ClientCalls.asyncBidiStreamingCall(getChannel().newCall(getImportFileMethod(), getCallOptions()), responseObserver);
        }

        /**
         * CLIENT_STREAMING: the caller sends through the returned observer and the one reply
         * reaches responseObserver.
         */
        public StreamObserver<Talnolia$SendThumbnailRequest> sendThumbnail(StreamObserver<Talnolia$SendThumbnailResponse> responseObserver) {
            return ClientCalls.asyncClientStreamingCall(getChannel().newCall(getSendThumbnailMethod(), getCallOptions()), responseObserver);
        }

        public void sendFileInfo(Talnolia$SendFileInfoRequest request, StreamObserver<Talnolia$SendFileInfoResponse> responseObserver) {
            // The request is sent at once; each streamed response reaches onNext, and onCompleted
            // or onError ends the call.
            ClientCalls.asyncServerStreamingCall(getChannel().newCall(getSendFileInfoMethod(), getCallOptions()), request, responseObserver);
        }

        public void searchImage(Talnolia$SearchImageRequest request, StreamObserver<Talnolia$SearchImageResponse> responseObserver) {
            // Same server-streaming flow as sendFileInfo, carrying search messages instead.
            ClientCalls.asyncServerStreamingCall(getChannel().newCall(getSearchImageMethod(), getCallOptions()), request, responseObserver);
        }

        public void getVersion(Empty request, StreamObserver<Talnolia$VersionResponse> responseObserver) {
            // Empty.getDefaultInstance() serves as the request, since Empty has no fields.
            ClientCalls.asyncUnaryCall(getChannel().newCall(getGetVersionMethod(), getCallOptions()), request, responseObserver);
        }

        public void getSignalRPort(Empty request, StreamObserver<Talnolia$PortResponse> responseObserver) {
            // Unary; the single PortResponse or an error reaches the observer.
            ClientCalls.asyncUnaryCall(getChannel().newCall(getGetSignalRPortMethod(), getCallOptions()), request, responseObserver);
        }
    }

    /**
     * Exposes only the unary methods GetToken and SetPinCode; each call holds the calling thread
     * until the reply or an error arrives.
     */
    public static final class BlockingStub extends AbstractBlockingStub<BlockingStub> {
        private BlockingStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        /**
         * Returns a BlockingStub, so anything built through the with* methods keeps the blocking
         * methods.
         */
        @Override
        protected BlockingStub build(Channel channel, CallOptions callOptions) {
            return new BlockingStub(channel, callOptions);
        }

        public Talnolia$TokenResponse getToken(Talnolia$TokenRequest request) {
            // blockingUnaryCall waits for the one response; a failed call surfaces as a
            // StatusRuntimeException, not as a return value.
            return ClientCalls.blockingUnaryCall(getChannel(), getGetTokenMethod(), getCallOptions(), request);
        }

        public Talnolia$PinCodeResponse setPinCode(Talnolia$PinCodeRequest request) {
            // Same blocking flow as getToken, returning the PinCodeResponse.
            return ClientCalls.blockingUnaryCall(getChannel(), getSetPinCodeMethod(), getCallOptions(), request);
        }
    }
}
