// Replacement for the framework's run loop: queued and debounced tasks, run by the host's pump.
package tasty.runloop;

import java.util.Comparator;
import java.util.PriorityQueue;

import javax.inject.Inject;

import lombok.RequiredArgsConstructor;

public class RunLoop {
    private record Task(long due, long order, Runnable runnable) { }

    private final PriorityQueue<Task> queue =
            new PriorityQueue<>(Comparator.comparingLong(Task::due).thenComparingLong(Task::order));
    private long order;

    @Inject
    public RunLoop() { }

    /** Queues the task for the next pass; callable from any thread. */
    public void next(Runnable runnable) {
        add(0, runnable);
    }

    public Debouncer debounce(long ms, Runnable runnable) {
        return new Debouncer(ms, runnable);
    }

    private synchronized Task add(long delay, Runnable runnable) {
        Task task = new Task(System.currentTimeMillis() + delay, order++, runnable);
        queue.add(task);
        notifyAll();
        return task;
    }

    /** The host's pump: runs due tasks on the calling thread, waiting for timers, until none is left. */
    public void runUntilIdle() {
        while (true) {
            Task task;
            synchronized (this) {
                task = queue.peek();
                if (null == task) return;
                long wait = task.due() - System.currentTimeMillis();
                if (wait > 0) {
                    try {
                        wait(wait);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                    continue;
                }
                queue.poll();
            }
            task.runnable().run();
        }
    }

    @RequiredArgsConstructor
    public class Debouncer {
        private final long delay;
        private final Runnable runnable;
        private Task pending;

        /** Starts the delay again, dropping a run that is still pending. */
        public void schedule() {
            synchronized (RunLoop.this) {
                cancel();
                pending = add(delay, runnable);
            }
        }

        public void cancel() {
            synchronized (RunLoop.this) {
                queue.remove(pending);
            }
        }
    }
}
