/*
 * Checks that a preloaded response is split by a parser into keyed entries, which are served by
 * tag, cache name and key, and then purged by key. The request loads a JSON file from a local
 * server started once per class. The parser turns each top-level field into a string entry under
 * the cache name episodes. Because loading and purging happen asynchronously, the cache API is
 * polled until entries appear or disappear.
 */
package com.bytedance.news.preload.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.calvetec.AppTestSupport;

import net.NetworkClient;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.cache.ResourceCache;
import okio.Okio;

@RunWith(RobolectricTestRunner.class)
public class PreloadPurgeTest {

    @BeforeClass
    public static void server() throws Exception {
        AppTestSupport.startServer();
    }

    /** Values split out of a response are found by tag, cache name and key, and purged the same way. */
    @Test
    public void splitEntriesAreServedAndPurgedByTagNameAndKey() {
        ResourceCache.getInstance().getResponse("http://127.0.0.1/"); // starts the cache
        String url = System.getProperty(NetworkClient.BASE_URL_PROPERTY) + "/static/page_data.json";
        // Reads the whole body as UTF-8 JSON and keeps each top-level field as a string entry
        // under its own name. Any read or parse error fails the test.
        ResponseParser episodes = response -> {
            Map<String, String> data = new HashMap<>();
            try {
                JSONObject json = new JSONObject(Okio.buffer(Okio.source(response.getData())).readUtf8());
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String k = keys.next();
                    data.put(k, json.getString(k));
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return new ParsedResponse() {
                public String getCacheName() {
                    return "episodes";
                }

                public Map<String, String> getData() {
                    return data;
                }
            };
        };
        // drama is the tag and page_data is the request key. Entries, however, are looked up under
        // the parser's cache name, episodes, together with each field's key.
        new PreloadManager.RequestBuilder(url).setExpiration(60_000).requestLoad("drama", "page_data", episodes);
        PreloadApi api = PreloadManager.getInstance().getCacheApi();
        // Loading runs asynchronously, so the test waits for an entry before reading. An entry
        // that is served reports CACHE_GET.
        AppTestSupport.idleUntil(() -> api.getCache("drama", "episodes", "episode_2") != null);
        assertEquals("first", api.getCache("drama", "episodes", "episode_1"));
        assertEquals(CacheType.CACHE_GET, api.getCacheInfo("drama", "episodes", "episode_2").getType());

        // preload with the key episode_1 purges only that entry. episode_2 keeps its value, and
        // episode_1's info turns to CACHE_NONE.
        api.preload("drama", Collections.singletonList("episodes"), "episode_1", null);
        AppTestSupport.idleUntil(() -> api.getCache("drama", "episodes", "episode_1") == null);
        assertEquals("second", api.getCache("drama", "episodes", "episode_2"));
        assertEquals(CacheType.CACHE_NONE, api.getCacheInfo("drama", "episodes", "episode_1").getType());
    }
}
