/*
 * Wraps another Helper: each forwarded call fetches delegate() at call time, so a subclass can
 * change the target between calls without rebuilding the wrapper. The logger, executor,
 * synchronization context, name refresh and toString paths are final, while createSubchannel,
 * createOobChannel and getAuthority stay open for subclasses to intercept.
 */
package app.balancer.delegate;

import com.google.common.base.MoreObjects;
import io.grpc.ChannelLogger;
import io.grpc.EquivalentAddressGroup;
import io.grpc.LoadBalancer;
import io.grpc.ManagedChannel;
import io.grpc.SynchronizationContext;

import java.util.concurrent.ScheduledExecutorService;

/**
 * A helper which forwards its method calls to another helper.
 */
public abstract class ForwardingHelper extends LoadBalancer.Helper {
    /**
     * Fetched on every forwarded call. updateBalancingState(...) is not forwarded here; SwitchingHelper overrides it.
     */
    public abstract LoadBalancer.Helper delegate();

    /**
     * Not final, so a subclass can wrap or replace subchannel creation while the other calls still
     * go to the delegate.
     */
    @Override
    public LoadBalancer.Subchannel createSubchannel(LoadBalancer.CreateSubchannelArgs args) {
        return delegate().createSubchannel(args);
    }

    @Override
    public ManagedChannel createOobChannel(EquivalentAddressGroup eag, String authority) {
        return delegate().createOobChannel(eag, authority);
    }

    @Override
    public String getAuthority() {
        return delegate().getAuthority();
    }

    /**
     * Final, so logging, scheduling and synchronization always use the delegate's instances.
     */
    @Override
    public final ChannelLogger getChannelLogger() {
        return delegate().getChannelLogger();
    }

    @Override
    public final ScheduledExecutorService getScheduledExecutorService() {
        return delegate().getScheduledExecutorService();
    }

    @Override
    public final SynchronizationContext getSynchronizationContext() {
        return delegate().getSynchronizationContext();
    }

    @Override
    public final void refreshNameResolution() {
        delegate().refreshNameResolution();
    }

    @Override
    public final String toString() {
        // Calls delegate() at print time, so the text shows whichever helper is currently the
        // target.
        MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
        toStringHelper.add("delegate", delegate());
        return toStringHelper.toString();
    }
}
