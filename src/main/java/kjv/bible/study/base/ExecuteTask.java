package kjv.bible.study.base;

/**
 * One unit of background work for ExecuteTaskManager. doTask runs off the main thread, fills the
 * subclass's result fields and returns the task that the callback receives.
 */
public abstract class ExecuteTask {

    public abstract ExecuteTask doTask();
}
