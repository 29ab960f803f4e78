package app.callback;

/**
 * 任务提供者。
 */
public interface Factory {

    /**
     * 创建一个任务。
     */
    Task create(Request request);
}
