/*
 * Combines seven constraint controllers and reports to a callback which work specs currently
 * satisfy all of them. The tracker registers itself as listener on each controller. When a
 * controller reports specs as met, each spec is checked again against every controller, and only
 * specs that pass all checks go on to the callback. Not-met reports are passed through unchanged.
 * Every entry point holds the same lock, so controller state is never read while replaceWorkSpecs
 * or reset is changing it.
 */
package work.constraints

import app.model.WorkSpec
import controllers.BatteryChargingController
import controllers.BatteryNotLowController
import controllers.ConstraintController
import controllers.ConstraintController.ConstraintListener
import controllers.NetworkConnectedController
import controllers.NetworkMeteredController
import controllers.NetworkNotRoamingController
import controllers.NetworkNotSuspendedController
import controllers.StorageNotLowController
import androidx.work.Logger
import trackers.ConstraintTrackers
import work.constraints.WorkConstraintsTrackerLog.TAG

class WorkConstraintsTracker(trackers: ConstraintTrackers, @JvmField val callback: WorkConstraintsCallback?) :
    ConstraintListener {
    @JvmField
    val controllers: Array<ConstraintController<*>>
    @JvmField
    val lock = Any()

    init {
        val networkStateTracker = trackers.networkStateTracker
        // The four network controllers share one network state tracker and differ only in the
        // condition each checks.
        controllers = arrayOf(
            BatteryChargingController(trackers.batteryChargingTracker),
            BatteryNotLowController(trackers.batteryNotLowTracker),
            StorageNotLowController(trackers.storageNotLowTracker),

            NetworkConnectedController(networkStateTracker),
            NetworkNotSuspendedController(networkStateTracker),
            NetworkNotRoamingController(networkStateTracker),
            NetworkMeteredController(networkStateTracker)
        )
    }

    override fun onConstraintsMet(workSpecs: ArrayList<WorkSpec>) {
        synchronized(lock) {
            val constrainedWorkSpecIds: MutableList<WorkSpec> = mutableListOf()
            for (workSpec in workSpecs) {
                // A single controller reporting met says nothing about the other controllers, so
                // every spec is checked against all of them here.
                if (isUnconstrained(workSpec.id)) {
                    constrainedWorkSpecIds.add(workSpec)
                }
            }
            for (workSpec in constrainedWorkSpecIds) {
                Logger.get().debug(TAG, "Constraints met for " + workSpec)
            }
            // The callback is called even when no spec passed, in which case it receives an empty
            // list.
            callback?.onAllConstraintsMet(constrainedWorkSpecIds)
        }
    }

    override fun onConstraintsNotMet(workSpecs: ArrayList<WorkSpec>) {
        synchronized(lock) {
            // No filtering is needed here, because one failing controller is enough to block a
            // spec.
            callback?.onAllConstraintsNotMet(workSpecs)
        }
    }

    /**
     * Determines whether constraints are met for the given `workSpecId`, by checking *all* controllers.
     */
    fun isUnconstrained(workSpecId: String): Boolean {
        synchronized(lock) {
            // A controller blocks the id only if it has a current value, that value is
            // constrained, and it tracks the id. A controller with a null value never blocks.
            val firstFailingController = controllers
                .firstOrNull {
                    val controllerCurrentValue = it.currentValue
                    (controllerCurrentValue != null)
                            && (it.isConstrained(controllerCurrentValue))
                            && (it.workSpecIds.contains(workSpecId))
                }
            if (firstFailingController != null) {
                Logger.get()
                    .debug(TAG, "Work " + workSpecId + " constrained by " + firstFailingController.javaClass.simpleName)
            }
            return firstFailingController == null
        }
    }

    /**
     * Replaces the current list of [WorkSpec] to track for constraints.
     *
     * @param workSpecs The new list of [WorkSpec] to track for constraints
     */
    fun replaceWorkSpecs(workSpecs: Iterable<WorkSpec>) {
        synchronized(lock) {
            for (controller in controllers) {
                // Detaching first, before the specs are replaced, keeps controllers from calling
                // back in with a half-updated set.
                if (controller.listener != null) {
                    controller.listener = null
                    controller.updateListener(null, controller.currentValue)
                }
            }
            for (controller in controllers) {
                controller.replaceWorkSpecs(workSpecs)
            }
            for (controller in controllers) {
                // The check uses identity, so listeners are reattached only where they were
                // cleared or never set. Each controller gets its current value along with this
                // tracker.
                if (controller.listener !== this) {
                    controller.listener = this
                    controller.updateListener(this, controller.currentValue)
                }
            }
        }
    }

    /**
     * Resets the [WorkSpec]s being tracked for constraints.
     */
    fun reset() {
        synchronized(lock) {
            for (controller in controllers) {
                // Only controllers that still track specs are cleared and removed from their
                // tracker.
                if (controller.matchingWorkSpecs.isNotEmpty()) {
                    controller.matchingWorkSpecs.clear()
                    controller.tracker.removeListener(controller)
                }
            }
        }
    }
}
