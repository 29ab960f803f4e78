package com.bytedance.news.preload.cache;

import java.util.ArrayList;
import java.util.List;

/**
 * Drops the records past their expiry together with their entries. An entry stored to never
 * expire keeps its record.
 */
class CleanDbTask extends PreloadTask {
    private CacheStorage storage;

    public CleanDbTask(CacheTask request, PreloadDispatcher dispatcher, CacheStorage storage) {
        super(request, dispatcher);
        this.storage = storage;
    }

    @Override
    public void run() {
        CacheDatabase db = CacheDatabase.getInstance(PreloadManager.getInstance().getContext2());
        List<CacheEntryRecord> stale = new ArrayList<>();
        for (CacheEntryRecord record : db.cacheDao().findExpired(System.currentTimeMillis())) {
            // getCacheIfFresh removes a stale entry itself.
            HttpResponse fresh = CacheUtils.getCacheIfFresh(storage,
                    new StringKey(CacheUtils.buildCacheKey(record.getTag(), record.getName(), record.getUrl())));
            if (fresh == null) {
                stale.add(record);
            } else {
                fresh.close();
            }
        }
        db.cacheDao().deleteRecords(stale);
        request.setState(5);
        dispatcher.enqueueResult(request);
    }
}
