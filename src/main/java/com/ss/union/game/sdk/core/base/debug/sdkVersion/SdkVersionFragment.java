/*
 * Dialog fragment that lists the bundled SDK versions taken from the SDKVersion constants. show
 * wraps a fresh instance in a FragmentDialog. initData and initListener dereference the views
 * found in initView, so they rely on it having run first.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.FragmentDialog;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

public class SdkVersionFragment extends BaseFragment {
    public View closeView;
    public TextView contentView;

    public static void show() {
        SdkVersionFragment fragment = new SdkVersionFragment();
        new FragmentDialog(fragment).show();
    }

    @Override
    public boolean initArgument(Bundle arguments) {
        // Takes no arguments and always returns true.
        return true;
    }

    @Override
    public String getLayoutId() {
        // The layout and the view ids below are looked up by name strings, so they must match the
        // resource names exactly.
        return "lg_fragment_sdk_version";
    }

    @Override
    public void initView() {
        closeView = findViewById("id_lg_fragment_sdk_version_close");
        contentView = (TextView) findViewById("id_lg_fragment_sdk_version_content");
        // Lets the text view scroll when the version list is taller than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    @Override
    public void loadData() {
    }

    @Override
    public void initData() {
        StringBuilder content = new StringBuilder();
        // One line per component: label, version constant, newline.
        content.append("LightGameSDK：").append(SDKVersion.LG_SDK_VERSION_NAME).append("\n")
                .append("穿山甲M：").append(SDKVersion.SDK_VERSION_AD_PANGOLIN).append("\n")
                .append("深度转化：").append(SDKVersion.SDK_VERSION_APPLOG).append("\n");
        contentView.setText(content.toString());
    }

    @Override
    public void initListener() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
    }

    private void onCloseClicked() {
        // The close button only delegates to BaseFragment's back().
        back();
    }
}
