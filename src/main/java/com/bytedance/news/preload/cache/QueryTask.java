/*
 * Runs a cache query attached to a PreloadRequest, either deleting stored entries found in the
 * cache database or removing the request's own entry from a storage writer. It then reports the
 * outcome through the dispatcher. run picks the branch from the query's mode. For mode 0,
 * collectResults looks up database records by name, narrowed by url and keys, and processQuery
 * removes each record's entries from the writer before deleting the records from the database.
 */
package com.bytedance.news.preload.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

class QueryTask extends PreloadTask {

    public Future<?> future2;

    public QueryTask(@NonNull CacheTask request, @NonNull PreloadDispatcher dispatcher) {
        super(request, dispatcher);
    }

    /**
     * Synchronized on this task, so at most one processQuery per task instance runs at a time.
     * Records are deleted from the database even when the query has no writer.
     */
    private synchronized void processQuery(CacheQuery query) {
        if (TextUtils.isEmpty(query.getName())) {
            return;
        }
        List<CacheEntryRecord> records = collectResults(query);
        if (isNullOrEmpty(records)) {
            return;
        }
        CacheStorage writer = query.getWriter();
        if (writer != null) {
            for (CacheEntryRecord record : records) {
                String url = record.getUrl();
                String name = record.getName();
                String tag = record.getTag();
                String key = record.getKey();
                // Each record's entry is removed under both the key derived from tag, name and url
                // and its stored key.
                String finalKey = CacheUtils.buildCacheKey(tag, name, url);
                writer.remove(new StringKey(finalKey));
                writer.remove(new StringKey(key));
            }
        }
        CacheDatabase.getInstance(PreloadManager.getInstance().getContext2()).cacheDao().deleteRecords(records);
    }

    private boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * A name is required; an empty name returns null. Url and keys choose one of four lookups. For
     * example, url "u" with keys ["a","b"] runs findByNameKeyUrl twice and concatenates both
     * results, keeping a record matched by both keys twice. When nothing is found the result is an
     * empty list, not null.
     */
    private List<CacheEntryRecord> collectResults(CacheQuery query) {
        String name = query.getName();
        List<String> keys = query.getKeys();
        String url = query.getUrl();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        List<CacheEntryRecord> finalResult = new ArrayList<>();
        if (!TextUtils.isEmpty(url) && !isNullOrEmpty(keys)) {
            for (String key : keys) {
                List<CacheEntryRecord> result = CacheDatabase.getInstance(PreloadManager.getInstance().getContext2()).cacheDao().findByNameKeyUrl(name, key, url);
                if (!isNullOrEmpty(result)) {
                    finalResult.addAll(result);
                }
            }
        } else if (!TextUtils.isEmpty(url) && isNullOrEmpty(keys)) {
            List<CacheEntryRecord> result = CacheDatabase.getInstance(PreloadManager.getInstance().getContext2()).cacheDao().findByNameAndUrl(name, url);
            if (!isNullOrEmpty(result)) {
                finalResult.addAll(result);
            }
        } else if (!isNullOrEmpty(keys)) {
            for (String key : keys) {
                List<CacheEntryRecord> result = CacheDatabase.getInstance(PreloadManager.getInstance().getContext2()).cacheDao().findByNameAndKey(name, key);
                if (!isNullOrEmpty(result)) {
                    finalResult.addAll(result);
                }
            }
        } else {
            List<CacheEntryRecord> result = CacheDatabase.getInstance(PreloadManager.getInstance().getContext2()).cacheDao().findByName(name);
            if (!isNullOrEmpty(result)) {
                finalResult.addAll(result);
            }
        }
        return finalResult;
    }

    @Override
    public void run() {
        // State 1 is set before anything else, even when the query turns out to be missing.
        request.setState(1);
        // The cast requires this task's request to be a PreloadRequest.
        PreloadRequest query = ((PreloadRequest) this.request);
        CacheQuery q = query.getQuery();
        // A missing query is reported as a result, not a failure.
        if (q == null) {
            dispatcher.enqueueResult(query);
            return;
        }
        // mode 0 deletes the matching records and their cached files, mode 1 removes this request's entry
        switch (q.getMode()) {
            case 0:
                processQuery(q);
                break;
            case 1:
                // Mode 1 needs a writer; without one the task reports failure and returns before
                // enqueueResult.
                if (q.getWriter() != null) {
                    q.getWriter().remove(query.getRequest());
                } else {
                    dispatcher.enqueueFailure(query);
                    return;
                }
                break;
            default:
                dispatcher.enqueueFailure(query);
                return;
        }
        dispatcher.enqueueResult(query);
    }
}
