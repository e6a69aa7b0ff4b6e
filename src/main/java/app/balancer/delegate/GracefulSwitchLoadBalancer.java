package app.balancer.delegate;

import io.grpc.ConnectivityState;
import io.grpc.LoadBalancer;
import io.grpc.Status;

/**
 * A load balancer wrapper that switches gracefully between balancers.
 * <p>
 * A newly switched-to balancer only replaces the current one once the current balancer is out of
 * READY and the new one has reached READY. Until then, requests keep being load-balanced by the
 * current balancer.
 */
public final class GracefulSwitchLoadBalancer extends ForwardingLoadBalancer {

  /**
   * Last state and picker reported by the pending balancer. swapBalancer publishes them.
   */
  public ConnectivityState state;
  public LoadBalancer.SubchannelPicker pendingPicker;

  /**
   * Whether the current balancer last reported READY, as seen by {@link SwitchingHelper}.
   *
   * <p>While it is true, state updates of the current balancer are forwarded to the helper. When
   * the current balancer goes out of READY and a pending balancer exists, they are swapped.
   */
  public boolean currentIsReady;

  public LoadBalancer currentBalancer;
  public LoadBalancer pendingBalancer;
  public LoadBalancer.Factory currentFactory;
  public LoadBalancer.Factory pendingFactory;

  public final LoadBalancer.Helper helper;
  /**
   * Stands for "no balancer"; current and pending both start as this. An error reports
   * TRANSIENT_FAILURE, and addresses throw until a real balancer is switched to.
   */
  public final LoadBalancer failingBalancer =
      new LoadBalancer() {
        @Override
        public final void handleNameResolutionError(Status error) {
          GracefulSwitchLoadBalancer.this.helper.updateBalancingState(
              ConnectivityState.TRANSIENT_FAILURE,
              new LoadBalancer.FixedResultPicker(LoadBalancer.PickResult.withError(error)));
        }

        @Override
        public final void handleResolvedAddresses(LoadBalancer.ResolvedAddresses resolvedAddresses) {
          throw new IllegalStateException(
              "GracefulSwitchLoadBalancer must switch to a load balancing policy before"
                  + " handling ResolvedAddresses");
        }

        @Override
        public final void shutdown() {}
      };

  /**
   * Returns the same result for every pick.
   */
  public static final LoadBalancer.SubchannelPicker bufferPicker =
      new LoadBalancer.SubchannelPicker() {
        @Override
        public final LoadBalancer.PickResult pickSubchannel(LoadBalancer.PickSubchannelArgs args) {
          return LoadBalancer.PickResult.withNoResult();
        }

        @Override
        public final String toString() {
          return "BUFFER_PICKER";
        }
      };

  public GracefulSwitchLoadBalancer(LoadBalancer.Helper helper) {
    this.helper = helper;
    currentBalancer = pendingBalancer = failingBalancer;
  }

  /**
   * Pending first, then current. Unset slots hold failingBalancer, whose shutdown() does nothing.
   */
  @Override
  public final void shutdown() {
    pendingBalancer.shutdown();
    currentBalancer.shutdown();
  }

  @Override
  protected final LoadBalancer delegate() {
    // Calls go to the pending balancer when one exists, otherwise to the current one.
    return pendingBalancer == failingBalancer ? currentBalancer : pendingBalancer;
  }

  public final void swapBalancer() {
    // The pending picker is published before the old balancer is shut down. Pending then falls
    // back to failingBalancer.
    helper.updateBalancingState(state, pendingPicker);
    currentBalancer.shutdown();

    currentBalancer = pendingBalancer;
    currentFactory = pendingFactory;

    pendingBalancer = failingBalancer;
    pendingFactory = null;
  }
}
