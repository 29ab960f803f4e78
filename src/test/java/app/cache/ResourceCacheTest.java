/*
 * Tests ResourceCache against the test server. A stylesheet is absent before preloading. After a
 * stylesheet and a script are preloaded, the cache serves the stylesheet's MIME type, encoding and
 * bytes, while a URL that was never preloaded still gets null.
 */
package app.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.webkit.WebResourceResponse;

import com.calvetec.AppTestSupport;

import net.NetworkClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class ResourceCacheTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    @Test
    public void preloadedPageResourcesAreServedFromTheCache() throws Exception {
        String base = System.getProperty(NetworkClient.BASE_URL_PROPERTY);
        String css = base + "/static/page.css";
        String js = base + "/static/page.js";
        ResourceCache cache = ResourceCache.getInstance();
        assertNull(cache.getResponse(css));

        cache.preload(Arrays.asList(css, js));
        // The wait also looks up the stylesheet with a "#top" fragment, so it passes only once a
        // lookup with a fragment finds the preloaded entry.
        AppTestSupport.idleUntil(() -> cache.getResponse(js) != null && cache.getResponse(css + "#top") != null);

        WebResourceResponse response = cache.getResponse(css);
        assertEquals("text/css", response.getMimeType());
        assertEquals("utf-8", response.getEncoding().toLowerCase());
        assertEquals("body { background: #fff; }\n", Okio.buffer(Okio.source(response.getData())).readUtf8());
        assertNull(cache.getResponse(base + "/static/missing.css"));
    }
}
