package app.rpc;

import androidx.fragment.app.y_2;

import da.c_2;
import da.e_2;
import da.n0_2;
import da.o0_2;
import da.v;

/**
 * Interceptor that gives every call it wraps the same credentials.
 */
public final class AuthInterceptor implements da.f_2 {
    public final n0_2 credentials;

    public AuthInterceptor(n0_2 credentials) {
        this.credentials = credentials;
    }

    @Override
    public AuthenticatedCall a(
            o0_2 method, c_2 callOptions, y_2 next) {
        return new AuthenticatedCall<>(next.O(method, callOptions));
    }

    public final class AuthenticatedCall<ReqT, RespT>
            extends v.a_2<ReqT, RespT> {
        public AuthenticatedCall(e_2<ReqT, RespT> next) {
            super(next);
        }

        @Override
        public void e(
                e_2.a_2<RespT> responseListener, n0_2 headers) {
            headers.d(credentials);
            a.e(responseListener, headers);
        }
    }
}
