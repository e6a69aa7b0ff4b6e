package talnolia;

import androidx.fragment.app.y_2;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.n_2;
import com.lge.photosync.protocol.RegisterCallback;
import com.lge.photosync.protocol.ThumbnailSendObserver;

import da.c_2;
import da.e_2;
import da.l0_2;
import da.n0_2;
import da.o0_2;

import java.util.logging.Logger;

import app.rpc.d;
import app.rpc.g_2;

/**
 * Holds one lazily built method descriptor per remote method, shared by every stub instance in the
 * process.
 */
public final class TalnoLiaStubs {
    /**
     * Volatile, so the double-checked build in each stub method hands other threads a fully built
     * descriptor. Each field stays null until its method is first called.
     */
    public static volatile o0_2<Talnolia$RegisterRequest, Talnolia$RegisterResponse> registerMethod;
    public static volatile o0_2<Talnolia$TokenRequest, Talnolia$TokenResponse> getTokenMethod;
    public static volatile o0_2<n_2, Talnolia$PortResponse> getPortMethod;
    public static volatile o0_2<n_2, Talnolia$VersionResponse> getVersionMethod;
    public static volatile o0_2<Talnolia$ReceiveFileInfoRequest, Talnolia$ReceiveFileInfoResponse> receiveFileInfoMethod;
    public static volatile o0_2<Talnolia$ReceiveFileRequest, Talnolia$ReceiveFileResponse> receiveFileMethod;
    public static volatile o0_2<Talnolia$SendFileInfoRequest, Talnolia$SendFileInfoResponse> sendFileInfoMethod;
    public static volatile o0_2<Talnolia$SendFileRequest, Talnolia$SendFileResponse> sendFileMethod;
    public static volatile o0_2<Talnolia$SendFileRequest, Talnolia$SendFileResponse> sendFileAltMethod;
    public static volatile o0_2<Talnolia$SendThumbnailRequest, Talnolia$SendThumbnailResponse> sendThumbnailMethod;
    public static volatile o0_2<Talnolia$PinCodeRequest, Talnolia$PinCodeResponse> setPinCodeMethod;
    public static volatile o0_2<Talnolia$SearchImageRequest, Talnolia$SearchImageResponse> searchImageMethod;

    /**
     * Both factories start from the same base options c_2.k and differ only in the d.e_2 value
     * stored under d.c.
     */
    public static BlockingStub newBlockingStub(l0_2 channel) {
        c_2 callOptions = c_2.k;
        callOptions = callOptions.c(d.c, d.e_2.BLOCKING);
        TalnoLiaStubs.BlockingStub stub = new TalnoLiaStubs.BlockingStub(channel, callOptions);
        return stub;
    }

    public static AsyncStub newStub(l0_2 channel) {
        c_2 callOptions = c_2.k;
        callOptions = callOptions.c(d.c, d.e_2.ASYNC);
        TalnoLiaStubs.AsyncStub stub = new TalnoLiaStubs.AsyncStub(channel, callOptions);
        return stub;
    }

    /**
     * Every call here returns without waiting for a reply; replies reach the observer passed in.
     */
    public static final class AsyncStub extends ka.a_2 {
        public AsyncStub(l0_2 channel, c_2 callOptions) {
            super(channel, callOptions);
        }

        public AsyncStub(y_2 channel, c_2 callOptions) {
            super(channel, callOptions);
        }

        /**
         * Returns an AsyncStub, not the base type, so anything built through a(...) keeps the
         * async methods.
         */
        @Override
        public final ka.c_2 a(y_2 channel, c_2 callOptions) {
            return new TalnoLiaStubs.AsyncStub(channel, callOptions);
        }

