// Stand-in for the DP content SDK's fragment proxy (not the vendor's code).
package com.bytedance.sdk.dp.core.business.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page written against the proxy, hosted by a support Fragment ({@link #getFragment()}).
 * Hooks: l on create, s gives the layout (id or View), H the presenter, o after the view exists,
 * p to load data, A when the page becomes visible, B when it stops being visible.
 */
public abstract class d_2 {
    protected Fragment d;
    /** Platform fragment host; unused, the support host is always taken (t() is true). */
    protected android.app.Fragment e;
    protected a_2.a_3 j;
    private View root;

    public d_2() {
        d = new Host();
        ((Host) d).proxy = this;
    }

    public Fragment getFragment() {
        return d;
    }

    protected boolean t() {
        return true;
    }

    protected Activity v() {
        return d.getActivity();
    }

    public Context getContext() {
        return d.getContext();
    }

    public Activity getActivity() {
        return d.getActivity();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T c(int id) {
        return root == null ? null : (T) root.findViewById(id);
    }

    protected abstract Object s();

    protected a_2.a_3 H() {
        return null;
    }

    protected void l(Bundle bundle) {
    }

    protected void o(View view) {
    }

    protected void p() {
    }

    protected void A() {
    }

    protected void B() {
    }

    public void onResume() {
    }

    public void onDetach() {
    }

    public void onDestroyView() {
    }

    public static class Host extends Fragment {
        d_2 proxy;
        private boolean shown;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (proxy == null && savedInstanceState != null) {
                // Recreated by the fragment manager: build the page again from its class.
                try {
                    proxy = (d_2) Class.forName(savedInstanceState.getString("dp_proxy")).newInstance();
                    proxy.d = this;
                } catch (Exception ignored) {
                    // shows nothing
                }
            }
            if (proxy != null) proxy.l(savedInstanceState);
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            if (proxy != null) outState.putString("dp_proxy", proxy.getClass().getName());
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            if (proxy == null) return new View(inflater.getContext());
            Object layout = proxy.s();
            proxy.root = layout instanceof View ? (View) layout : inflater.inflate((Integer) layout, container, false);
            return proxy.root;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (proxy == null) return;
            proxy.j = proxy.H();
            if (proxy.j != null && proxy instanceof a_2.b_2) proxy.j.d((a_2.b_2) proxy);
            proxy.o(view);
            proxy.p();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (proxy == null) return;
            proxy.onResume();
            show(getUserVisibleHint() && !isHidden());
        }

        @Override
        public void onPause() {
            super.onPause();
            show(false);
        }

        @Override
        public void setUserVisibleHint(boolean visible) {
            super.setUserVisibleHint(visible);
            if (isResumed()) show(visible);
        }

        @Override
        public void onHiddenChanged(boolean hidden) {
            super.onHiddenChanged(hidden);
            if (isResumed()) show(!hidden);
        }

        private void show(boolean visible) {
            if (proxy == null || visible == shown) return;
            shown = visible;
            if (visible) proxy.A();
            else proxy.B();
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            if (proxy == null) return;
            proxy.onDestroyView();
            if (proxy.j != null) proxy.j.a();
            proxy.root = null;
        }

        @Override
        public void onDetach() {
            super.onDetach();
            if (proxy != null) proxy.onDetach();
        }
    }
}
