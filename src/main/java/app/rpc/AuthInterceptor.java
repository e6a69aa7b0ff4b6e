/*
 * gRPC client interceptor that attaches a fixed set of metadata to every outgoing call.
 * interceptCall creates the next call on the channel and wraps it in AuthenticatedCall.
 * AuthenticatedCall's start merges the stored credentials into the request headers before
 * delegating, so these entries go out with the call's initial headers.
 */
package app.rpc;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.ClientInterceptor;
import io.grpc.ForwardingClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;

public final class AuthInterceptor implements ClientInterceptor {
    public final Metadata credentials;

    public AuthInterceptor(Metadata credentials) {
        this.credentials = credentials;
    }

    @Override
    public <ReqT, RespT> AuthenticatedCall<ReqT, RespT> interceptCall(
            MethodDescriptor<ReqT, RespT> method, CallOptions callOptions, Channel next) {
        return new AuthenticatedCall<>(next.newCall(method, callOptions));
    }

    public final class AuthenticatedCall<ReqT, RespT>
            extends ForwardingClientCall.SimpleForwardingClientCall<ReqT, RespT> {
        public AuthenticatedCall(ClientCall<ReqT, RespT> next) {
            super(next);
        }

        @Override
        public void start(
                ClientCall.Listener<RespT> responseListener, Metadata headers) {
            // The merge must come before delegate().start because headers are sent when the call
            // starts; merge adds values, so a key already present gains extra values instead of
            // being replaced.
            headers.merge(credentials);
            delegate().start(responseListener, headers);
        }
    }
}
