package app.balancer.delegate;

import com.google.common.base.Preconditions;
import io.grpc.ConnectivityState;
import io.grpc.LoadBalancer;

/**
 * Helper given to a child balancer; routes the child's state and picker updates depending on
 * whether the child is the current or the pending balancer of the owning load balancer.
 */
public final class SwitchingHelper extends ForwardingHelper {
  public final GracefulSwitchLoadBalancer parent;
  /**
   * The balancer this helper belongs to, compared by identity with the parent's current and
   * pending balancers.
   */
  public LoadBalancer owner;

  public SwitchingHelper(GracefulSwitchLoadBalancer parent) {
    this.parent = parent;
  }

  @Override
  public final LoadBalancer.Helper delegate() {
    return parent.helper;
  }

  @Override
  public final void updateBalancingState(ConnectivityState newState, final LoadBalancer.SubchannelPicker newPicker) {
    // Updates from the pending balancer are held rather than forwarded, until it reports READY.
    if (owner == parent.pendingBalancer) {
      Preconditions.checkState(
          parent.currentIsReady, "there's pending lb while current lb has been out of READY");
      parent.state = newState;
      parent.pendingPicker = newPicker;
      if (newState == ConnectivityState.READY) {
        parent.swapBalancer();
      }
      return;
    }

    if (owner != parent.currentBalancer) {
      // ignore updates from a balancer that is neither pending nor current
      return;
    }
    // Recorded on every update from the current balancer, including the update that triggers a
    // swap.
    parent.currentIsReady = newState == ConnectivityState.READY;
    // Forward while the current balancer is READY or nothing is pending;
    // otherwise swap in the pending balancer.
    if (parent.currentIsReady || parent.pendingBalancer == parent.failingBalancer) {
      parent.helper.updateBalancingState(newState, newPicker);
    } else {
      parent.swapBalancer();
    }
  }
}
