// Stand-in for the DP content SDK's news feed page: the items of stubs/com/bytedance/sdk/dp/data/dp_news.json listed through the app's news rows (not the vendor's code).
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alralin.nounsdk.proguard.news.NewsItemFactory;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import adapter.ItemAdapter;
import model.FeedItem;
import model.UserInfo;

public class NewsPageFragment extends Fragment {
    static final String DATA_FILE = "stubs/com/bytedance/sdk/dp/data/dp_news.json";
    private DPWidgetNewsParams params;

    static NewsPageFragment newInstance(DPWidgetNewsParams params) {
        NewsPageFragment fragment = new NewsPageFragment();
        fragment.params = params;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        ItemAdapter adapter = new ItemAdapter(new NewsItemFactory(params.mCardStyle));
        list.setAdapter(adapter);
        adapter.addItems(items());
        return list;
    }

    private static List<Object> items() {
        List<Object> items = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8)).getJSONArray("news");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                FeedItem item = new FeedItem(o.getLong("id"), o.optString("title"), o.optInt("cell_type"));
                UserInfo author = new UserInfo(o.optString("author_id"), false);
                author.setName(o.optString("author"));
                item.setUser(author);
                JSONArray images = o.optJSONArray("images");
                if (images != null) {
                    List<FeedItem.Image> urls = new ArrayList<>();
                    for (int j = 0; j < images.length(); j++) urls.add(new FeedItem.Image(images.getString(j)));
                    item.setImages(urls);
                }
                if (o.has("video_cover")) item.setVideo(new FeedItem.Image(o.getString("video_cover")));
                item.setDuration(o.optLong("duration"));
                items.add(item);
            }
        } catch (Exception e) {
            Log.w("NewsPage", "news data unreadable", e);
        }
        return items;
    }
}
