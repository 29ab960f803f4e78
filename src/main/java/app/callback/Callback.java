package app.callback;

/**
 * 任务完成回调。
 */
public interface Callback extends Task {

    /**
     * 任务完成。
     */
    void onComplete();

}
