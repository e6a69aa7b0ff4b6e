package app.balancer.delegate;

import da.i0_2;
import da.m_2;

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
  public i0_2 owner;

  public SwitchingHelper(GracefulSwitchLoadBalancer parent) {
    this.parent = parent;
  }

  @Override
  public final i0_2.d delegate() {
    return parent.helper;
  }

  @Override
  public final void f(m_2 newState, final i0_2.i_2 newPicker) {
    // Updates from the pending balancer are held rather than forwarded, until it reports READY.
    if (owner == parent.pendingBalancer) {
      b7.a_2.u(
          "there's pending lb while current lb has been out of READY", parent.currentIsReady);
      parent.state = newState;
      parent.pendingPicker = newPicker;
      if (newState == m_2.READY) {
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
    parent.currentIsReady = newState == m_2.READY;
    // Forward while the current balancer is READY or nothing is pending;
    // otherwise swap in the pending balancer.
    if (parent.currentIsReady || parent.pendingBalancer == parent.failingBalancer) {
      parent.helper.f(newState, newPicker);
    } else {
      parent.swapBalancer();
    }
  }
}
