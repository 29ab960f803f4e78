// Stand-in for the DP content SDK's draw (immersive) feed page: recommended dramas paged through the SDK's draw adapter (not the vendor's code).
package com.bytedance.sdk.dp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.core.business.budraw.DrawAdapter2;
import com.bytedance.sdk.dp.core.business.budraw.DrawHolder;
import com.bytedance.sdk.dp.core.business.budraw.ListConfig;
import com.bytedance.sdk.dp.core.business.view.VerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.FeedItem;
import model.ItemStats;

/** A vertical pager that loads a page of recommended dramas at the start and whenever the second-to-last page is reached. */
public class DrawPageFragment extends Fragment implements DrawAdapter2.DrawPageListener {
    private static final int PAGE_SIZE = 5;
    private DPWidgetDrawParams params;
    private DrawAdapter2 adapter;
    private DrawHolder primary;
    private ViewPager pager;
    private int page;
    private boolean loading;
    private boolean hasMore = true;
    private final long createdAt = System.currentTimeMillis();

    static DrawPageFragment newInstance(DPWidgetDrawParams params) {
        DrawPageFragment fragment = new DrawPageFragment();
        fragment.params = params;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pager = new VerticalViewPager(inflater.getContext());
        pager.setId(View.generateViewId());
        adapter = new DrawAdapter2(inflater.getContext(), new HashMap<>()) {
            @Override
            public void setPrimaryItem(ViewGroup c, int position, Object object) {
                super.setPrimaryItem(c, position, object);
                primary = (DrawHolder) object;
                if (getUserVisibleHint()) onPageSelected(position, primary, false);
            }
        };
        adapter.setDrawParams(params);
        adapter.setPageListener(this);
        adapter.setEnterFrom("draw_feed");
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position >= adapter.getCount() - 2) onLoadMore();
            }
        });
        onLoadMore();
        return pager;
    }

    /** The host's tab shows or hides this page: the current video starts, pauses or continues. */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        if (adapter == null) return;
        if (visible) adapter.onUserVisible(); else adapter.onUserInvisible();
        // the first show starts the current video; later shows are the same page again
        if (visible && primary != null) adapter.onPageSelected(pager.getCurrentItem(), primary, false);
    }

    public ViewPager getPager() {
        return pager;
    }

    @Override
    public int onLoadMore() {
        if (loading || !hasMore || DPSdk.factory() == null) return 0;
        loading = true;
        DPSdk.factory().requestAllDramaByRecommend(page + 1, PAGE_SIZE, new IDPWidgetFactory.DramaCallback() {
            @Override
            public void onSuccess(List<DPDrama> list, Map<String, Object> info) {
                page++;
                loading = false;
                hasMore = Boolean.TRUE.equals(info.get("hash_more"));
                List<Object> items = new ArrayList<>();
                for (DPDrama d : list) items.add(new FeedItem(d.id, d.title, FeedItem.CELL_VIDEO));
                adapter.appendItems(items);
            }

            @Override
            public void onError(int code, String msg) {
                loading = false;
            }
        });
        return 1;
    }

    @Override
    public void onPageReady() {
    }

    @Override
    public void setPlaying(boolean isPlaying) {
    }

    @Override
    public void setMuted(boolean isMuted) {
    }

    @Override
    public void onItemClick(View view, FeedItem feedItem) {
    }

    @Override
    public void onAvatarClick(View view, FeedItem feedItem) {
    }

    @Override
    public void onItemShow(View view, FeedItem feedItem) {
    }

    @Override
    public void onItemRemoved(Object item) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onItemStats(ItemStats stats) {
    }

    @Override
    public String getItemTitle(FeedItem item) {
        return item.getTitle();
    }

    @Override
    public ListConfig getListConfig() {
        return null;
    }

    @Override
    public Context getHostContext() {
        return getContext();
    }

    @Override
    public String getPageSource() {
        return "draw_feed";
    }

    @Override
    public int getPageIndex() {
        return pager == null ? 0 : pager.getCurrentItem();
    }

    @Override
    public long getElapsedTime() {
        return System.currentTimeMillis() - createdAt;
    }
}
