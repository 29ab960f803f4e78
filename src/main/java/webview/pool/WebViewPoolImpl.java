/*
 * Keeps named pools of preloaded WebViews, each described by a WebViewPoolConfig that holds soft
 * references, a target size and a factory. register stores a config and may fill it at once.
 * acquire takes the first pooled view or builds one, then tops the pool up; release drops a view
 * from the pool; setPoolSize grows or shrinks a pool to a new target. fillPool does not build
 * views itself: it queues an IdleHandler on the main thread's MessageQueue, which builds at most
 * one view per run, after postFillPool has set idleQueue. Changes to each config's list are made
 * while holding lock.
 */
package webview.pool;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.webkit.WebView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import webview.api.WebViewPool;
import webview.api.WebViewPoolListener;
import webview.config.WebViewPoolConfig;
import webview.util.WebViewHelper;

public class WebViewPoolImpl implements WebViewPool {

    public final Context context;
    public final Map<String, WebViewPoolConfig> pools;
    public WebViewPoolListener listener;
    /**
     * Static, so it is shared by every instance: isFirstGet stays true until one acquire has been
     * reported to a listener.
     */
    public static boolean firstGet = true;
    public final Object lock;
    /**
     * Main-thread queue used by fillPool; while it is null, fills are routed through postFillPool,
     * which sets it.
     */
    public MessageQueue idleQueue;

    public WebViewPoolImpl(Context context) {
        this.context = context;
        this.lock = new Object();
        this.pools = new HashMap<>();
    }

    @Override
    public WebViewPool register(String id, WebViewPoolConfig config) {
        // A duplicate id or a null config is ignored, and the first registration stays in place.
        if (pools.containsKey(id)) {
            return this;
        }
        if (config == null) {
            return this;
        }
        final String realId = id;
        config.id = id;
        pools.put(id, config);

        // 如果允许初始化池
        if (config.preload) {
            // Preloading only queues idle work; the views are built later, when the main thread
            // goes idle.
            setPoolSize(realId, config.poolSize);
        }

        return this;
    }

    @Override
    public WebView obtain(String id, int n) {
        WebViewPoolConfig config = pools.get(id);
        if (config == null || config.webViews.isEmpty()) {
            return null;
        }
        synchronized (lock) {
            // An out-of-range index falls back to the first view; the view stays in the pool, and
            // the result is null if its reference was cleared.
            if (n < 0 || n >= config.webViews.size()) {
                n = 0;
            }
            return config.webViews.get(n).get();
        }

    }

    @Override
    public WebView acquire(Context context, String id) {
        final long getStart = SystemClock.uptimeMillis();
        WebViewPoolConfig config = pools.get(id);
        if (config == null) {
            return null;
        }

        WebView webView = null;
        boolean hit = false;
        // For an empty pool, a view is built right away on the calling thread and is not pooled;
        // setPoolSize then queues the refills.
        if (config.webViews.isEmpty()) {
            webView = config.factory.create(new MutableContextWrapper(context), false);
            WebViewHelper.prepare(webView, false);
            setPoolSize(id, config.poolSize);
        } else {
            hit = true;
            synchronized (lock) {
                // A cleared reference is reported as a miss and a fresh view is built below.
                webView = config.webViews.remove(0).get();
                if (webView != null) {
                    WebViewHelper.attachContext(webView, context);
                } else {
                    hit = false;
                }
                int size = config.webViews.size();
                // One view was taken, so the pool is one short of its target and a single refill
                // is queued.
                if (size < config.poolSize) {
                    fillPool(config);
                }
            }
            if (webView == null) {
                webView = config.factory.create(new MutableContextWrapper(context), false);
                WebViewHelper.prepare(webView, false);
            }
        }

        // The elapsed time is measured from the start of acquire, so it includes any view built
        // inline.
        if (config != null && listener != null) {
            boolean isFirstGet = firstGet;
            listener.onAcquire(isFirstGet, hit, SystemClock.uptimeMillis() - getStart, config);
            if (isFirstGet) {
                firstGet = false;
            }
        }

        return webView;
    }

    @Override
    public void setPoolSize(String id, int size) {
        synchronized (lock) {
            WebViewPoolConfig config = pools.get(id);
            if (config == null) {
                return;
            }
            int current = config.webViews.size();
            // The new target is stored before growing or shrinking, so idle handlers that are
            // already queued compare against it.
            config.poolSize = size;
            if (current < size) {
                int addCount = size - current;
                // For example, 1 pooled view with a size of 3 queues 2 idle handlers, and each
                // adds at most one view.
                for (int i = 0; i < addCount; i++) {
                    fillPool(config);
                }
            } else {
                int removeCount = current - size;
                for (int i = 0; i < removeCount; i++) {
                    List<SoftReference<WebView>> pool = config.webViews;
                    // Shrinks from the end: for example, 4 pooled views with a size of 2 removes
                    // index 3 and then index 2, destroying each view.
                    SoftReference<WebView> remove = pool.remove(current - i - 1);
                    WebView webView = remove.get();
                    WebViewHelper.destroy(webView, context);
                }
            }
        }
    }

    @Override
    public WebViewPool setListener(WebViewPoolListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * @param removeWebView 是否在移除后重新补充缓存池
     */
    @Override
    public boolean release(String id, WebView webView, boolean removeWebView) {
        boolean result = false;
        if (webView == null) {
            return result;
        }

        WebViewPoolConfig config = pools.get(id);
        if (config == null) {
            return result;
        }

        // Matches by identity and reports whether the view was in the pool; release itself never
        // destroys the view.
        result = removeView(config.webViews, webView);
        if (removeWebView) {
            // Applying the current target again queues refills if the removal left the pool short.
            setPoolSize(id, config.poolSize);
        }

        return result;
    }

    private void postFillPool(final WebViewPoolConfig config) {
        // From API 23 the main looper's queue can be read from any thread. Earlier, Looper.myQueue
        // only returns the calling thread's queue, so off the main thread the setup is posted to
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            idleQueue = Looper.getMainLooper().getQueue();
            fillPool(config);
        } else {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                idleQueue = Looper.myQueue();
                fillPool(config);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        idleQueue = Looper.myQueue();
                        fillPool(config);
                    }
                });
            }
        }
    }

    private boolean removeView(List<SoftReference<WebView>> pool, WebView item) {
        synchronized (lock) {
            WebView webView;
            Iterator<SoftReference<WebView>> iterator = pool.iterator();
            while (iterator.hasNext()) {
                SoftReference<WebView> next = iterator.next();
                webView = next.get();
                if (webView == item) {
                    iterator.remove();
                    return true;
                }
            }
            return false;
        }
    }

    private void fillPool(final WebViewPoolConfig config) {
        // Below API 21 this method adds nothing, so pools stay as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (idleQueue != null) {
            MessageQueue.IdleHandler idleHandler = new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    synchronized (lock) {
                        int size = config.webViews.size();
                        if (size < config.poolSize) {
                            WebView webView = config.factory.create(new MutableContextWrapper(context), true);
                            config.webViews.add(new SoftReference<>(webView));
                            WebViewHelper.prepare(webView, true);
                        }
                        // Returning false removes the handler after one run, so each queued
                        // handler adds at most one view.
                        return false;
                    }
                }
            };
            idleQueue.addIdleHandler(idleHandler);
        } else {
            postFillPool(config);
        }
    }

}