        public final void register(Talnolia$RegisterRequest request, RegisterCallback responseObserver) {
            y_2 channel = a;
            // The method descriptor is built once and cached
            o0_2 methodDescriptor = registerMethod;
            // The unlocked read skips the lock once the descriptor exists. The read inside the
            // lock catches a build finished by another thread in the meantime.
            if (methodDescriptor == null) {
                // All twelve descriptors share this one class lock, so first builds of different
                // methods run one at a time.
                synchronized (TalnoLiaStubs.class) {
                    methodDescriptor = registerMethod;
                    if (methodDescriptor == null) {
                        o0_2.a_2 methodBuilder = o0_2.b();
                        methodBuilder.c = o0_2.c_2.UNARY;
                        // This service and method name pair picks the remote method, so it must
                        // match the server's names exactly.
                        methodBuilder.d = o0_2.a("talnolia.TalnoLia", "Register");
                        methodBuilder.e = true;
                        // The default instances fix the request and response message types for the
                        // descriptor.
                        Talnolia$RegisterRequest defaultInstance = Talnolia$RegisterRequest.getDefaultInstance();
                        ExtensionRegistryLite registry = ja.b_2.a;
                        methodBuilder.a = new ja.b_2.a_2<>(defaultInstance);
                        Talnolia$RegisterResponse defaultInstance_res = Talnolia$RegisterResponse.getDefaultInstance();
                        methodBuilder.b = new ja.b_2.a_2<>(defaultInstance_res);
                        methodDescriptor = methodBuilder.a();
                        registerMethod = methodDescriptor;
                    }
                }
            }

            // Each invocation gets its own call object built from the cached descriptor and this
            // stub's options b.
            e_2 clientCall = channel.O(methodDescriptor, b);
            Logger logger = d.a;
            // The flag is false for unary and client-streaming calls and true only for the two
            // BIDI_STREAMING methods.
            d.d_2 listener = new d.d_2(responseObserver, new d.a_2(clientCall, false));
            // Keep this order: the listener is passed to e(...) and e() runs on it before the
            // request reaches d(...) and b() is called.
            clientCall.e(listener, new n0_2());
            listener.e();

            // Any RuntimeException or Error raised while passing the request goes to d.b together
            // with the call before the method exits.
            try {
                clientCall.d(request);
                clientCall.b();
            } catch (RuntimeException ex) {
                d.b(clientCall, ex);
                throw null;
            } catch (Error ex) {
                d.b(clientCall, ex);
                throw null;
            }
        }

        /**
         * Nothing is sent here. The call stays open, and the object built on it is returned, so
         * the caller owns the request side from then on.
         */
        public final d.a_2 receiveFile(g_2 responseObserver) {
            y_2 channel = a;
            o0_2 methodDescriptor = receiveFileMethod;
            if (methodDescriptor == null) {
                synchronized (TalnoLiaStubs.class) {
                    methodDescriptor = receiveFileMethod;
                    if (methodDescriptor == null) {
                        o0_2.a_2 methodBuilder = o0_2.b();
                        // Both sides stream, unlike Register and ReceiveFileInfo, which are UNARY.
                        methodBuilder.c = o0_2.c_2.BIDI_STREAMING;
                        methodBuilder.d = o0_2.a("talnolia.TalnoLia", "ReceiveFile");
                        methodBuilder.e = true;
                        Talnolia$ReceiveFileRequest defaultInstance = Talnolia$ReceiveFileRequest.getDefaultInstance();
                        ExtensionRegistryLite registry = ja.b_2.a;
                        methodBuilder.a = new ja.b_2.a_2<>(defaultInstance);
                        Talnolia$ReceiveFileResponse defaultInstance_res = Talnolia$ReceiveFileResponse.getDefaultInstance();
                        methodBuilder.b = new ja.b_2.a_2<>(defaultInstance_res);
                        methodDescriptor = methodBuilder.a();
                        receiveFileMethod = methodDescriptor;
                    }
                }
            }

            e_2 clientCall = channel.O(methodDescriptor, b);
            Logger logger = d.a;
            // True here, as in sendFile, because this method is BIDI_STREAMING.
            d.a_2 requestStream = new d.a_2(clientCall, true);
            d.d_2 listener = new d.d_2(responseObserver, requestStream);
            clientCall.e(listener, new n0_2());
            listener.e();

            return requestStream;
        }

