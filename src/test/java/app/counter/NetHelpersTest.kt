package app.counter

import app.net.CacheDirs
import app.net.HttpRequests
import com.calvetec.AppTestSupport
import net.NetworkClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class NetHelpersTest {

    @Test
    fun postJsonGoesThroughTheApiClient() {
        val result = HttpRequests.postJson(NetworkClient.buildUrl("/echo"), mapOf<String, Any>("trade_no" to "1"), mapOf("X-Extra" to "1"), false)
        assertTrue(result.isSuccess)
        assertEquals("1", JSONObject(result.data!!).getString("trade_no"))
        assertNull(HttpRequests.get("http://127.0.0.1", null, false)) // no path, no request
    }

    @Test
    fun netCacheIsUnderDpsdk() {
        val app = RuntimeEnvironment.getApplication()
        val dir = CacheDirs.getNetCacheDir(app)
        assertTrue(dir.isDirectory)
        assertEquals(File(app.externalCacheDir ?: app.cacheDir, "dpsdk/net"), dir)
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun server() = AppTestSupport.startServer()
    }
}
