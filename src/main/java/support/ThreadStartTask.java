package support;

import java.util.TimerTask;

/**
 * Starts its thread when the timer fires.
 */
public class ThreadStartTask extends TimerTask {
    private final Thread thread;

    public ThreadStartTask(Thread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.start();
    }
}
