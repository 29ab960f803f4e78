/*
 * Provides a page fragment that lives inside a MainDialog, which hosts it and handles navigation
 * between pages. navigation adds a page on top with slide animations and a back stack entry,
 * replace swaps the content without a back stack, back pops a page or dismisses, and close
 * dismisses the whole dialog. onCreateView wraps either the layout named by getLayoutId or
 * getContentView in a full-size FrameLayout. init checks the arguments, binds the presenter, then
 * calls initView, initData, initListener and loadData; it runs in onActivityCreated, or, when
 * isOpenLazyLoad is true, only once the view exists and the page is visible. onHiddenChanged,
 * setUserVisibleHint and onResume keep the visibility flag current and call onVisible or
 * onInvisible, which updates the host dialog's status bar.
 */
package com.ss.union.game.sdk.common.dialog;

import mvp.BasePresenter;
import mvp.BaseView;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.AntiShakeClickListener;
import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.ProgressDialogUtils;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.StatusBarUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.logger.Logger2;

import inflater.ViewInflater;

import java.util.List;

public abstract class BaseFragment<C, P extends BasePresenter> extends Fragment implements BaseView {
    /**
     * The root FrameLayout created in onCreateView; findViewById and hideKeyboard return early
     * while it is null.
     */
    public ViewGroup containerView;
    /**
     * Set from initPresenter during init, then detached and cleared in onDestroyView.
     */
    public P mPresenter;
    /**
     * True from onPause until the next onResume or onCreateView.
     */
    public boolean isPaused;
    /**
     * The host set by bind, which MainDialog.showFragment calls before each transaction; the
     * navigation methods do nothing while it is null.
     */
    private MainDialog baseDialog;
    /**
     * Set on attach and returned by the getContext override; onCreateView falls back to the
     * container's context if it is unset.
     */
    private Context mContext;
    public boolean isVisible = false;
    private C mCallback;
    //默认显示的fragment是否调用initData()
    public boolean isLazyLoad = false;
    /**
     * Set at the end of onCreateView and cleared in onDestroyView; lazyLoad and setUserVisibleHint
     * wait for it.
     */
    private boolean isViewCreated = false;
    private String innerTAG;
    /**
     * -1 means no orientation has been recorded yet, so the first landscape or portrait
     * configuration always triggers its callback.
     */
    private int orientation = -1;
    /**
     * At most one progress dialog is held at a time, because showProgressDialog dismisses the
     * previous one before creating a new one.
     */
    private ProgressDialog mProgressDialog;

    private void dismissProgressDialog() {
        ProgressDialogUtils.dismiss(mProgressDialog);
        mProgressDialog = null;
    }

    private void lazyLoad() {
        // All three conditions are needed: the page is visible, the view exists, and init has not
        // yet run through this path.
        if (isVisible && isViewCreated && !isLazyLoad) {
            isLazyLoad = true;
            init();
        }
    }

    private void presenterBindView(P presenter) {
        mPresenter = presenter;
        // The presenter is attached with this fragment as its view; a null presenter from the
        // default initPresenter is simply left unset.
        if (mPresenter != null)
            mPresenter.attachView(null, this);
    }

    private void presenterUnBindView() {
        if (mPresenter != null) {
            mPresenter.detachView();
            mPresenter = null;
        }
    }

    private void showProgressDialog() {
        dismissProgressDialog();
        mProgressDialog = ProgressDialogUtils.create();
    }

    private void updateStatusBarUI() {
        // A shown status bar leaves full screen and applies the color and dark-icon mode to the
        // host dialog; otherwise the dialog enters full screen. Nothing happens before bind.
        MainDialog dialog = getDialog();
        if (dialog != null) {
            if (isShowStatusBar()) {
                StatusBarUtils.exitFullScreen(getDialog());
                StatusBarUtils.setStatusBarColor(getDialog(), statusBarColor());
                StatusBarUtils.setDarkStatusBar(getDialog(), isStatusBarDarkMode());
            } else {
                StatusBarUtils.enterFullScreen(getDialog());
            }
        }
    }

    public View.OnClickListener antiShake(View.OnClickListener onClickListener) {
        return new AntiShakeClickListener(onClickListener);
    }

    public void back() {
        if (baseDialog != null) {
            // The host pops the top page when more than one page is present and the host is
            // resumed; otherwise it dismisses the dialog.
            hideKeyboard();
            baseDialog.popBackStackOrDismiss();
        }
    }


    public void bind(MainDialog dialog) {
        baseDialog = dialog;
    }

