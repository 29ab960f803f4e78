/*
 * Pairs negative result codes with user-facing messages for the login-required and
 * already-verified real-name cases.
 */
package app.realname;

public class RealNameCodes {

    public static final int LOGIN_REQUIRED_CODE = -4001;
    public static final int ALREADY_REAL_NAME_CODE = -5001;

    public static final String LOGIN_REQUIRED_MESSAGE = "请先登录";
    public static final String ALREADY_REAL_NAME_MESSAGE = "当前用户已经实名，不需要再展示实名制弹窗";
}