        public final void receiveFileInfo(Talnolia$ReceiveFileInfoRequest request, g_2<Talnolia$ReceiveFileInfoResponse> responseObserver) {
            y_2 channel = a;
            o0_2 methodDescriptor = receiveFileInfoMethod;
            if (methodDescriptor == null) {
                synchronized (TalnoLiaStubs.class) {
                    methodDescriptor = receiveFileInfoMethod;
                    if (methodDescriptor == null) {
                        o0_2.a_2 methodBuilder = o0_2.b();
                        methodBuilder.c = o0_2.c_2.UNARY;
                        methodBuilder.d = o0_2.a("talnolia.TalnoLia", "ReceiveFileInfo");
                        methodBuilder.e = true;
                        Talnolia$ReceiveFileInfoRequest defaultInstance = Talnolia$ReceiveFileInfoRequest.getDefaultInstance();
                        ExtensionRegistryLite registry = ja.b_2.a;
                        methodBuilder.a = new ja.b_2.a_2<>(defaultInstance);
                        Talnolia$ReceiveFileInfoResponse defaultInstance_res = Talnolia$ReceiveFileInfoResponse.getDefaultInstance();
                        methodBuilder.b = new ja.b_2.a_2<>(defaultInstance_res);
                        methodDescriptor = methodBuilder.a();
                        receiveFileInfoMethod = methodDescriptor;
                    }
                }
            }

            e_2 clientCall = channel.O(methodDescriptor, b);
            Logger logger = d.a;
            // A unary call like register, so the single request is passed to d(...) right away
            // instead of handing a stream back.
            d.a_2 requestStream = new d.a_2(clientCall, false);
            d.d_2 listener = new d.d_2(responseObserver, requestStream);
            clientCall.e(listener, new n0_2());
            listener.e();

            try {
                clientCall.d(request);
                clientCall.b();
            } catch (RuntimeException ex) {
                d.b(clientCall, ex);
                throw null;
            } catch (Error ex) {
                d.b(clientCall, ex);
                throw null;
            }
        }

        /**
         * Same shape as receiveFile: the call is opened, no request is sent, and the caller writes
         * through the returned object.
         */
        public final d.a_2 sendFile(g_2 responseObserver) {
            y_2 channel = a;
            o0_2 methodDescriptor = sendFileMethod;
            if (methodDescriptor == null) {
                synchronized (TalnoLiaStubs.class) {
                    methodDescriptor = sendFileMethod;
                    if (methodDescriptor == null) {
                        o0_2.a_2 methodBuilder = o0_2.b();
                        methodBuilder.c = o0_2.c_2.BIDI_STREAMING;
                        methodBuilder.d = o0_2.a("talnolia.TalnoLia", "SendFile");
                        methodBuilder.e = true;
                        Talnolia$SendFileRequest defaultInstance = Talnolia$SendFileRequest.getDefaultInstance();
                        ExtensionRegistryLite registry = ja.b_2.a;
                        methodBuilder.a = new ja.b_2.a_2<>(defaultInstance);
                        Talnolia$SendFileResponse defaultInstance_res = Talnolia$SendFileResponse.getDefaultInstance();
                        methodBuilder.b = new ja.b_2.a_2<>(defaultInstance_res);
                        methodDescriptor = methodBuilder.a();
                        sendFileMethod = methodDescriptor;
                    }
                }
            }

            e_2 clientCall = channel.O(methodDescriptor, b);
            Logger logger = d.a;
            d.a_2 requestStream = new d.a_2(clientCall, true);
            d.d_2 listener = new d.d_2(responseObserver, requestStream);
            clientCall.e(listener, new n0_2());
            listener.e();

            return requestStream;
        }

        /**
         * CLIENT_STREAMING: the caller sends through the returned object and the observer receives
         * the replies.
         */
        public final d.a_2 sendThumbnail(ThumbnailSendObserver responseObserver) {
            y_2 channel = a;
            o0_2 methodDescriptor = sendThumbnailMethod;
            if (methodDescriptor == null) {
                synchronized (TalnoLiaStubs.class) {
                    methodDescriptor = sendThumbnailMethod;
                    if (methodDescriptor == null) {
                        o0_2.a_2 methodBuilder = o0_2.b();
                        methodBuilder.c = o0_2.c_2.CLIENT_STREAMING;
                        methodBuilder.d = o0_2.a("talnolia.TalnoLia", "SendThumbnail");
                        methodBuilder.e = true;
                        Talnolia$SendThumbnailRequest defaultInstance = Talnolia$SendThumbnailRequest.getDefaultInstance();
                        ExtensionRegistryLite registry = ja.b_2.a;
                        methodBuilder.a = new ja.b_2.a_2<>(defaultInstance);
                        Talnolia$SendThumbnailResponse defaultInstance_res = Talnolia$SendThumbnailResponse.getDefaultInstance();
                        methodBuilder.b = new ja.b_2.a_2<>(defaultInstance_res);
                        methodDescriptor = methodBuilder.a();
                        sendThumbnailMethod = methodDescriptor;
                    }
                }
            }

            e_2 clientCall = channel.O(methodDescriptor, b);
            Logger logger = d.a;
            // False even though requests are streamed; only the BIDI_STREAMING methods pass true.
            d.a_2 requestStream = new d.a_2(clientCall, false);
            d.d_2 listener = new d.d_2(responseObserver, requestStream);
            clientCall.e(listener, new n0_2());
            listener.e();

            return requestStream;
        }
    }

