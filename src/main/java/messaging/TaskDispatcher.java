/*
 * Holds an executor supplied at construction and an initially empty ArrayMap; the class itself
 * submits no work and adds no entries.
 */
package messaging;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import androidx.collection.ArrayMap;

public final class TaskDispatcher {
    public final Executor executor;
    public final ArrayMap pendingTasks = new ArrayMap<>();

    public TaskDispatcher(ExecutorService executorService) {
        this.executor = executorService;
    }
}
