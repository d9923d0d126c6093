/*
 * Declares scheduling of a work request that returns a TaskResult, plus per-task run and
 * completion checks.
 */
package app.work;

import tasks.Task;

public interface WorkScheduler {
    results.TaskResult schedule(androidx.work.e_2 request);

    boolean canRun(Task task);

    boolean isDone(Task task);
}
