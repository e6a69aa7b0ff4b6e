package app.balancer.delegate;

import da.i0_2;
import da.y0_2;

/**
 * A load balancer that simply forwards all its calls to its delegate.
 */
public abstract class ForwardingLoadBalancer extends i0_2 {
    /**
     * Fetched on every call, so changing what it returns redirects later calls at once. e() is not
     * forwarded here; subclasses handle it themselves.
     */
    protected abstract i0_2 delegate();

    @Override
    public final boolean b() {
        return delegate().b();
    }

    @Override
    public final void c(y0_2 status) {
        delegate().c(status);
    }

    @Override
    public final void d(i0_2.g_2 addresses) {
        delegate().d(addresses);
    }

    @Override
    public final String toString() {
        m6.c_2.a_2 toStringHelper = m6.c_2.b(this);
        toStringHelper.b(delegate(), "delegate");
        return toStringHelper.toString();
    }
}
