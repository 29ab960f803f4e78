// Stand-in for the vendor token SDK (com.ss.android.token; obfuscated names kept, not the vendor's code).
package com.ss.android.token

/** A response header the token SDK is shown. */
class c_2(val name: String?, val value: String?)

/** Keeps the session token a response sends in "x-tt-token" and adds it to later requests. */
object d_2 {
    private const val HEADER = "x-tt-token"

    @Volatile
    private var token: String? = null

    @JvmStatic
    fun a(url: String): Map<String, String?>? = token?.let { mapOf(HEADER to it) }

    @JvmStatic
    fun a(url: String, headers: List<c_2>) {
        headers.lastOrNull { HEADER.equals(it.name, true) }?.let { token = it.value }
    }

    @JvmStatic
    fun a() {
        token = null
    }
}
