// Stand-in for the DP content SDK's drama service: serves stubs/com/bytedance/sdk/dp/data/dp_dramas.json (not the vendor's code).
package com.bytedance.sdk.dp;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class DPWidgetFactoryImpl implements IDPWidgetFactory {
    /** The SDK's own drama data, read from the working directory (the repo root). */
    static final String DATA_FILE = "stubs/com/bytedance/sdk/dp/data/dp_dramas.json";
    private static final String HISTORY_SP = "dp_drama_history";

    private final Application app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private List<DPDrama> dramas;
    private final Map<Long, Integer> hot = new HashMap<>();
    /** Drama id to the episode reached, most recent first. */
    private LinkedHashMap<Long, Integer> history;

    DPWidgetFactoryImpl(Application app) {
        this.app = app;
    }

    /**
     * Reads the drama list once from a file in the working directory and caches it, together with
     * each drama's hot count, where the real SDK fetches drama data from its server.
     */
    private synchronized List<DPDrama> dramas() throws Exception {
        if (dramas == null) {
            InputStream in = new java.io.FileInputStream(DATA_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            in.close();
            JSONArray array = new JSONObject(out.toString("UTF-8")).getJSONArray("dramas");
            List<DPDrama> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                DPDrama d = new DPDrama();
                d.id = o.getLong("id");
                d.title = o.optString("title");
                d.coverImage = o.optString("cover_image");
                d.total = o.optInt("total");
                d.status = o.optInt("status");
                d.desc = o.optString("desc");
                d.type = o.optString("class");
                d.index = o.optInt("index", 1);
                hot.put(d.id, o.optInt("hot"));
                list.add(d);
            }
            dramas = list;
        }
        return dramas;
    }

    private interface Query {
        List<DPDrama> run() throws Exception;
    }

    /** Runs the query, cuts out the page and answers on the main thread. */
    private void page(int page, int count, DramaCallback callback, Query query) {
        List<DPDrama> all;
        try {
            all = query.run();
        } catch (Exception e) {
            main.post(() -> callback.onError(-1, "drama data unavailable: " + e));
            return;
        }
        long size = Math.max(count, 0);
        int from = (int) Math.min((Math.max(page, 1) - 1) * size, all.size());
        int to = (int) Math.min(from + size, all.size());
        List<DPDrama> result = new ArrayList<>();
        for (DPDrama d : all.subList(from, to)) result.add(withProgress(d));
        Map<String, Object> info = new HashMap<>();
        info.put("hash_more", to < all.size());
        main.post(() -> callback.onSuccess(result, info));
    }

    /** A copy carrying the episode the user reached. */
    private DPDrama withProgress(DPDrama d) {
        DPDrama c = new DPDrama();
        c.id = d.id;
        c.title = d.title;
        c.coverImage = d.coverImage;
        c.status = d.status;
        c.total = d.total;
        c.type = d.type;
        c.desc = d.desc;
        Integer reached = history().get(d.id);
        c.index = reached != null ? reached : d.index;
        return c;
    }

    @Override
    public void requestAllDramaByRecommend(int page, int count, DramaCallback callback) {
        if (callback == null) return;
        page(page, count, callback, () -> {
            List<DPDrama> list = new ArrayList<>(dramas());
            if (DPUpdate.sPersonalRec) {
                // Categories the user watched come first; the file order holds within each group.
                Set<String> watched = new LinkedHashSet<>();
                for (DPDrama d : historyDramas()) watched.add(d.type);
                List<DPDrama> first = new ArrayList<>();
                for (DPDrama d : list) if (watched.contains(d.type)) first.add(d);
                list.removeAll(first);
                list.addAll(0, first);
            }
            return list;
        });
    }

    @Override
    public void requestDramaByHot(int page, int count, DramaCallback callback) {
        if (callback == null) return;
        page(page, count, callback, () -> {
            List<DPDrama> list = new ArrayList<>(dramas());
            Collections.sort(list, (a, b) -> Integer.compare(hot.get(b.id), hot.get(a.id)));
            return list;
        });
    }

    @Override
    public void requestDramaByCategory(String category, int page, int count, DramaCallback callback) {
        if (callback == null) return;
        page(page, count, callback, () -> {
            List<DPDrama> list = new ArrayList<>();
            for (DPDrama d : dramas()) if (d.type.equals(category)) list.add(d);
            return list;
        });
    }

    @Override
    public void requestDramaCategoryList(DramaCategoryCallback callback) {
        if (callback == null) return;
        try {
            Set<String> names = new LinkedHashSet<>();
            for (DPDrama d : dramas()) if (!d.type.isEmpty()) names.add(d.type);
            List<String> list = new ArrayList<>(names);
            main.post(() -> callback.onSuccess(list));
        } catch (Exception e) {
            main.post(() -> callback.onError(-1, "drama data unavailable: " + e));
        }
    }

    @Override
    public void requestDrama(List<Long> ids, DramaCallback callback) {
        if (callback == null) return;
        page(1, Integer.MAX_VALUE, callback, () -> {
            List<DPDrama> list = new ArrayList<>();
            for (DPDrama d : dramas()) if (ids != null && ids.contains(d.id)) list.add(d);
            return list;
        });
    }

    /** Titles containing the query when fuzzy, else titles equal to it. */
    void search(String query, boolean fuzzy, DramaCallback callback) {
        page(1, Integer.MAX_VALUE, callback, () -> {
            List<DPDrama> list = new ArrayList<>();
            String q = query.trim();
            for (DPDrama d : dramas()) {
                if (!q.isEmpty() && (fuzzy ? d.title.contains(q) : d.title.equals(q))) list.add(d);
            }
            return list;
        });
    }

    @Override
    public void getDramaHistory(int page, int count, DramaCallback callback) {
        if (callback == null) return;
        page(page, count, callback, this::historyDramas);
    }

    private synchronized LinkedHashMap<Long, Integer> history() {
        if (history == null) {
            history = new LinkedHashMap<>();
            try {
                JSONArray array = new JSONArray(prefs().getString("list", "[]"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    history.put(o.getLong("id"), o.getInt("index"));
                }
            } catch (Exception ignored) {
                // an unreadable list starts over
            }
        }
        return history;
    }

    private List<DPDrama> historyDramas() throws Exception {
        List<DPDrama> list = new ArrayList<>();
        for (Long id : new ArrayList<>(history().keySet())) {
            for (DPDrama d : dramas()) if (d.id == id) list.add(d);
        }
        return list;
    }

    /** Puts the drama at the top of the history, with the episode reached. */
    synchronized void recordWatch(DPDrama drama) {
        LinkedHashMap<Long, Integer> old = history();
        LinkedHashMap<Long, Integer> now = new LinkedHashMap<>();
        now.put(drama.id, Math.max(drama.index, 1));
        old.remove(drama.id);
        now.putAll(old);
        history = now;
        JSONArray array = new JSONArray();
        try {
            for (Map.Entry<Long, Integer> e : now.entrySet()) {
                array.put(new JSONObject().put("id", e.getKey()).put("index", e.getValue()));
            }
        } catch (Exception ignored) {
            // keys and values are plain numbers
        }
        prefs().edit().putString("list", array.toString()).apply();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(HISTORY_SP, 0);
    }

    @Override
    public IDPWidget create(DPWidgetUserProfileParam params) {
        return widget(DramaPageFragment.newInstance("观看历史", false, false, params.detailConfig));
    }

    @Override
    public IDPWidget createDramaSearch(DPWidgetDramaSearchParams params) {
        return widget(DramaPageFragment.newInstance("搜索短剧", true, params.fuzzy, params.detailConfig));
    }

    @Override
    public IDPWidget createDraw(DPWidgetDrawParams params) {
        return widget(DrawPageFragment.newInstance(params));
    }

    @Override
    public IDPWidget createNewsOneTab(DPWidgetNewsParams params) {
        return widget(NewsPageFragment.newInstance(params));
    }

    @Override
    public IDPWidget createDramaDetail(DPWidgetDramaDetailParams params) {
        return widget(DramaDetailFragment.newInstance(params));
    }

    private static IDPWidget widget(Fragment fragment) {
        return () -> fragment;
    }
}
