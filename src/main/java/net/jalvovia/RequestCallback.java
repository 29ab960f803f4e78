/*
 * Lifecycle hooks for one request (start, progress, success or failure, finish), each passed the
 * request R so a single callback can tell requests apart; the class also holds numbered result
 * codes with their messages.
 */
package net.jalvovia;

import net.model.NetResult;

public abstract class RequestCallback<T, R extends Request2> {

    /**
     * Every hook is an empty default, so a subclass overrides only the ones it needs.
     */
    public void onStart(R request) {

    }

    public void onSuccess(R request, NetResult<T, R> result) {
    }

    public void onFailure(R request, NetResult<T, R> result) {
    }

    /**
     * The request layer reports errors here; consumers override onFailure.
     */
    public void onError(R request, NetResult<T, R> result) {
        // A subclass that overrides onError without calling super stops onFailure from being
        // reached.
        onFailure(request, result);
    }

    /**
     * currentSize and totalSize are floats, so byte counts above 2^24 lose precision.
     */
    public void onProgress(R request, float currentProgress, float currentSize, float totalSize) {
    }

    public void onFinish(R request) {
    }

    /**
     * Codes run from 10000 to 10007 in steps of one; SUCCESS_CODE is the single success value and
     * the rest name failure kinds, each paired with the message constant below it.
     */
    public static final int SUCCESS_CODE = 10000;
    public static final String SUCCESS_MESSAGE = "网络请求成功";
    public static final int NETWORK_FAILED_CODE = 10001;
    public static final String NETWORK_FAILED_MESSAGE = "网络请求失败，请重试(10001)";
    public static final int NETWORK_ERROR_CODE = 10002;
    public static final String NETWORK_ERROR_MESSAGE = "网络异常，请保持网络连接畅通，再重新操作";
    public static final int REQUEST_ERROR_CODE = 10003;
    public static final String REQUEST_ERROR_MESSAGE = "网络请求失败，请重试(10003)";
    public static final int REQUEST_TIMEOUT_CODE = 10004;
    public static final String REQUEST_TIMEOUT_MESSAGE = "网络请求失败，请重试(10004)";
    public static final int RETRY_LIMIT_CODE = 10005;
    public static final String RETRY_LIMIT_MESSAGE = "网络请求失败，请重试(10005)";
    public static final int SERVER_ERROR_CODE = 10006;
    public static final String SERVER_ERROR_MESSAGE = "网络请求失败，请重试(10006)";
    public static final int UNKNOWN_CODE = 10007;
    public static final String UNKNOWN_MESSAGE = "网络请求失败，请重试(100017)";
}
