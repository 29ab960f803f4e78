/*
 * A static field points at the prompt whose view is live. initView sets the field, and
 * onDestroyView clears it only while it still points at that instance, so getResultListener
 * returns the live prompt or null. The tip text comes from the shared real-name state. Close goes
 * back, and go pushes a general-type device form in the same dialog. The result methods only log.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.DialogBuilder;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import state.RealNameState.RealNameStateHolder;

/**
 * Tells a device that can link an earlier real-name check to do so; "go" opens the real-name form
 * on top. While it is shown it hears the form's result.
 */
public class RealNameLinkFragment extends BaseFragment implements RealNameFragment.ResultListener {
    /**
     * Static, so it keeps the reference until onDestroyView clears it; other code reads it through
     * getResultListener.
     */
    private static RealNameLinkFragment current;
    private View closeView;
    private View goView;

    public static void show() {
        new DialogBuilder(new RealNameLinkFragment()).setCancelable(true).show();
    }

    public static RealNameFragment.ResultListener getResultListener() {
        // Returns null when no link prompt has a live view.
        return current;
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        // Needs no arguments, so it always accepts.
        return true;
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_real_name_link";
    }

    @Override
    public void initView() {
        // Set when the view is built, so getResultListener returns this prompt from then on.
        current = this;
        closeView = findViewById("lg_real_name_link_close");
        goView = findViewById("lg_real_name_link_go");
        ((TextView) findViewById("lg_real_name_link_tips")).setText(RealNameStateHolder.getLinkTips());
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigation(DeviceRealNameFragment.newInstance(RealNameFragment.TYPE_GENERAL));
            }
        });
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Skips clearing when a newer prompt has already replaced this one, e.g. a second prompt
        // built before the first one's view is destroyed keeps its entry.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onSucceeded(boolean isAdult, boolean isVerify) {
        // Only logs; the prompt takes no other action on the form's result.
        LogCoreUtils.logDeviceZenvaRio("link real name success, isAdult = " + isAdult);
    }

    @Override
    public void onFailed(int code, String message) {
        LogCoreUtils.logDeviceZenvaRio("link real name fail, code = " + code);
    }
}
