/*
 * Builds a dialog fragment whose window is set up from overridable hooks, inflates a layout looked
 * up by name, runs subclass setup, and tracks whether it is showing. show sets the showing flag
 * before handing off to the framework. dismiss goes through dismissAllowingStateLoss, which clears
 * the flag, and onDismiss clears it again and then calls each registered DismissListener.
 * onCreateView calls setupWindow before inflating, so the window hooks are read before any content
 * exists. onActivityCreated then runs checkArguments and, only if that passes, initView, initData,
 * initListener and loadData in that order; otherwise it dismisses.
 */
package com.ss.union.game.sdk.common.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.AppContext;
import com.ss.union.game.sdk.common.util.MainThreadUtil;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.StatusBarUtils;

import inflater.ViewInflater;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialogFragment extends DialogFragment {
	public View rootView;
	/**
	 * onDismiss calls these in insertion order; the same listener added twice is called twice, and
	 * nothing removes them.
	 */
	public List<DismissListener> dismissListeners = new ArrayList<>();
	private Context context;

	/**
	 * Guards show against a second call while this dialog is already being shown.
	 */
	private boolean showing = false;

	/**
	 * Returns this so that several listeners can be added in one chained call.
	 */
	public BaseDialogFragment addDismissListener(DismissListener listener) {
		dismissListeners.add(listener);
		return this;
	}

	@Override
	public void dismiss() {
		// Every dismiss takes the state-loss path, so it can also be called after the host has
		// saved its instance state.
		this.dismissAllowingStateLoss();
	}

	@Override
	public void dismissAllowingStateLoss() {
		// Any throwable from the framework dismissal is swallowed, so showing is still reset
		// afterwards.
		try {
			super.dismissAllowingStateLoss();
		} catch (Throwable ignored) {
		}
		showing = false;
	}

	public View findViewByName(String name) {
		if (rootView == null) {
			return null;
		}
		return rootView.findViewById(ResourceUtils.getId(name));
	}


	/**
	 * Called at the start of onCreateView; it returns without changing anything if the dialog or
	 * its window does not exist yet.
	 */
	public void setupWindow() {
		final Dialog dialog = getDialog();
		if (dialog == null) {
			return;
		}

		final Window window = getDialog().getWindow();
		if (window == null) {
			return;
		}

		// requestFeature must come before the window gets content, which is why this runs ahead of
		// inflation.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		if (isStatusBarPaddingEnabled()) {
			StatusBarUtils.enableTransparentStatusBar(this);
		}

		// -1 is the sentinel for keeping the theme's soft input mode.
		final int softInputMode = getSoftInputMode();
		if (softInputMode != -1) {
			window.setSoftInputMode(softInputMode);
			// With adjust-resize, the decor view's bottom padding tracks the bottom system inset
			// (the keyboard height), so content stays above the keyboard; this only applies on API
			// 20 and above.
			if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE) {
				final View decorView = window.getDecorView();
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
					decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
						@Override
						public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
							decorView.setPadding(decorView.getPaddingLeft(), decorView.getPaddingTop(),
									decorView.getPaddingRight(), insets.getSystemWindowInsetBottom());
							return insets;
						}
					});
				}
			}
		}

		window.setGravity(getGravity());

		// The enter style is set first. The exit style replaces it after the
		// lg_int_slide_anim_time delay (400 ms by default), so the enter animation can finish
		// before the window switches to the exit animation. An exit animation is only used when
		// the enter animation is non-zero.
		final int enterAnim = getEnterAnimation();
		if (enterAnim != 0) {
			window.setWindowAnimations(enterAnim);
			final int exitAnim = getExitAnimation();
			if (exitAnim != 0) {
				MainThreadUtil.postDelayed(new Runnable() {
					@Override
					public void run() {
						window.setWindowAnimations(exitAnim);
					}
				}, ResourceUtils.getIntValue("lg_int_slide_anim_time", 400));
			}
		}

		if (window.getDecorView() != null) {
			window.getDecorView().setPadding(0, 0, 0, 0);
		}
		// 处理退键事件
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (event.getAction() == KeyEvent.ACTION_UP) {
						if (!onBackKeyPressed() && isBackKeyCancelable()) {
							dismiss();
						}
					}
					return true;
				}
				return false;
			}
		});
		// Turning off framework cancel makes the key listener the only thing that handles back;
		// touch-outside is set separately.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());

		WindowManager.LayoutParams params = window.getAttributes();
		params.width = getWidth();
		params.height = getHeight();
		// A transparent background forces the dim to 0. Otherwise the dim is applied only when it
		// lies in [0,1]: 0.5 is applied, while the default -1 or a value such as 1.5 leaves the
		// theme's dim in place.
		if (isTransparentBackground()) {
			params.dimAmount = 0;
		} else {
			final float dimAmount = getDimAmount();
			if (dimAmount >= 0.f && dimAmount <= 1.f) {
				params.dimAmount = dimAmount;
			}
		}
		window.setAttributes(params);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// If checkArguments fails, none of the init hooks run.
		if (checkArguments()) {
			initView();
			initData();
			initListener();
			loadData();
		} else {
			dismiss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		int themeId = ResourceUtils.getStyleId("lg_style_dialog_theme");
		// A style id of 0 means the named theme was not found, so the framework's default style is
		// kept.
		if(themeId != 0){
			setStyle(STYLE_NORMAL,themeId);
		}
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Window setup failures are ignored so that the view is still created.
		try {
			setupWindow();
		} catch (Throwable ex) {
		}

		int layoutResId = ResourceUtils.getLayoutId(getLayoutName());
		// If the layout id resolves to 0, the code finds a Context (getContext on API 23+, then
		// the activity, the container, and the dialog). It initializes AppContext if it is still
		// unset, then retries the lookup. If the id is still 0, an empty FrameLayout is used
		// instead, so rootView is null only when no context was found.
		if (layoutResId == 0) {
			Context context = null;
			if (Build.VERSION.SDK_INT >= 23) {
				context = getContext();
			}
			if (context == null) {
				context = getActivity();
			}
			if (context == null && container != null) {
				context = container.getContext();
			}
			if (context == null && getDialog() != null) {
				context = getDialog().getContext();
			}

			if (context != null && AppContext.getContext() == null) {
				AppContext.init(context.getApplicationContext());
				layoutResId = ResourceUtils.getLayoutId(getLayoutName());
			}

			if (layoutResId == 0) {
				if (context != null) {
					rootView = new FrameLayout(context);
				}
			} else {
				rootView = ViewInflater.inflate(inflater, layoutResId, container, false);
			}
		} else {
			rootView = ViewInflater.inflate(inflater, layoutResId, container, false);
		}
		if (rootView != null) {
			// This assigns the field, because the local context declared above is out of scope
			// here.
			context = rootView.getContext();
		}
		return rootView;
	}

	public abstract String getLayoutName();

	public boolean isCanceledOnTouchOutside() {
		return false;
	}

	public boolean isBackKeyCancelable() {
		return false;
	}

	public int getGravity() {
		return Gravity.CENTER;
	}

	public int getHeight() {
		return WindowManager.LayoutParams.MATCH_PARENT;
	}

	public int getWidth() {
		return WindowManager.LayoutParams.MATCH_PARENT;
	}

	/**
	 * -1 lies outside [0,1], so setupWindow leaves the dim unchanged.
	 */
	public float getDimAmount() {
		return -1.f;
	}

	public boolean isStatusBarPaddingEnabled() {
		return true;
	}

	public boolean isTransparentBackground() {
		return false;
	}

	/**
	 * Return true to consume the back press and keep the dialog open.
	 */
	public boolean onBackKeyPressed() {
		return false;
	}

	/**
	 * -1 tells setupWindow not to set any soft input mode.
	 */
	public int getSoftInputMode() {
		return -1;
	}

	/**
	 * 0 means no window animation; the exit hook is then ignored as well.
	 */
	public int getEnterAnimation() {
		return 0;
	}

	public int getExitAnimation() {
		return 0;
	}

	public abstract void initView();

	public abstract boolean checkArguments();

	public abstract void initData();

	public abstract void initListener();

	public abstract void loadData();


	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		showing = false;
		if (!this.dismissListeners.isEmpty()) {
			for (DismissListener listener : this.dismissListeners) {
				listener.onDismiss(dialog);
			}
		}
	}

	public boolean isShowing() {
		return showing;
	}

	@Override
	public void show(FragmentManager manager, String tag) {
		// Calling show while already showing does nothing. If the framework show throws, the flag
		// is reverted and the exception rethrown, so a later call can try again.
		if (!showing) {
			showing = true;
			try {
				super.show(manager, tag);
			} catch (RuntimeException e) {
				showing = false;
				throw e;
			}
		}
	}

	public interface DismissListener {
		public void onDismiss(DialogInterface dialogInterface);
	}

}
