/*
 * Builds each cashdesk request body from its inputs and hands a blocking HTTP call to request.
 * request runs the call on a ThreadPlus worker, parses the text with Gson into the answer type and
 * reports back on the UI thread. Each request registers a Disposable with the DisposableModel, and
 * its dispose sets a flag so that a late answer is dropped. The optional NetworkLegListener hears
 * whether the server answered at all, which is separate from whether the answer parsed.
 */
package countermodel

import app.http.HttpResult
import app.net.HttpRequests
import com.alralin.nounsdk.proguard.v.AnswerCallback
import com.alralin.nounsdk.proguard.v.NetworkLegListener
import com.alralin.nounsdk.proguard.v.Disposable
import com.android.ttcjpaysdk.integrated.counter.data.CounterResponseBean
import com.android.ttcjpaysdk.integrated.counter.data.QuerySignInfoResp
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import com.bytedance.ug.sdk.luckycat.utils.thread.ThreadPlus
import com.google.gson.Gson
import mvp.DisposableModel
import net.NetworkClient
import org.json.JSONObject

/**
 * The counter's trade requests on the app's API client, made off the main thread. Answers come
 * back on the main thread, unless the model was disposed first.
 */
class CounterModel : DisposableModel() {

    fun fetchTradeCreateByToken(token: String?, requestParam: JSONObject?, callback: AnswerCallback<CounterResponseBean?>, net: NetworkLegListener) {
        // requestParam's fields go in first; a null token is sent as "" and overrides any token
        // key already there.
        val body = fields(requestParam).apply { put("token", token.orEmpty()) }
        request(CounterResponseBean::class.java, callback, net) { HttpRequests.postJson(url(TRADE_CREATE_BY_TOKEN), body, null, false) }
    }

    fun fetchTradeCreate(queryParams: Map<String?, String?>?, callback: AnswerCallback<CounterResponseBean?>, net: NetworkLegListener) {
        val body = HashMap<String, Any>()
        // Null keys are skipped and null values become "", and the map is sent as a form body.
        queryParams?.forEach { (k, v) -> if (k != null) body[k] = v.orEmpty() }
        request(CounterResponseBean::class.java, callback, net) { HttpRequests.postForm(url(TRADE_CREATE), body, null, false) }
    }

    fun fetchSignInfo(queryParams: String?, callback: AnswerCallback<QuerySignInfoResp?>, net: NetworkLegListener) {
        // The raw string is appended after "?" without encoding; null or empty adds nothing.
        val query = if (queryParams.isNullOrEmpty()) "" else "?$queryParams"
        request(QuerySignInfoResp::class.java, callback, net) { HttpRequests.get(url(QUERY_SIGN_INFO) + query, null, false) }
    }

    fun fetchTradeQuery(queryPayParams: Map<String?, String?>?, requestParam: JSONObject?, callback: AnswerCallback<TradeQueryBean?>) {
        val body = fields(requestParam)
        // Pay params are put after requestParam's fields, so on a shared key the pay param wins.
        queryPayParams?.forEach { (k, v) -> if (k != null) body[k] = v.orEmpty() }
        request(TradeQueryBean::class.java, callback, null) { HttpRequests.postJson(url(TRADE_QUERY), body, null, false) }
    }

    private fun fields(json: JSONObject?): MutableMap<String, Any> {
        val out = HashMap<String, Any>()
        json?.keys()?.forEach { out[it] = json.get(it) }
        return out
    }

    private fun url(path: String) = NetworkClient.buildUrl(path)

    /** The answer is parsed into [type]; no answer or one that doesn't parse is a failure. */
    private fun <T> request(type: Class<T>, callback: AnswerCallback<T?>, net: NetworkLegListener?, call: () -> HttpResult<String>?) {
        // Set by dispose and read only once the answer reaches the UI thread, so a disposed
        // request still makes its network call.
        var disposed = false
        addDisposable(object : Disposable {
            override fun dispose() {
                disposed = true
            }
        })
        ThreadPlus.submitRunnable {
            val result = call()
            // Parsing runs on the worker. For example, a successful result whose text Gson can't
            // read gives a null parsed value, so net hears onAnswered but the callback gets
            // onFailure.
            val parsed = if (result?.isSuccess == true) parse(result.data, type) else null
            ThreadPlus.runInUIThread {
                if (disposed) return@runInUIThread
                if (result?.isSuccess == true) net?.onAnswered() else net?.onNoAnswer()
                if (parsed != null) callback.onSuccess(parsed) else callback.onFailure(result?.msg ?: "no answer", result?.data)
            }
        }
    }

    private fun <T> parse(json: String?, type: Class<T>): T? = try {
        Gson().fromJson(json, type)
    } catch (e: Exception) {
        null
    }

    companion object {
        const val TRADE_CREATE = "/gateway-u/cashdesk/trade_create"
        const val TRADE_CREATE_BY_TOKEN = "/gateway-u/cashdesk/trade_create_by_token"
        const val QUERY_SIGN_INFO = "/gateway-u/cashdesk/query_sign_info"
        const val TRADE_QUERY = "/gateway-u/cashdesk/trade_query"
    }
}
