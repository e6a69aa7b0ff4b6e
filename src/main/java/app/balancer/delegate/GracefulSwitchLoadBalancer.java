package app.balancer.delegate;

import da.i0_2;
import da.m_2;
import da.y0_2;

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
  public m_2 state;
  public i0_2.i_2 pendingPicker;

  /**
   * Whether the current balancer last reported READY, as seen by {@link SwitchingHelper}.
   *
   * <p>While it is true, state updates of the current balancer are forwarded to the helper. When
   * the current balancer goes out of READY and a pending balancer exists, they are swapped.
   */
  public boolean currentIsReady;

  public i0_2 currentBalancer;
  public i0_2 pendingBalancer;
  public i0_2.b_2 currentFactory;
  public i0_2.b_2 pendingFactory;

  public final i0_2.d helper;
  /**
   * Stands for "no balancer"; current and pending both start as this. An error reports
   * TRANSIENT_FAILURE, and addresses throw until a real balancer is switched to.
   */
  public final i0_2 failingBalancer =
      new i0_2() {
        @Override
        public final void c(y0_2 error) {
          GracefulSwitchLoadBalancer.this.helper.f(
              m_2.TRANSIENT_FAILURE, new i0_2.c_2(i0_2.e_2.a(error)));
        }

        @Override
        public final void d(i0_2.g_2 resolvedAddresses) {
          throw new IllegalStateException(
              "GracefulSwitchLoadBalancer must switch to a load balancing policy before"
                  + " handling ResolvedAddresses");
        }

        @Override
        public final void e() {}
      };

  /**
   * Returns the same result for every pick.
   */
  public static final i0_2.i_2 bufferPicker =
      new i0_2.i_2() {
        @Override
        public final i0_2.e_2 a(i0_2.f_2 args) {
          return i0_2.e_2.e;
        }

        @Override
        public final String toString() {
          return "BUFFER_PICKER";
        }
      };

  public GracefulSwitchLoadBalancer(WrappingLoadBalancer.ChildHelper helper) {
    this.helper = helper;
    currentBalancer = pendingBalancer = failingBalancer;
  }

  /**
   * Pending first, then current. Unset slots hold failingBalancer, whose e() does nothing.
   */
  @Override
  public final void e() {
    pendingBalancer.e();
    currentBalancer.e();
  }

  @Override
  protected final i0_2 delegate() {
    // Calls go to the pending balancer when one exists, otherwise to the current one.
    return pendingBalancer == failingBalancer ? currentBalancer : pendingBalancer;
  }

  public final void swapBalancer() {
    // The pending picker is published before the old balancer is shut down. Pending then falls
    // back to failingBalancer.
    helper.f(state, pendingPicker);
    currentBalancer.e();

    currentBalancer = pendingBalancer;
    currentFactory = pendingFactory;

    pendingBalancer = failingBalancer;
    pendingFactory = null;
  }
}
