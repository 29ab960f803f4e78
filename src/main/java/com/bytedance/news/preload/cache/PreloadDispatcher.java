/*
 * Runs all preload bookkeeping on one background HandlerThread and reports final outcomes on the
 * main looper. Public enqueue methods only post numbered messages. The dispatch handler maps each
 * number to a private step, which creates a task, records it in taskMap under the request's cache
 * key and submits it to the executor. Tasks answer through enqueueResult, enqueueFailure or
 * postSuccess, and handleResult picks the next task from the request's state: 3 (fetched) starts a
 * cache write, and 4 starts a fetch from the queue. Each request ends with a message 21 or 22 to
 * the main thread, which calls the request's cache-mode listener.
 */
package com.bytedance.news.preload.cache;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

@SuppressWarnings({"WeakerAccess", "unchecked"})
class PreloadDispatcher {
    private static final String TAG = "TTPreloadDispatcher";

    // Holds the in-flight task for each cache key; it is used to drop duplicate loads and to find
    // tasks to cancel. It is concurrent because postSuccess runs on executor threads while the
    // dispatch thread also edits it.
    private Map<CacheKey, PreloadTask> taskMap;
    private ExecutorService executor;
    private Handler dispatchHandler;
    // Started first in the constructor because getLooper needs a running thread.
    private HandlerThread handlerThread = new HandlerThread("TTPreload-Dispatcher", Process.THREAD_PRIORITY_BACKGROUND);
    private CacheStorage storage;

    private Handler callbackHandler;
    private RequestFetcher fetcher;
    private PreloadManager preloadManager;
    // When true, startLoad submits a high-priority LoadTask instead of a FetchTask.
    private boolean parallel;

    public PreloadDispatcher(ExecutorService executor, CacheStorage storage, RequestFetcher fetcher, PreloadManager manager, boolean parallel) {
        this.handlerThread.start();
        this.executor = executor;
        this.storage = storage;
        this.fetcher = fetcher;
        this.taskMap = new ConcurrentHashMap();
        this.preloadManager = manager;
        this.parallel = parallel;

        //调度器
        this.dispatchHandler = new Handler(handlerThread.getLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message codes: 1 load, 2 result, 3 failure, 4 cancel, 5 done, 6 network change,
                // 7 URL list, 8 no-cache load, 9 database cleanup, 10 high-priority submit.
                switch (msg.what) {
                    case 1:
                        startLoad((CacheTask) msg.obj);
                        break;
                    case 2:
                        handleResult((CacheTask) msg.obj);
                        break;
                    case 3:
                        onLoadFailed((CacheTask) msg.obj);
                        break;
                    case 4:
                        cancelRequest((CacheTask) msg.obj);
                        break;
                    case 5:
                        onDone((CacheTask) msg.obj);
                        break;
                    case 6:
                        onNetworkChanged((NetworkInfo) msg.obj);
                        break;
                    case 7:
                        preloadUrls((CacheTask) msg.obj);
                        break;
                    case 8:
                        startNoCacheLoad((CacheTask) msg.obj);
                        break;
                    case 9:
                        cleanDatabase((CacheTask) msg.obj);
                        break;
                    case 10:
                        submitHighPriority((PreloadTask) msg.obj);
                        break;
                }
            }
        };

