// Stand-in for the DP content SDK's drama page: a plain page, no video (not the vendor's code).
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows the drama's title and the episode playing, with "上一集"/"下一集". Before an episode plays
 * the host's listener is asked whether it is blocked; a blocked one waits (showing "未解锁") for the
 * host's unlock callback, then plays. Each episode played is recorded in the watch history.
 * An episode plays as a DURATION_MS video on the clock while the page is resumed, telling the
 * listener its progress every TICK_MS; at its end the next episode is played.
 */
public class DramaDetailFragment extends Fragment {
    private static final long DURATION_MS = 10_000;
    private static final long TICK_MS = 500;
    private final Handler clock = new Handler(Looper.getMainLooper());
    private final Runnable tick = this::tick;
    private DPWidgetDramaDetailParams params;
    private TextView episode;
    private int index;
    /** Position in the playing episode; -1 while none plays. */
    private long position = -1;

    static DramaDetailFragment newInstance(DPWidgetDramaDetailParams params) {
        DramaDetailFragment fragment = new DramaDetailFragment();
        fragment.params = params;
        return fragment;
    }

    /** The episode playing (or waiting for its unlock). */
    public int getIndex() {
        return index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        if (params == null || params.drama == null) return root;
        TextView title = new TextView(inflater.getContext());
        title.setText(params.drama.title);
        root.addView(title);
        episode = new TextView(inflater.getContext());
        root.addView(episode);
        root.addView(button("上一集", -1));
        root.addView(button("下一集", 1));
        play(params.index);
        return root;
    }

    private TextView button(String text, int step) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setPadding(0, 24, 0, 24);
        view.setOnClickListener(v -> play(index + step));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        clock.removeCallbacks(tick);
        if (position >= 0 && position < DURATION_MS) clock.postDelayed(tick, TICK_MS);
    }

    @Override
    public void onPause() {
        clock.removeCallbacks(tick);
        super.onPause();
    }

    private IDPDramaListener listener() {
        return params.detailConfig == null ? null : params.detailConfig.listener;
    }

    private void tick() {
        position = Math.min(position + TICK_MS, DURATION_MS);
        if (listener() != null) listener().onPlayProgress(params.drama, index, position, DURATION_MS);
        if (position < DURATION_MS) clock.postDelayed(tick, TICK_MS);
        else play(index + 1);
    }

    private void play(int next) {
        DPDrama drama = params.drama;
        if (next < 1 || next > drama.total) return;
        clock.removeCallbacks(tick);
        position = -1;
        index = next;
        IDPDramaListener listener = listener();
        Map<String, Object> map = new HashMap<>();
        map.put("drama_id", drama.id);
        map.put("index", next);
        if (listener != null && listener.isNeedBlock(drama, next, map)) {
            episode.setText("第" + next + "集 未解锁");
            listener.showAdIfNeeded(drama, () -> {
                if (index == next && isAdded()) show(next);
            }, map);
        } else {
            show(next);
        }
    }

    private void show(int next) {
        episode.setText("第" + next + "集 播放中");
        params.drama.index = next;
        IDPWidgetFactory factory = DPSdk.factory();
        if (factory instanceof DPWidgetFactoryImpl) ((DPWidgetFactoryImpl) factory).recordWatch(params.drama);
        position = 0;
        if (listener() != null) listener().onPlayProgress(params.drama, next, 0, DURATION_MS);
        if (isResumed()) clock.postDelayed(tick, TICK_MS);
    }
}
