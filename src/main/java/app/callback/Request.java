package app.callback;

/**
 * 创建任务的请求。
 */
public class Request {
}