        //回调
        this.callbackHandler = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs on the main thread so listeners are called there: 21 means success, 22
                // means failure.
                switch (msg.what) {
                    case 21:
                        notifySuccess((CacheTask) msg.obj);
                        break;
                    case 22:
                        notifyFail((CacheTask) msg.obj);
                        break;
                }
            }
        };
    }

    private void startLoad(CacheTask request) {
        // A key already in taskMap means a task is queued or running for it, so the duplicate is
        // dropped with no callback.
        PreloadTask oldTask = taskMap.get(request.getRequest());
        if (oldTask != null) {
            CacheUtils.logDebug(TAG, "已经有：" + request.getUrl() + "的请求了");
            return;
        }

        PreloadTask task;
        if (parallel) {
            task = new LoadTask(request, this, storage);
            task.setPriority(Priority.HIGH);
        } else {
            task = new FetchTask(request, fetcher, this, storage, false);
        }

        // Stored before submission so the entry exists before the task can post its result, which
        // removes it.
        taskMap.put(request.getRequest(), task);
        task.future = executor.submit(task);
    }

    // Expands a list request into one load per URL; a null provider or an empty list does nothing.
    private void preloadUrls(CacheTask request) {
        StringListProvider source = request.getResult();
        if (source == null) {
            return;
        }

        List<String> urls = source.getUrls();
        if (urls == null || urls.size() == 0) {
            return;
        }

        for (String url : urls) {
            registerUrl(request, url);
        }
    }

    private void onDone(CacheTask loadRequest) {
    }

    private void onNetworkChanged(NetworkInfo info) {
    }

    private void submitHighPriority(PreloadTask task) {
        task.setPriority(Priority.HIGH);
        executor.submit(task);
    }

    // This path skips the filter and enabled checks that PreloadManager.register applies, and
    // validates only the URL string.
    private void registerUrl(CacheTask request, String url) {
        if (TextUtils.isEmpty(url) || !preloadManager.isUrlSupported(url)) {
            if (PreloadManager.debugEnabled) {
                new StringBuilder().append("不支持注册=").append(url);
            }

            return;
        }

        if (PreloadManager.debugEnabled) {
            new StringBuilder().append("注册=").append(url);
        }

        enqueueLoad(buildRegisterRequest(request, url));
    }

    private void handleResult(CacheTask request) {
        // The finished task's entry is cleared first, so a follow-up stage can be registered under
        // the same key.
        taskMap.remove(request.getRequest());
        int state = request.getState();
        // States 1 and 2 finish as success. State 3 means a response must be written, 4 asks for a
        // fetch from RequestQueue, and 5 means cleanup is done. Any other state just removes the
        // entry and produces no callback.
        if (state == 1 || state == 2) {
            postSuccess(request);
            return;
        }

        switch (state) {
            case 3:
                if (PreloadManager.debugEnabled) {
                    new StringBuilder().append("成功=").append(request.getUrl());
                }

                // Raises the request's callback priority, which PreloadTask.getOrder adds into the
                // task's order, for the write stage.
                request.setCallback(Priority.HIGH);
                PreloadTask writeJob = new CacheWriteTask(request, this, storage);
                taskMap.put(request.getRequest(), writeJob);
                writeJob.future = executor.submit(writeJob);
                break;
            case 4:
                // With fromQueue true, this task ignores the request it is given and dequeues one
                // from RequestQueue when it runs.
                PreloadTask job = new FetchTask(request, fetcher, this, storage, true);
                taskMap.put(request.getRequest(), job);
                job.future = executor.submit(job);
                break;
            case 5:
                CacheUtils.logDebug(TAG, "数据库清除过期数据完成");
                break;
        }
    }

    private void onLoadFailed(CacheTask request) {
        taskMap.remove(request.getRequest());
        if (PreloadManager.debugEnabled) {
            new StringBuilder().append("失败=").append(request.getUrl());
        }

        callbackHandler.obtainMessage(22, request).sendToTarget();
    }

    // A request with no cache key means cancel every tracked task, which is what cancelAll sends.
    // Removing entries inside the loop is allowed because the concurrent map's key iterator is
    // weakly consistent.
    private void cancelRequest(CacheTask loadRequest) {
        CacheKey queryKey = loadRequest.getRequest();
        if (queryKey == null) {
            for (CacheKey key : taskMap.keySet()) {
                cancelKey(key);
            }
        } else {
            cancelKey(queryKey);
        }
    }

    private void cancelKey(CacheKey queryKey) {
        if (queryKey == null) {
            return;
        }
        PreloadTask request = taskMap.get(queryKey);
        // cancel(false) never interrupts a running task. An entry is removed only when its future
        // reports the cancel, so tasks that are unsubmitted or already finished stay in the map.
        if (request != null && request.cancel()) {
            taskMap.remove(queryKey);
            if (PreloadManager.debugEnabled) {
                new StringBuilder().append("取消=").append(queryKey.toString());
            }
        }
    }

    public void enqueueLoad(CacheTask request) {
        Message.obtain(dispatchHandler, 1, request).sendToTarget();
    }

    public void enqueueUrls(CacheTask request) {
        Message.obtain(dispatchHandler, 7, request).sendToTarget();
    }

    public void enqueueCancel(CacheTask request) {
        Message.obtain(dispatchHandler, 4, request).sendToTarget();
    }

    // Public because tasks call it from executor threads; it only touches the concurrent map and
    // posts to the main handler.
    public void postSuccess(CacheTask request) {
        taskMap.remove(request.getRequest());
        callbackHandler.obtainMessage(21, request).sendToTarget();
    }

    private void notifySuccess(CacheTask request) {
        if (request.getCacheMode() != null) {
            request.getCacheMode().onSuccess(request.getUrl());
        }
    }

    private void notifyFail(CacheTask request) {
        if (request.getCacheMode() != null) {
            request.getCacheMode().onFail(request.getUrl());
        }
    }

    public void enqueueResult(CacheTask request) {
        Message.obtain(dispatchHandler, 2, request).sendToTarget();
    }

    public void enqueueFailure(CacheTask request) {
        Message.obtain(dispatchHandler, 3, request).sendToTarget();
    }

    // Unlike startLoad, there is no duplicate check here, so a second call for the same key
    // overwrites the map entry.
    private void startNoCacheLoad(CacheTask request) {
        request.setCallback(Priority.HIGH);
        QueryTask queryTask = new QueryTask(request, this);
        taskMap.put(request.getRequest(), queryTask);
        queryTask.future = executor.submit(queryTask);
    }

    public void enqueueNoCache(CacheTask request) {
        Message.obtain(dispatchHandler, 8, request).sendToTarget();
    }

    @NonNull
    private CacheTask buildRegisterRequest(CacheTask request, String url) {
        // Each URL gets a new UrlKey and URL but inherits tag, extra, callback priority, cache
        // mode, cache time and writer from the list request; headers are not carried over.
        return CacheTask.builder().setRequest(new UrlKey(url)).setTag(request.getTag()).setUrl(url).
                setExtra(request.getExtra()).setCallback(request.getCallback()).setCacheMode(request.getCacheMode()).
                setCacheTime(request.getCacheTime()).setWriter(request.getWriter()).build();
    }


    private void cleanDatabase(CacheTask request) {
        // Uses the same duplicate guard as startLoad, keyed by the cleanup request's key.
        PreloadTask oldTask = taskMap.get(request.getRequest());
        if (oldTask != null) {
            CacheUtils.logDebug(TAG, "已经有清理数据库的请求了");
            return;
        }

        PreloadTask task = new CleanDbTask(request, this, storage);
        task.setPriority(Priority.HIGH);

        taskMap.put(request.getRequest(), task);
        task.future = executor.submit(task);
    }

    public void enqueueClean(CacheTask request) {
        Message.obtain(dispatchHandler, 9, request).sendToTarget();
    }
}
