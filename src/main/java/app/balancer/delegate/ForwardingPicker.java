/*
 * Wraps a LoadBalancer.Subchannel and passes every overridden call to delegate(), which is fetched
 * again on each call; all five methods are final, so a subclass only chooses the target.
 */
package app.balancer.delegate;

import io.grpc.ChannelLogger;
import io.grpc.EquivalentAddressGroup;
import io.grpc.LoadBalancer;

import java.util.List;

/**
 * Forwards all the method calls to another delegate of the same type.
 */
public abstract class ForwardingPicker extends LoadBalancer.Subchannel {
    protected abstract LoadBalancer.Subchannel delegate();

    @Override
    public final List<EquivalentAddressGroup> getAllAddresses() {
        return delegate().getAllAddresses();
    }

    @Override
    public final ChannelLogger getChannelLogger() {
        return delegate().getChannelLogger();
    }

    @Override
    public final Object getInternalSubchannel() {
        return delegate().getInternalSubchannel();
    }

    @Override
    public final void requestConnection() {
        delegate().requestConnection();
    }

    @Override
    public final void shutdown() {
        // Closing the wrapper closes the wrapped subchannel; no state is kept here.
        delegate().shutdown();
    }
}
