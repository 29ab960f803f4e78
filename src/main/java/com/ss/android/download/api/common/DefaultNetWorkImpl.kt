/*
 * Sends download HTTP requests through a retrofit-style NetworkProvider fetched from RuntimeHub.
 * Each call splits its URL with parseUrl into three parts: a base of scheme, host and port used to
 * create the API object, a path passed per request, and a decoded query map. execute runs GET or
 * POST synchronously on the calling thread and reports through IHttpCallback. postBody sends raw
 * bytes asynchronously with enqueue. In all three paths a successful non-empty body goes to
 * onResponse, while an empty body or a failed status goes to onError.
 */
package com.ss.android.download.api.common

import a0.RuntimeHub
import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.mime.TypedByteArray
import com.ss.android.download.api.config.DownloadNetworkFactory
import com.ss.android.download.api.config.IHttpCallback
import x.NetworkProvider
import x.RequestApi
import java.io.IOException
import java.net.URLDecoder

class DefaultNetWorkImpl : DownloadNetworkFactory {
    private fun appendQueryParams(url: String, params: Map<String, Any>?): String {
        return runCatching {
            // 支持无参
            if (params.isNullOrEmpty()) return url

            val builder = Uri.parse(url).buildUpon()

            params.forEach { (key, value) ->
                builder.appendQueryParameter(key, value.toString())
            }

            return builder.build().toString()
        }.getOrElse {
            return url
        }
    }

    @Throws(IOException::class)
    private fun parseUrl(
        url: String?,
        queryMap: MutableMap<String?, String?>?
    ): Pair<String, String?> {
        if (TextUtils.isEmpty(url)) {
            throw IOException("parseUrl url is null !!!")
        }

        try {
            val uri = Uri.parse(url)
            val urlBuffer = StringBuilder()

            // build url
            val scheme = uri.scheme
            val host = uri.host
            val port = uri.port

            if (host != null) {
                if (scheme != null) {
                    urlBuffer.append(scheme).append("://")
                }
                urlBuffer.append(host)
                // Uri.port is -1 when the URL gives no explicit port, so a port is appended only
                // when one is written.
                if (port > 0) {
                    urlBuffer.append(':').append(port)
                }
            }

            val baseUrl = urlBuffer.toString()
            val path = uri.encodedPath
            // build query
            if (queryMap != null) {
                val queryStr = uri.encodedQuery
                //only decode one time
                if (queryStr != null) {
                    // Each pair is split at its first "=" only, so a value containing "=" stays
                    // whole. A key without "=" maps to an empty string, and a repeated key keeps
                    // its last value.
                    val pairs = queryStr.split("&").toTypedArray()

                    for (pair in pairs) {
                        val idx = pair.indexOf("=")
                        if (idx >= 0) {
                            queryMap.put(
                                URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                                URLDecoder.decode(pair.substring(idx + 1), "UTF-8")
                            )
                        } else {
                            queryMap.put(URLDecoder.decode(pair, "UTF-8"), "")
                        }
                    }
                }
            }
            return Pair(baseUrl, path)
        } catch (ex: Throwable) {
            ex.printStackTrace()
            throw IOException("parseUrl url is fail !!!")
        }
    }

    /**
     * Creates a fresh query map, fills it through parseUrl, and builds a RequestApi bound to the
     * base URL, returning the decoded query, the encoded path and that API instance.
     */
    @Throws(IOException::class)
    private fun triple(
        url: String?,
        networkProvider: NetworkProvider
    ): Triple<MutableMap<String?, String?>, String?, RequestApi> {
        val query: MutableMap<String?, String?> = mutableMapOf<String?, String?>()
        val pair = parseUrl(url, query)
        val baseUrl = pair.first
        val path = pair.second
        val reqApi = networkProvider.create(baseUrl, RequestApi::class.java)
        return Triple(query, path, reqApi)
    }

    override fun execute(
        httpMethod: String?,
        url: String?,
        params: Map<String, Any>?,
        httpCallback: IHttpCallback?
    ) {
        // The provider is looked up per call. If it is missing, a plain Exception is thrown
        // instead of being reported through httpCallback.
        val networkProvider = RuntimeHub.get(NetworkProvider::class.java)
            ?: throw Exception("未初始化runtime-impl network")
        // Only the exact strings "GET" and "POST" are handled. Any other method, including null,
        // returns without calling the callback.
        when (httpMethod) {
            "GET" -> {
                // A null url returns silently for GET, whereas POST passes null to triple, where
                // parseUrl throws IOException.
                if (url == null) return
                // params are merged into the URL first, so parseUrl then decodes both the original
                // and the added parameters into the map handed to reqApi.get.
                val newUrl = appendQueryParams(url, params)
                val (query, path, reqApi) = triple(newUrl, networkProvider)
                // execute() blocks the calling thread, and anything it throws propagates to the
                // caller rather than reaching onError.
                val response = reqApi.get(
                    path,
                    query
                ).execute()
                if (response.isSuccessful) {
                    if (!TextUtils.isEmpty(response.body())) {
                        httpCallback?.onResponse(response.body())
                    } else {
                        httpCallback?.onError(Throwable("response is empty"))
                    }
                } else {
                    httpCallback?.onError(Throwable("network error"))
                }
            }

            "POST" -> {
                // For POST the URL's own query map is discarded and params are sent as form
                // fields, each value through toString, with null as post's second argument.
                val (_, path, reqApi) = triple(url, networkProvider)
                val field = mutableMapOf<String?, String?>()
                if (params != null && params.isNotEmpty()) {
                    val entries = params.entries
                    for ((key, value) in entries) {
                        field.put(key, value.toString())
                    }
                }
                val resCall = reqApi.post(
                    path, null, field
                )
                val response = resCall.execute()
                if (response.isSuccessful) {
                    if (!TextUtils.isEmpty(response.body())) {
                        httpCallback?.onResponse(response.body())
                    } else {
                        httpCallback?.onError(Throwable("response is empty"))
                    }
                } else {
                    httpCallback?.onError(Throwable("network error"))
                }
            }
        }
    }

    override fun postBody(
        url: String?,
        data: ByteArray?,
        contentType: String?,
        compressType: Int,
        httpCallback: IHttpCallback?
    ) {
        // Unlike execute, this request is enqueued, so httpCallback fires later from the
        // provider's callback rather than before postBody returns.
        val networkProvider = RuntimeHub.get(NetworkProvider::class.java)
            ?: throw Exception("未初始化runtime-impl network")
        val query: MutableMap<String?, String?> = mutableMapOf<String?, String?>()
        val pair = parseUrl(url, query)
        val baseUrl = pair.first
        val path = pair.second
        // This call uses the DefaultNetApi interface and sends the URL's decoded query alongside
        // the body, which is wrapped as TypedByteArray with the given content type.
        val reqApi = networkProvider.create(baseUrl, DefaultNetApi::class.java)
        reqApi.doPostBody(
            path,
            TypedByteArray(contentType, data),
            query
        ).enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: SsResponse<String>?) {
                // A null response is handled the same way as an unsuccessful status.
                if (response != null && response.isSuccessful) {
                    if (!TextUtils.isEmpty(response.body())) {
                        httpCallback?.onResponse(response.body())
                    } else {
                        httpCallback?.onError(Throwable("response is empty"))
                    }
                } else {
                    httpCallback?.onError(Throwable("network error"))
                }
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                // Transport failures pass the Throwable through unchanged, and it may be null.
                httpCallback?.onError(t)
            }
        })
    }
}
