// Stand-in for the DP content SDK's history and search pages: plain lists, no player (not the vendor's code).
package com.bytedance.sdk.dp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class DramaPageFragment extends Fragment {
    private DPDramaDetailConfig detailConfig;
    private LinearLayout list;

    static DramaPageFragment newInstance(String title, boolean search, boolean fuzzy, DPDramaDetailConfig config) {
        DramaPageFragment fragment = new DramaPageFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("search", search);
        args.putBoolean("fuzzy", fuzzy);
        fragment.setArguments(args);
        fragment.detailConfig = config;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(inflater.getContext());
        title.setText(args.getString("title", ""));
        title.setTextSize(18);
        root.addView(title);
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        DPWidgetFactoryImpl factory = (DPWidgetFactoryImpl) DPSdk.factory();
        if (args.getBoolean("search")) {
            EditText input = new EditText(inflater.getContext());
            input.setHint("搜索短剧");
            boolean fuzzy = args.getBoolean("fuzzy");
            input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (factory != null) factory.search(s.toString(), fuzzy, new Shower(factory));
                }
            });
            root.addView(input);
        } else if (factory != null) {
            factory.getDramaHistory(1, Integer.MAX_VALUE, new Shower(factory));
        }
        ScrollView scroll = new ScrollView(inflater.getContext());
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    /** One row a drama; a tap records the drama as watched and hands it to the enter delegate. */
    private class Shower implements IDPWidgetFactory.DramaCallback {
        private final DPWidgetFactoryImpl factory;

        Shower(DPWidgetFactoryImpl factory) {
            this.factory = factory;
        }

        @Override
        public void onSuccess(List<DPDrama> dramas, Map<String, Object> info) {
            if (list == null) return;
            list.removeAllViews();
            for (DPDrama drama : dramas) {
                TextView row = new TextView(list.getContext());
                row.setText(drama.title + "  第" + drama.index + "集/共" + drama.total + "集");
                row.setPadding(0, 24, 0, 24);
                row.setOnClickListener(v -> {
                    factory.recordWatch(drama);
                    if (detailConfig != null && detailConfig.enterDelegate != null) {
                        detailConfig.enterDelegate.onEnter(v.getContext(), drama, 0);
                    }
                });
                list.addView(row);
            }
        }

        @Override
        public void onError(int code, String msg) {
        }
    }
}
