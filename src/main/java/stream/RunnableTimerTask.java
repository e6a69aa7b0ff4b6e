package stream;

import java.util.TimerTask;

/**
 * Runs the given task each time the timer fires.
 */
public final class RunnableTimerTask extends TimerTask {
    private final Runnable task;

    public RunnableTimerTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
