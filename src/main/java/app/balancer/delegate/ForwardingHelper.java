package app.balancer.delegate;

import da.b1_2;
import da.i0_2;

import java.util.concurrent.ScheduledExecutorService;

/**
 * A helper which forwards its method calls to another helper.
 */
public abstract class ForwardingHelper extends i0_2.d {
    /**
     * Fetched on every forwarded call. f(...) is not forwarded here; SwitchingHelper overrides it.
     */
    public abstract i0_2.d delegate();

    /**
     * Left non-final, unlike the other overrides, so a subclass may replace it.
     */
    @Override
    public i0_2.h_2 a(i0_2.a_2 args) {
        return delegate().a(args);
    }

    @Override
    public final da.d b() {
        return delegate().b();
    }

    @Override
    public final ScheduledExecutorService c() {
        return delegate().c();
    }

    @Override
    public final b1_2 d() {
        return delegate().d();
    }

    @Override
    public final void e() {
        delegate().e();
    }

    @Override
    public final String toString() {
        m6.c_2.a_2 toStringHelper = m6.c_2.b(this);
        toStringHelper.b(delegate(), "delegate");
        return toStringHelper.toString();
    }
}
