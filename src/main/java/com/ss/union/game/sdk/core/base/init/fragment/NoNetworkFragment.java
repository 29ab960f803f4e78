/*
 * Shows a dialog when init finds no network and hands the retry decision to a callback supplied by
 * the caller. show builds the fragment, puts the callback on the instance and passes the fragment
 * to DialogBuilder as not cancelable. initArgument reports whether a callback was given, and the
 * retry click is the only place that callback runs.
 */
package com.ss.union.game.sdk.core.base.init.fragment;

import android.os.Bundle;
import android.view.View;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;

/**
 * The window shown when init finds no network: the tips and a retry button. Retry closes the
 * window once the callback reports that init was restarted.
 */
public class NoNetworkFragment extends BaseFragment {

    public interface RetryCallback {
        boolean onRetry();
    }

    private RetryCallback retryCallback;

    public static void show(RetryCallback callback) {
        NoNetworkFragment fragment = new NoNetworkFragment();
        fragment.retryCallback = callback;
        new DialogBuilder(fragment).setCancelable(false).show();
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_no_network";
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        // Returns whether a retry callback was supplied. The click handler calls that callback
        // without a null check.
        return retryCallback != null;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        findViewById("lg_no_network_retry").setOnClickListener(antiShake(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When onRetry returns false, the dialog stays open so the user can tap retry
                // again.
                if (retryCallback.onRetry()) {
                    close();
                }
            }
        }));
    }

    @Override
    public void loadData() {
    }
}
