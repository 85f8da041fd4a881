/*
 * Runs an action repeatedly on a named java.util.Timer thread after an initial delay, until stop
 * is called or the optional Condition returns false before a run. start and stop share the timer
 * and task fields. start is ignored while a task exists, and stop clears both so a later start
 * builds a fresh Timer.
 */
package com.talreren.base.util;

import java.util.Timer;
import java.util.TimerTask;

public class TimerHelper {

    private long delay;
    private long period;
    private Runnable action;
    private Condition condition;
    private String threadName = "TimerTaskHelper";

    private Timer timer;
    private TimerTask timerTask;

    public TimerHelper(Runnable action, long delay, long period, Condition condition) {
        this.action = action;
        this.delay = delay;
        this.period = period;
        this.condition = condition;
    }

    private TimerTask createTask() {
        return new TimerTask() {
            @Override
            public void run() {
                // The condition is checked before each run. A false result cancels the whole timer
                // from its own thread and skips this run.
                if (condition != null && !condition.check()) {
                    stop();
                    return;
                }
                action.run();
            }
        };
    }

    public void start() {
        if (timerTask == null) {
            timerTask = createTask();
            if (timer == null) {
                timer = new Timer(threadName);
            }
            // Timer.schedule throws unless delay is non-negative and period is positive.
            timer.schedule(timerTask, delay, period);
        }
    }

    public void stop() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            // A cancelled Timer cannot schedule again, so the field is cleared and start creates a
            // new one.
            timer.cancel();
            timer = null;
        }
    }

    public interface Condition {
        boolean check();
    }
}
