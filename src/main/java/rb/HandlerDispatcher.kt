package rb

import qb.a1_2
import qb.b0_2

/**
 * Abstract base joining a1_2 and b0_2; mainDispatcher is typed as this.
 */
abstract class HandlerDispatcher : a1_2(),b0_2
