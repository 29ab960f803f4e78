/*
 * Checks whether a request's data in the writer passes validation and is cached. On a hit it posts
 * success; otherwise it queues the request for fetching and hands the dispatcher the request with
 * state 4.
 */
package com.bytedance.news.preload.cache;

import android.support.annotation.NonNull;

class LoadTask extends PreloadTask {
    private CacheStorage writer;

    public LoadTask(@NonNull final CacheTask request, @NonNull PreloadDispatcher postman, CacheStorage writer) {
        super(request, postman);
        this.writer = writer;
    }

    @Override
    public void run() {
        //从Writer中查找数据是否有效
        if (CacheResponseUtils.passesValidator(this.request, writer) && CacheResponseUtils.isCached(writer, this.request)) {
            dispatcher.postSuccess(this.request);
        } else {
            RequestQueue.getInstance().enqueue(this.request);
            this.request.setState(4);
            dispatcher.enqueueResult(this.request);
        }
    }


}
