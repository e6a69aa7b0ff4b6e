package app.balancer.delegate;

import da.i0_2;
import da.t;

import java.util.List;

/**
 * Forwards all the method calls to another delegate of the same type.
 */
public abstract class ForwardingPicker extends i0_2.h_2 {
    /**
     * Fetched on each call, so the target may change between calls. All overrides are final.
     */
    protected abstract i0_2.h_2 delegate();

    @Override
    public final List<t> b() {
        return delegate().b();
    }

    @Override
    public final da.d d() {
        return delegate().d();
    }

    @Override
    public final Object e() {
        return delegate().e();
    }

    @Override
    public final void f() {
        delegate().f();
    }

    @Override
    public final void g() {
        delegate().g();
    }
}
