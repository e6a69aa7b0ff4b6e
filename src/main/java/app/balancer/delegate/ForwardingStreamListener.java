package app.balancer.delegate;

import da.n0_2;

/**
 * A stream listener which forwards all its method calls to another stream listener.
 */
public abstract class ForwardingStreamListener extends da.h_2 {
    /**
     * Fetched again on every call and dereferenced straight away, so it must not return null.
     */
    protected abstract da.h_2 delegate();

    /**
     * Every override is final and only forwards, so a subclass changes behaviour only through the
     * object delegate() returns.
     */
    @Override
    public final void K(int count) {
        delegate().K(count);
    }

    @Override
    public final void T(int count) {
        delegate().T(count);
    }

    @Override
    public final void Z() {
        delegate().Z();
    }

    @Override
    public final void a0() {
        delegate().a0();
    }

    @Override
    public final void b0(n0_2 metadata) {
        delegate().b0(metadata);
    }

    @Override
    public final void c0() {
        delegate().c0();
    }

    @Override
    public final void d0(da.a_2 attributes, n0_2 metadata) {
        delegate().d0(attributes, metadata);
    }

    @Override
    public final void L(long size, int count) {
        delegate().L(size, count);
    }

    @Override
    public final void M(long size) {
        delegate().M(size);
    }

    @Override
    public final void N(long size) {
        delegate().N(size);
    }

    @Override
    public final void U(long size, int count, long secondSize) {
        delegate().U(size, count, secondSize);
    }

    @Override
    public final void V(long size) {
        delegate().V(size);
    }

    @Override
    public final void W(long size) {
        delegate().W(size);
    }

    /**
     * The string shows the delegate.
     */
    @Override
    public final String toString() {
        m6.c_2.a_2 toStringHelper = m6.c_2.b(this);
        toStringHelper.b(delegate(), "delegate");
        return toStringHelper.toString();
    }
}
