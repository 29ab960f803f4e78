package com.bytedance.news.preload.cache;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Stack;

/**
 * Process-wide queue that holds pending tasks in batches of up to 20. The newest batch is served
 * first, tasks leave a batch in FIFO order, and each URL (fragment ignored) is queued only once.
 */
class RequestQueue {

    private int batchCount = 1;
    private Map<CacheKey, Integer> keySequence = new HashMap<>();
    private Stack<Queue<CacheTask>> batches = new Stack<>();

    private RequestQueue() {
        batches.add(new LinkedList<>());
    }

    public static class InstanceHolder {
        private static final RequestQueue INSTANCE = new RequestQueue();

        public static RequestQueue getInstance() {
            return INSTANCE;
        }
    }

    public static RequestQueue getInstance() {
        return InstanceHolder.getInstance();
    }


    private void logEntry(String action, CacheKey key) {
        CacheUtils.logDebug("QueueManager", action + "-> 队列 " + batches.size() + "，" + "第 " + keySequence.get(key) + " 个元素");
    }

    private void logPendingCount() {
        int count = 0;
        for (Queue<CacheTask> queue : batches) {
            count += queue.size();
        }
        CacheUtils.logDebug("QueueManager", "剩余任务个数：" + count);
    }

    public synchronized void enqueue(CacheTask task) {
        UrlKey key = new UrlKey(task.getUrl());
        // A URL is dropped while an earlier task for it is still waiting. Dequeue removes the key,
        // so the URL can be added again after that.
        if (keySequence.containsKey(key)) {
            CacheUtils.logDebug("QueueManager", "等待队列中已经有URL为：" + task.getUrl() + "的任务了");
            return;
        }
        // batchCount is the 1-based slot for the next task. Slots 1 to 20 fill the top batch, and
        // the 21st task starts a new batch at slot 1.
        if (batchCount <= 20) {
            batches.peek().offer(task);
            keySequence.put(key, batchCount++);
        } else {
            batchCount = 1;
            Queue<CacheTask> queue = new LinkedList<>();
            queue.offer(task);
            batches.push(queue);
            keySequence.put(key, batchCount++);
        }
        logEntry("入队", key);
    }

    public synchronized CacheTask dequeue() {
        Queue<CacheTask> queue = batches.peek();
        CacheTask task = queue.poll();
        if (task != null) {
            UrlKey key = new UrlKey(task.getUrl());
            logEntry("出队", key);
            keySequence.remove(key);
        }
        // The bottom batch is never popped, so peek() always finds a queue.
        if (queue.size() == 0 && batches.size() != 1) {
            batches.pop();
        }
        logPendingCount();
        // The count is taken from the batch just polled, so it restarts at 1 once that batch is
        // empty.
        batchCount = queue.size() + 1;
        return task;
    }
}
