// Stand-in for the ad-mediation host: runs tasks one by one on a background thread.
package core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskRunner {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskRunner");
        thread.setDaemon(true);
        return thread;
    });

    public static void run(Runnable task) {
        EXECUTOR.execute(task);
    }
}
