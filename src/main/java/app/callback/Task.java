package app.callback;

/**
 * 任务。
 */
public interface Task {
}