    /**
     * Unlike AsyncStub, these methods give back the response message as their return value instead
     * of passing it to an observer.
     */
    public static final class BlockingStub extends ka.b_2 {
        public BlockingStub(l0_2 channel, c_2 callOptions) {
            super(channel, callOptions);
        }

        public BlockingStub(y_2 channel, c_2 callOptions) {
            super(channel, callOptions);
        }

        /**
         * Returns a BlockingStub, so anything built through a(...) keeps the blocking methods.
         */
        @Override
        public final ka.c_2 a(y_2 channel, c_2 callOptions) {
            return new TalnoLiaStubs.BlockingStub(channel, callOptions);
        }

        public final Talnolia$TokenResponse getToken(Talnolia$TokenRequest request) {
            y_2 channel = a;
            o0_2 methodDescriptor = getTokenMethod;
            if (methodDescriptor == null) {
                synchronized (TalnoLiaStubs.class) {
                    methodDescriptor = getTokenMethod;
                    if (methodDescriptor == null) {
                        o0_2.a_2 methodBuilder = o0_2.b();
                        methodBuilder.c = o0_2.c_2.UNARY;
                        methodBuilder.d = o0_2.a("talnolia.TalnoLia", "GetToken");
                        methodBuilder.e = true;
                        Talnolia$TokenRequest defaultInstance = Talnolia$TokenRequest.getDefaultInstance();
                        ExtensionRegistryLite registry = ja.b_2.a;
                        methodBuilder.a = new ja.b_2.a_2<>(defaultInstance);
                        Talnolia$TokenResponse defaultInstance_res = Talnolia$TokenResponse.getDefaultInstance();
                        methodBuilder.b = new ja.b_2.a_2<>(defaultInstance_res);
                        methodDescriptor = methodBuilder.a();
                        getTokenMethod = methodDescriptor;
                    }
                }
            }

            // The cast matches the response type set on the descriptor above.
            return (Talnolia$TokenResponse) d.a(channel, methodDescriptor, b, request);
        }

        public final Talnolia$PinCodeResponse setPinCode(Talnolia$PinCodeRequest request) {
            y_2 channel = a;
            o0_2 methodDescriptor = setPinCodeMethod;
            if (methodDescriptor == null) {
                synchronized (TalnoLiaStubs.class) {
                    methodDescriptor = setPinCodeMethod;
                    if (methodDescriptor == null) {
                        o0_2.a_2 methodBuilder = o0_2.b();
                        methodBuilder.c = o0_2.c_2.UNARY;
                        methodBuilder.d = o0_2.a("talnolia.TalnoLia", "SetPinCode");
                        methodBuilder.e = true;
                        Talnolia$PinCodeRequest defaultInstance = Talnolia$PinCodeRequest.getDefaultInstance();
                        ExtensionRegistryLite registry = ja.b_2.a;
                        methodBuilder.a = new ja.b_2.a_2<>(defaultInstance);
                        Talnolia$PinCodeResponse defaultInstance_res = Talnolia$PinCodeResponse.getDefaultInstance();
                        methodBuilder.b = new ja.b_2.a_2<>(defaultInstance_res);
                        methodDescriptor = methodBuilder.a();
                        setPinCodeMethod = methodDescriptor;
                    }
                }
            }

            // The cast matches the PinCodeResponse type set on the descriptor above.
            return (Talnolia$PinCodeResponse) d.a(channel, methodDescriptor, b, request);
        }
    }
}
