package kjv.bible.study.base;

import com.minovex.library.base.MainHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs ExecuteTasks on a background thread and hands each result to its callback on the main
 * thread. A task removed before its result arrives gets no callback.
 */
public class ExecuteTaskManager {
    private static final ExecuteTaskManager sInstance = new ExecuteTaskManager();

    private ExecutorService mExecutor;
    /**
     * The callback waiting for each queued task. A newer getData on the same task replaces it.
     */
    private final Map<ExecuteTask, OnTaskDoneListener> mPending = new HashMap<>();

    public interface OnTaskDoneListener {
        void onTaskDone(ExecuteTask task);
    }

    private ExecuteTaskManager() {
    }

    public static ExecuteTaskManager getInstance() {
        return sInstance;
    }

    public synchronized void init() {
        if (mExecutor == null) {
            mExecutor = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "ExecuteTaskManager");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public void getData(final ExecuteTask task, final OnTaskDoneListener listener) {
        if (task == null) {
            return;
        }
        synchronized (this) {
            init();
            mPending.put(task, listener);
        }
        mExecutor.submit(() -> {
            final ExecuteTask result = task.doTask();
            MainHandler.post(() -> {
                OnTaskDoneListener current;
                synchronized (ExecuteTaskManager.this) {
                    current = mPending.remove(task);
                }
                if (current != null) {
                    current.onTaskDone(result);
                }
            });
        });
    }

    public synchronized void removeExecuteTask(ExecuteTask task) {
        mPending.remove(task);
    }
}
