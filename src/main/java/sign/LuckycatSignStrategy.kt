/*
 * Adds an "x-tt-luckycat-sign" header to an outgoing request. The query parameters are copied into
 * a rebuilt URL, then three digests are computed: over the sorted "x-tt-luckycat*" headers, the
 * sorted query, and the body text. These are combined with a freshly generated key string into one
 * signature. The header packs the version "1", both halves of that key string and the signature.
 */
package sign

import android.os.Build
import android.support.annotation.RequiresApi
import com.bytedance.pangrowth.DungeonFlag
import com.bytedance.pangrowth.a_2
import com.bytedance.pangrowth.net.k3.Request
import com.alralin.nounsdk.proguard.bh.BodyBuffer
import javax.crypto.KeyGenerator

class LuckycatSignStrategy : SignStrategy {

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    @DungeonFlag
    override fun sign(request: Request): Request {
        val urlBuilder = request.url().G()
        val queryNames = request.url().D()
        queryNames.forEach { name ->
            val value = request.url().r(name).firstOrNull() ?: ""
            urlBuilder.e(name, value)
        }
        val urlNew = urlBuilder.m()

        // A new 256-bit AES key is generated for every request, so two signatures of the same
        // request differ. The substrings below require a_2.a to yield at least 64 characters here.
        val key32 = KeyGenerator.getInstance("AES").apply {
            init(32 * 8)
        }.generateKey().encoded.let { salt ->
            a_2.a(salt)
        }

        val svSign = "1"

        // Header lines are sorted by name and joined, for example
        // "x-tt-luckycat-a=1&x-tt-luckycat-b=2", before both transforms are applied.
        val h = request.headers().names()
            .filter { it.startsWith("x-tt-luckycat") }
            .sorted()
            .map { key -> "$key=${request.header(key)}" }
            .joinToString("&")
            .let { a_2.c(it) }
            .let { a_2.a(it) }

        val q = urlNew.D().sorted()
            .map { key ->
                "$key=${request.url().q(key)}"
            }
            .joinToString("&")
            .let { a_2.c(it) }
            .let { a_2.a(it) }

        val b = request.body()?.let { body ->
            BodyBuffer().apply {
                body.e(this)
            }
        }?.asText().orEmpty()
            .let { a_2.c(it) }
            .let { a_2.a(it) }

        // The sorted map fixes the order as "b=…&h=…&q=…"; key32 is appended before the final
        // transforms.
        val sign = mapOf(
            "h" to h,
            "q" to q,
            "b" to b,
        ).toSortedMap()
            .map { "${it.key}=${it.value}" }
            .joinToString("&")
            .let {
                a_2.c(it + key32)
            }
            .let { a_2.a(it) }

        val msgBoltKey = key32.substring(32 until 64)
        val msgBoltSign = sign

        // Layout: "1", then characters 32–63 of key32, then the signature, then characters 0–31 of
        // key32.
        val msgSig = "$svSign${msgBoltKey}${msgBoltSign}${key32.substring(0 until 32)}"

        return request.newBuilder()
            .h("x-tt-luckycat-sign", msgSig)
            .a(urlNew)
            .build()
    }
}
