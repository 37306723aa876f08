// Stand-in for the base class of a task-executor library (androidx arch): the common type of
// mainthread.HandlerHolder and mainthread.MainThreadDispatcher. Neither overrides anything, so it
// declares nothing.
package tasks;

public abstract class BaseTaskExecutor {
}
