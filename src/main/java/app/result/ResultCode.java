/*
 * Holds the shared status codes and message strings, and wraps one code with one message in an
 * unchanging pair. Success is 0, most failures are negative, and the system error is positive 100.
 * The constants are not linked to each other, so callers pair them themselves, e.g. new
 * ResultCode(CODE_NO_NETWORK, MSG_CHECK_NETWORK).
 */
package app.result;

public class ResultCode {

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_CANCELLED = -1004;

    /**
     * 系统错误码
     */
    public static final int CODE_SYSTEM_ERROR = 100;
    /**
     * 参数错误码
     */
    public static final int CODE_INVALID_PARAM = -202;
    /**
     * 未初始化码
     */
    public static final int CODE_NOT_INITIALIZED = -203;
    /**
     * 网络未连接
     */
    public static final int CODE_NO_NETWORK = -204;
    /**
     * 未登录码
     */
    public static final int CODE_NOT_LOGGED_IN = -205;
    /**
     * 网络异常
     */
    public static final int CODE_NETWORK_ERROR = -206;

    public static final String MSG_SUCCESS = "成功";
    public static final String MSG_CANCELLED = "您好，您已取消操作";
    public static final String MSG_SYSTEM_ERROR = "系统错误，请稍后再试";
    public static final String MSG_INVALID_PARAM = "参数错误";
    public static final String MSG_NOT_INITIALIZED = "SDK还未初始化完成";
    public static final String MSG_CHECK_NETWORK = "请检查网络连接";
    public static final String MSG_NETWORK_ERROR = "网络异常，请保持网络连接畅通，再重新操作";
    public static final String MSG_NOT_LOGGED_IN = "当前为未登录状态";


    /**
     * Both fields are final and set only in the constructor, so an instance never changes after
     * creation.
     */
    private final int code;
    private final String message;

    public ResultCode(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
