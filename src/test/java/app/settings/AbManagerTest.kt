package app.settings

import net.NetworkClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AbManagerTest {

    @Test
    fun keyInfoComesFromSuccessfulResponsesOnly() {
        AbManager.updateFromResponse(NetworkClient.Response(200, "", null, mapOf("X-TT-Luckycat-Key-Info" to "k1")))
        assertEquals("k1", AbManager.getKeyInfo())

        AbManager.updateFromResponse(NetworkClient.Response(500, "", null, mapOf("x-tt-luckycat-key-info" to "k2")))
        AbManager.updateFromResponse(NetworkClient.Response(200, "", null, emptyMap()))
        assertEquals("k1", AbManager.getKeyInfo())
    }
}
