// Stand-in for the DP content SDK's tab pager adapter (not the vendor's code).
package com.bytedance.sdk.dp.core.business.view.tab;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bytedance.sdk.dp.core.business.base.e_2;

import java.util.ArrayList;
import java.util.List;

public class NewsTabFragPagerAdapter extends FragmentPagerAdapter {
    private final a_2 callback;
    private final List<b_2> tabs = new ArrayList<>();

    /** Pages: a(position) true means the host's own fragment a(), else the page b(position). */
    public interface a_2 {
        boolean a(int position);

        e_2 b(int position);

        void c();

        Fragment a();

        void b();
    }

    public NewsTabFragPagerAdapter(Activity activity, FragmentManager manager, a_2 callback) {
        super(manager);
        this.callback = callback;
    }

    /** Platform fragments are not hosted: pages here are always support fragments. */
    public NewsTabFragPagerAdapter(Activity activity, android.app.FragmentManager manager, a_2 callback) {
        super(null);
        throw new UnsupportedOperationException("platform FragmentManager is not supported");
    }

    public b_2 a(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    public void e(List<b_2> list) {
        tabs.clear();
        tabs.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return callback.a(position) ? callback.a() : callback.b(position).getFragment();
    }

    /** Keyed by title, so a rebuilt adapter finds the same category's page again. */
    @Override
    public long getItemId(int position) {
        return tabs.get(position).d().hashCode();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).d();
    }
}
