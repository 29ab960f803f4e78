/*
 * Hosts a stack of BaseFragment pages in its child fragment manager, shown in the
 * lg_main_dialog_content container of the lg_dialog_main layout. The caller must set
 * currentFragment and an arguments bundle, because checkArguments requires both. initData shows
 * that fragment as the root page without a back stack entry, and later pages are added on top with
 * slide animations. Background transparency, back-key cancel, soft input mode and window
 * animations are read from the arguments under the key constants, falling back to the base
 * defaults. onBackKeyPressed and popBackStackOrDismiss pop a page only while the dialog is resumed
 * and more than one page is present.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;

import com.ss.union.game.sdk.common.util.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class MainDialog extends BaseDialogFragment {
    /**
     * These are argument keys read by the overrides below; each absent key falls back to the base
     * class default.
     */
    public static final String FLOW_ANIMATION = "flow_animation";
    public static final String BUNDLE_TRANSPARENT_BACKGROUND = "bundle_transparent_background";
    public static final String BUNDLE_STATUS_BAR_STATUS = "bundle_status_bar_status";
    public static final String BUNDLE_WINDOW_SOFT_INPUT_MODE = "bundle_window_soft_input_mode";
    public static final String BUNDLE_CANCELABLE = "bundle_cancelable";
    private BaseFragment currentFragment;

    /**
     * A scratch bundle reused by getFragments to probe the child fragment manager by index.
     */
    private final Bundle argumentsBundle = new Bundle();
    /**
     * True between onResume and onPause; back stack pops happen only while it is set.
     */
    private boolean resumed = false;

    private FragmentTransaction beginSlideTransaction() {
        // The four ids serve as enter, exit, pop-enter and pop-exit, which
        // BaseFragment.onCreateAnimator turns into horizontal slides.
        return getChildFragmentManager().beginTransaction().setCustomAnimations(ResourceUtils.getAnimatorId("lg_animator_slide_in_right"), ResourceUtils.getAnimatorId("lg_animator_slide_out_left"),
                ResourceUtils.getAnimatorId("lg_animator_slide_in_left"), ResourceUtils.getAnimatorId("lg_animator_slide_out_right"));
    }

    public void setCurrentFragment(BaseFragment baseFragment) {
        currentFragment = baseFragment;
    }


    @Override
    public boolean isBackKeyCancelable(){
        final Bundle arguments = getArguments();
        if (arguments != null) {
            // Without the key, back cancel keeps the base default of false.
            return arguments.getBoolean(BUNDLE_CANCELABLE, super.isBackKeyCancelable());
        }
        return super.isBackKeyCancelable();
    }

    @Override
    public void initData() {
        if (currentFragment == null) {
            dismiss();
        }
        // Shows the root page by replacing the content area, so it gets no back stack entry.
        showFragment(null, currentFragment);
    }

    @Override
    public boolean checkArguments() {
        return getArguments() != null && currentFragment != null;
    }

    @Override
    public String getLayoutName() {
        return "lg_dialog_main";
    }

    @Override
    public void initListener() {

    }


    @Override
    public void onPause() {
        // Cleared before the framework pause, so pops are refused from this point on.
        resumed = false;
        super.onPause();
    }


    @Override
    public boolean isStatusBarPaddingEnabled() {
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void loadData() {

    }


    @Override
    public boolean isTransparentBackground() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getBoolean(BUNDLE_TRANSPARENT_BACKGROUND, super.isTransparentBackground());
        }
        return super.isTransparentBackground();
    }

    @Override
    public boolean onBackKeyPressed() {
        // The top page (the last in the list) gets the first chance to consume back. Failing that,
        // the dialog pops a page when one lies underneath and it is resumed. Otherwise it returns
        // false, and the base class then dismisses only if back-key cancel is enabled.
        List<Fragment> fragments = getFragments();
        if (fragments.size() > 0) {
            Fragment lastFragment = fragments.get(fragments.size() - 1);
            if (lastFragment instanceof BaseFragment && ((BaseFragment) lastFragment).onBackPressed()) {
                return true;
            } else {
                if (fragments.size() > 1 && resumed) {
                    FragmentManager fm = getChildFragmentManager();
                    fm.popBackStack();
                    return true;
                }
            }
        }
        return super.onBackKeyPressed();
    }

    @Override
    public int getSoftInputMode() {
        final Bundle arguments = getArguments();
        // Without the key, the base returns -1 and setupWindow leaves the window's mode alone.
        if (arguments != null && arguments.containsKey(BUNDLE_WINDOW_SOFT_INPUT_MODE)) {
            return arguments.getInt(BUNDLE_WINDOW_SOFT_INPUT_MODE, super.getSoftInputMode());
        }
        return super.getSoftInputMode();
    }

    @Override
    public int getEnterAnimation() {
        final Bundle arguments = getArguments();
        // DEFAULT and NONE map to 0, meaning no window animation. LEFT, RIGHT, BOTTOM and TOP map
        // to the matching enter style, and any other value also gives 0.
        int animInt = FlowAnimations.FlowAnimation.DEFAULT.value;
        if (arguments != null) {
            animInt = arguments.getInt(FLOW_ANIMATION, animInt);
        }
        if (FlowAnimations.FlowAnimation.DEFAULT.value == animInt ||
                FlowAnimations.FlowAnimation.NONE.value == animInt) {
            return super.getEnterAnimation();
        } else if (FlowAnimations.FlowAnimation.LEFT.value == animInt) {
            // 左到右
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_left");
        } else if (FlowAnimations.FlowAnimation.RIGHT.value == animInt) {
            // 右到左
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_right");
        } else if (FlowAnimations.FlowAnimation.BOTTOM.value == animInt) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_bottom");
        } else if (FlowAnimations.FlowAnimation.TOP.value == animInt) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_enter_top");
        } else {
            return super.getEnterAnimation();
        }
    }

    @Override
    public int getExitAnimation() {
        // The mapping mirrors the enter animation; setupWindow uses the exit style only when the
        // enter style is non-zero.
        final Bundle arguments = getArguments();
        int animInt = FlowAnimations.FlowAnimation.DEFAULT.value;
        if (arguments != null) {
            animInt = arguments.getInt(FLOW_ANIMATION, animInt);
        }
        if (FlowAnimations.FlowAnimation.DEFAULT.value == animInt ||
                FlowAnimations.FlowAnimation.NONE.value == animInt) {
            return super.getExitAnimation();
        } else if (FlowAnimations.FlowAnimation.LEFT.value == animInt) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_left");
        } else if (FlowAnimations.FlowAnimation.RIGHT.value == animInt) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_right");
        } else if (FlowAnimations.FlowAnimation.BOTTOM.value == animInt) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_bottom");
        } else if (FlowAnimations.FlowAnimation.TOP.value == animInt) {
            return ResourceUtils.getStyleId("lg_style_dialog_animation_exit_top");
        } else {
            return super.getExitAnimation();
        }
    }

    @Override
    public void initView() {

    }

    public void popBackStackOrDismiss() {
        final List<Fragment> fragments = getFragments();

        // Popping requires at least two pages and a resumed dialog; in every other case, including
        // a single page, the dialog is dismissed.
        if (fragments.size() > 1 && resumed) {
            FragmentManager fm = getChildFragmentManager();
            fm.popBackStack();
        } else {
            dismiss();
        }
    }

    public List<Fragment> getFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        try {
            FragmentManager fm = getChildFragmentManager();
            // Below API 26, the code probes indices 0, 1, 2 and so on until a lookup returns null
            // or throws; with active entries at 0 and 1, probing 2 ends the list at two. From API
            // 26 the manager's own list is used. Any error yields whatever was collected, possibly
            // an empty list.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                int i = 0;
                while (true) {
                    argumentsBundle.putInt("key", i++);
                    Fragment tmp = null;
                    try {
                        tmp = fm.getFragment(argumentsBundle, "key");
                    } catch (Exception ignored) {

                    }
                    if (tmp == null) break;
                    fragments.add(tmp);
                }
            } else {
                fragments.addAll(fm.getFragments());
            }
        } catch (Throwable ignored) {

        }
        return fragments;
    }

    public void showFragment(BaseFragment fromFragment, BaseFragment toFragment) {
        // A null target is ignored, so nothing changes.
        if (toFragment == null) {
            return;
        }
        // Binding happens before the transaction so the page's back, close and navigation calls
        // work as soon as it is attached.
        toFragment.bind(this);
        if (fromFragment == null) {
            getChildFragmentManager().beginTransaction().replace(ResourceUtils.getId("lg_main_dialog_content"), toFragment, toFragment.getClass().getSimpleName()).commitAllowingStateLoss();
        } else {
            final String simpleName = toFragment.getClass().getSimpleName();
            // The source page is hidden rather than removed, and the back stack entry lets
            // popBackStack show it again with the pop slide animations.
            beginSlideTransaction().hide(fromFragment).add(ResourceUtils.getId("lg_main_dialog_content"), toFragment, simpleName).addToBackStack(null).commitAllowingStateLoss();
        }
    }
}
