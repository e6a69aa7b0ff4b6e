package app.balancer.delegate;

import com.google.common.base.MoreObjects;
import io.grpc.LoadBalancer;
import io.grpc.Status;

/**
 * A load balancer that simply forwards all its calls to its delegate.
 */
public abstract class ForwardingLoadBalancer extends LoadBalancer {
    /**
     * Fetched on every call, so changing what it returns redirects later calls at once. shutdown() is not
     * forwarded here; subclasses handle it themselves.
     */
    protected abstract LoadBalancer delegate();

    @Override
    public final boolean canHandleEmptyAddressListFromNameResolution() {
        return delegate().canHandleEmptyAddressListFromNameResolution();
    }

    @Override
    public final void handleNameResolutionError(Status status) {
        delegate().handleNameResolutionError(status);
    }

    @Override
    public final void handleResolvedAddresses(LoadBalancer.ResolvedAddresses addresses) {
        delegate().handleResolvedAddresses(addresses);
    }

    @Override
    public final String toString() {
        MoreObjects.ToStringHelper toStringHelper = MoreObjects.toStringHelper(this);
        toStringHelper.add("delegate", delegate());
        return toStringHelper.toString();
    }
}
