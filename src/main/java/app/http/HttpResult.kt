package app.http

import net.NetworkClient

/** One request's answer: the HTTP code (-1 when none came), the body and the status message. */
class HttpResult<T>(val code: Int, val data: T?, val msg: String?) {
    val isSuccess: Boolean get() = code in 200..299

    companion object {
        fun of(response: NetworkClient.Response) = HttpResult(response.code, response.content, response.msg)
    }
}
