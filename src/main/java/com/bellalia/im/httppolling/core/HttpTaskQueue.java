package com.bellalia.im.httppolling.core;

import java.util.LinkedList;

/**
 * 串行执行的网络任务队列: one task at a time, in the order they were added (main thread).
 */
public class HttpTaskQueue {

    public interface Task {
        /** runs the task; it calls done.run() when it has finished, whatever the outcome */
        void execute(Runnable done);
    }

    private static HttpTaskQueue instance;

    private final LinkedList<Task> mTasks = new LinkedList<Task>();
    private boolean mRunning;

    public static synchronized HttpTaskQueue getInstance() {
        if (instance == null) {
            instance = new HttpTaskQueue();
        }
        return instance;
    }

    public synchronized void add(Task task) {
        mTasks.add(task);
        if (!mRunning) {
            next();
        }
    }

    private synchronized void next() {
        final Task task = mTasks.poll();
        mRunning = task != null;
        if (task != null) {
            task.execute(new Runnable() {
                private boolean called;

                @Override
                public void run() {
                    if (!called) {
                        called = true;
                        next();
                    }
                }
            });
        }
    }
}