    /**
     * 判断当前页面能否返回
     */
    public boolean canShowBack() {
        // True only when the host holds more than one child fragment, that is, when a page lies
        // underneath this one.
        if (baseDialog != null) {
            List<Fragment> fragmentList = baseDialog.getFragments();
            if (fragmentList != null && fragmentList.size() > 1) {
                return true;
            }
        }
        return false;
    }

    public void close() {
        if (baseDialog != null) {
            // Dismisses the whole dialog, however many pages are stacked.
            hideKeyboard();
            baseDialog.dismissAllowingStateLoss();
        }
    }

    public <T extends View> T findViewById(int id) {
        if (containerView == null) return null;
        return containerView.findViewById(id);
    }

    /**
     * 适配沉浸式状态栏
     */
    public void fitStatusBar(View view) {
        if (view != null) {
            // Each call adds the status bar height to the top padding again, so applying it twice
            // to the same view doubles the offset.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + StatusBarUtils.getStatusBarHeight(), view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public C getCallback() {
        return mCallback;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public MainDialog getDialog() {
        return baseDialog;
    }

    public String getTAG() {
        // Computed once from the runtime class name and cached.
        if (null == innerTAG) {
            innerTAG = getClass().getSimpleName();
        }
        return innerTAG;
    }

    public Window getWindow() {
        // Null before bind or while the host has no dialog yet.
        if (baseDialog != null && baseDialog.getDialog() != null) {
            return baseDialog.getDialog().getWindow();
        }
        return null;
    }

    /**
     * Only used when getLayoutId is empty; the default null must be overridden in that case.
     */
    public View getContentView() {
        return null;
    }

    public void hideKeyboard() {
        if (containerView == null || mContext == null) return;
        // The keyboard is hidden only when a view inside the container holds focus, using that
        // view's window token.
        View focusView = containerView.findFocus();
        if (focusView != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void hideLoading() {
        dismissProgressDialog();
    }


    public void init() {
        // If initArgument rejects the bundle, the error is logged and back is called, which pops
        // this page or dismisses the dialog.
        if (initArgument(getArguments())) {
            presenterBindView(initPresenter());
            initView();
            initData();
            initListener();
            loadData();
        } else {
            Logger2.e(getTAG(), " show error ，parameter error");
            back();
        }
    }

    public abstract boolean initArgument(Bundle bundle);

    public P initPresenter() {
        return null;
    }

    public abstract void initView();

    public abstract void initData();

    public abstract void initListener();

    public abstract void loadData();

    public boolean isLandscape() {
        return UIUtils.isHorizontalScreen();
    }

    public int layoutId(String name) {
        return ResourceUtils.getLayoutId(name);
    }

    public void log(String msg) {
        Logger2.e(getTAG(), msg);
    }

    public void navigation(BaseFragment baseFragment) {
        if (baseDialog != null) {
            hideKeyboard();
            // Passing this as the source makes the host hide this page and add the new one with
            // slide animations and a back stack entry.
            baseDialog.showFragment(this, baseFragment);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the lazy path, init may not run here; it waits for lazyLoad conditions to be met
        // later.
        if (isOpenLazyLoad()) {
            lazyLoad();
        } else {
            init();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 the framework calls only this overload; from API 23 it calls
        // onAttach(Context), which sets the context. The check keeps onAttachToContext to one
        // effective call per platform.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onAttachToContext(activity);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    public void onAttachToContext(Context context) {
        mContext = context;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Configuration changes that leave the orientation as it was, such as a keyboard change,
        // trigger no rotation callback.
        if (orientation == configuration.orientation) {
            return;
        }
        orientation = configuration.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//横屏
            screenChange2Landscape();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            screenChange2Portrait();
        }
    }

    @Override
    public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
        Animator animator = null;
        try {
            // The four slide animator ids that MainDialog passes are mapped to 400 ms translationX
            // animators measured in screen widths. For example, with a width of 1080,
            // slide-in-right goes from 1080 to 0 and slide-out-left goes from 0 to -1080. Any
            // other id, or any error, falls back to the framework.
            if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_in_right")) {  // 从右到左显示
                animator = ObjectAnimator.ofFloat(null, "translationX", UIUtils.getScreenWidth(), 0.f);
                animator.setDuration(400L);
            } else if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_out_left")) { // 从右到左隐藏
                animator = ObjectAnimator.ofFloat(null, "translationX", 0.f, -UIUtils.getScreenWidth());
                animator.setDuration(400L);
            } else if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_in_left")) { // 从左到右显示
                animator = ObjectAnimator.ofFloat(null, "translationX", -UIUtils.getScreenWidth(), 0.f);
                animator.setDuration(400L);
            } else if (nextAnim == ResourceUtils.getAnimatorId("lg_animator_slide_out_right")) { // 从左到右隐藏
                animator = ObjectAnimator.ofFloat(null, "translationX", 0.f, UIUtils.getScreenWidth());
                animator.setDuration(400L);
            } else {
                animator = super.onCreateAnimator(transit, enter, nextAnim);
            }
        } catch (Throwable ignored) {
            animator = super.onCreateAnimator(transit, enter, nextAnim);
        }
        return animator;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mContext == null) {
            mContext = container.getContext();
        }
        // If no inflater is supplied, one is taken from the activity, then the attached context,
        // then AppContext.
        if (inflater == null) {
            if (getActivity() != null) {
                inflater = LayoutInflater.from(getActivity());
            } else if (getContext() != null) {
                inflater = LayoutInflater.from(getContext());
            } else if (AppContext.getContext() != null) {
                inflater = LayoutInflater.from(AppContext.getContext());
            }
        }
        containerView = new FrameLayout(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(params);
        if (inflater != null) {
            // An empty layout name means the view comes from getContentView instead of a resource.
            if (TextUtils.isEmpty(getLayoutId())) {
                containerView.addView(getContentView());
            } else {
                int layoutResId = ResourceUtils.getLayoutId(getLayoutId());
                // A 0 id while AppContext is unset is retried once after AppContext is initialized
                // from this fragment's context.
                if (layoutResId == 0 && AppContext.getContext() == null) {
                    AppContext.init(getContext().getApplicationContext());
                    layoutResId = ResourceUtils.getLayoutId(getLayoutId());
                }
                containerView.addView(ViewInflater.inflate(inflater, layoutResId, container, false));
            }
        } else {
            int layoutResId = ResourceUtils.getLayoutId(getLayoutId());
            containerView.addView(ViewInflater.inflate(inflater, layoutResId, container, false));
        }
        // Marking the view as created is what lets a pending lazyLoad or visibility hint proceed.
        isViewCreated = true;
        isPaused = false;
        return containerView;
    }

    public String statusBarColor() {
        // Fully transparent ARGB by default; it is used only when isShowStatusBar returns true.
        return "#00000000";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting these flags means a recreated view goes through lazy init and the visibility
        // checks again.
        isLazyLoad = false;
        isVisible = false;
        isViewCreated = false;
        dismissProgressDialog();
        presenterUnBindView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This fires for the hide and show steps of MainDialog's slide transactions, so a covered
        // page reports itself invisible.
        isVisible = !hidden;
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    public void onInvisible() {
        log("hide");
    }

    /**
     * 提供返回键是否拦截接口
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        isPaused = true;
    }

    /**
     * 屏幕旋转
     */
    public void screenChange2Landscape() {

    }

    public void screenChange2Portrait() {

    }


    @Override
    public void onResume() {
        super.onResume();
        isPaused = false;
        // Pages that are hidden under the stack are skipped, so only the page on top updates the
        // status bar on resume.
        if (isAdded() && !isHidden()) {
            onVisible();
        }
    }

    public void onVisible() {
        isVisible = true;
        updateStatusBarUI();
        log("show");
    }

    public boolean isShowStatusBar() {
        return false;
    }

    public boolean isStatusBarDarkMode() {
        return true;
    }

    /**
     * 是否支持懒加载
     */
    public boolean isOpenLazyLoad() {
        return false;
    }


    public void replace(BaseFragment baseFragment) {
        if (baseDialog != null) {
            hideKeyboard();
            // Passing a null source makes the host replace the content area with no back stack
            // entry.
            baseDialog.showFragment(null, baseFragment);
        }
    }

    public void setCallback(C c) {
        mCallback = c;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is stored even before the view exists. Once the view exists, becoming visible
        // first tries lazyLoad if it is enabled, then calls onVisible.
        isVisible = isVisibleToUser;
        if (!isViewCreated) {
            return;
        }
        if (isVisibleToUser) {
            if (isOpenLazyLoad()) {
                lazyLoad();
            }
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog();
    }

    @Override
    public void toast(String msg) {
        ToastUtils.getInstance().show(msg);
    }

    public <T extends View> T findViewById(String name) {
        // Resolves the id from its resource name, then searches the container.
        return findViewById(ResourceUtils.getId(name));
    }

    public abstract String getLayoutId();
}
