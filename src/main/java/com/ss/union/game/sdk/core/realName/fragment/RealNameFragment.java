/*
 * Runs a real-name verification form with a name field and an ID-card field, and checks the card
 * number as it is typed. The submit control is enabled only while the name is non-empty and
 * cardInvalid is false. initView must run before initListener, because the listeners and the
 * keyboard handling use the views that initView looks up. Submitting first requires the privacy
 * checkbox, then passes the card and name to RealNamePresenter.verify. The presenter answers
 * through onRealNameSuccess or onRealNameFail, which notify listeners and callbacks, report to
 * AntiAddictionErrorReporter and record the outcome in RealNameStore before the dialog closes.
 */
package com.ss.union.game.sdk.core.realName.fragment;

import mvp.BasePresenter;

import report.AntiAddictionErrorReporter;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.KeyboardHelper;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SpanBuilder;
import com.ss.union.game.sdk.common.util.StatusBarUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.common.util.UIUtils;
import com.ss.union.game.sdk.common.util.logger.Logger2;
import com.ss.union.game.sdk.core.zenvaRio.device.DeviceZenvaRioManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.protocol.ProtocolManager;
import com.ss.union.game.sdk.core.realName.RealNameStore;
import com.ss.union.game.sdk.core.realName.callback.LGRealNameCallback;
import com.ss.union.game.sdk.core.realName.presenter.RealNameContract;
import com.ss.union.game.sdk.core.realName.presenter.RealNamePresenter;

import adult.AdultStatusStore;

import java.util.regex.PatternSyntaxException;

public abstract class RealNameFragment extends BaseFragment implements RealNameContract.VerifyView {
    /**
     * Values for KEY_BUNDLE_TYPE. Of these, only TYPE_PAY changes behaviour in this class, through
     * showPayMessage.
     */
    public static final int TYPE_GENERAL = 100;
    public static final int TYPE_BIND = 101;
    public static final int TYPE_LOGIN = 102;
    public static final int TYPE_REGISTER = 103;
    public static final int TYPE_VERIFY = 104;
    public static final int TYPE_RESET = 105;
    public static final int TYPE_UPGRADE = 106;
    public static final int TYPE_CHECK = 107;
    public static final int TYPE_SUPPLEMENT = 108;
    public static final int TYPE_PAY = 109;

    /**
     * initArgument reads the bundle type and the close-button flag under the first two of these
     * keys.
     */
    public static final String KEY_BUNDLE_TYPE = "key_bundle_type";
    public static final String KEY_SHOW_CLOSE_BTN = "key_show_close_btn";
    public static final String KEY_STYLE = "key_style";
    /* 错误状态*/
    private static final int STATE_ERROR = 1;
    /* 正常状态*/
    private static final int STATE_NORMAL = 2;

    /**
     * Error texts shown in cardErrorText. The format message is for a 15- or 18-character value
     * that fails isValidIdCard, and the length message is for anything longer than 18 characters.
     */
    private static final String FORMAT_ERROR_MSG = "填写格式不正确";
    private static final String INVALID_ID_MSG = "身份证有非法字符！";
    private static final String LENGTH_ERROR_MSG = "身份证长度不能超过18位！";

    /**
     * Filled by initView. They stay null until it runs, and most listeners in initListener use
     * them without a null check.
     */
    public View rootView;
    public LinearLayout formLayout;
    public ImageView closeButton;
    public ImageView nameClearIcon;
    public ImageView cardClearIcon;
    public EditText nameInput;
    public EditText cardInput;
    public TextView cardErrorText;
    public TextView nameErrorText;
    public TextView nextText;
    public ProgressBar loadingBar;
    public FrameLayout submitLayout;
    /**
     * Marked nullable, and showPayMessage checks it before writing the pay text.
     */
    @Nullable
    public TextView messageText;
    public ImageView backButton;
    public CheckBox privacyCheckBox;
    private TextView privacyText;
    private LinearLayout privacyLayout;
    /**
     * 证件号
     */
    private View cardIdLayout;
    /**
     * Created in initListener, checked in onConfigurationChanged and released in onDestroyView.
     */
    private KeyboardHelper.Handle keyboardHelper;
    /**
     * Stays 0, matching no TYPE_ constant, unless the argument bundle carries KEY_BUNDLE_TYPE.
     */
    private int bundleType;
    private boolean showCloseBtn = true;
    private boolean showReported; // a form moved to the next screen (DialogBuilder) builds its view again, but is one showing

    /**
     * Called after the privacy check passes and before startVerification, on the same click.
     */
    private View.OnClickListener submitClickListener;
    private ResultListener resultListener;
    /**
     * Read again from RealNameLinkFragment on every success, so it follows whatever listener that
     * class holds at that moment.
     */
    private ResultListener linkListener;
    /**
     * Set only on failure, from RealNameStore, then given the failure code and message.
     */
    private LGRealNameCallback callback;
    /**
     * updateSubmitButton combines these two flags with the field texts. Both start true, so submit
     * is disabled until the user types. setCardState sets cardInvalid to true for an error and
     * false for the normal state.
     */
    public boolean nameEmpty = true;
    public boolean cardInvalid = true;

    /**
     * initPresenter returns this, and submitVerification casts mPresenter back to
     * RealNamePresenter, so an override must still return that type.
     */
    public RealNamePresenter createPresenter() {
        return new RealNamePresenter();
    }

    @Override
    public BasePresenter initPresenter() {
        return createPresenter();
    }

    public void setSubmitListener(View.OnClickListener listener) {
        submitClickListener = listener;
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        if (bundle != null) {
            bundleType = bundle.getInt(KEY_BUNDLE_TYPE, bundleType);
            showCloseBtn = bundle.getBoolean(KEY_SHOW_CLOSE_BTN, true);
            return true;
        }
        return false;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

        // Setting empty text fires the matching TextWatcher below, which hides the icon and
        // recomputes the submit state.
        nameClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameInput != null) {
                    nameInput.setText("");
                }
            }
        });

        cardClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardInput != null) {
                    cardInput.setText("");
                }
            }
        });

        // Runs before any text change, so with empty fields the submit control starts disabled.
        updateSubmitButton();
        cardInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Gaining focus clears the error display but keeps cardInvalid, so submit
                    // stays disabled for an invalid card.
                    boolean invalid = cardInvalid;
                    setCardState(STATE_NORMAL, null);
                    cardInvalid = invalid;
                    AntiAddictionErrorReporter.reportCardFocus();
                }
            }
        });

        cardInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "11010519491231002x" has 18 characters, is upper-cased by isValidIdCard
                // and matches, so the state turns normal. "12345678901234567a" also has 18
                // characters but fails, so the format error shows and cardInvalid becomes true.
                String value = cardInput.getText().toString();
                if (!TextUtils.isEmpty(value)) {
                    int len = value.length();
                    if (len > 0) {
                        // Lengths below 15 and lengths 16 and 17 skip the format check and show no
                        // error, but mark the card as invalid so submit stays disabled.
                        if (len < 15 || len == 16 || len == 17) {
                            // 长度不足时不做校验
                            cardInvalid = true;
                        } else if (len == 15 || len == 18) {
                            if (!isValidIdCard(value)) {
                                setCardState(STATE_ERROR, FORMAT_ERROR_MSG);
                            } else {
                                setCardState(STATE_NORMAL, null);
                            }
                        } else if (len > 18) {
                            setCardState(STATE_ERROR, LENGTH_ERROR_MSG);
                        }
                        // The clear icon shows for any non-empty card text, whatever the
                        // validation result.
                        if (cardClearIcon != null && cardClearIcon.getVisibility() == View.GONE) {
                            cardClearIcon.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Empty text clears the error and sets cardInvalid to false. Submit still
                    // stays disabled, because updateSubmitButton also requires non-empty text.
                    setCardState(STATE_NORMAL, null);
                    if (cardClearIcon != null && cardClearIcon.getVisibility() == View.VISIBLE) {
                        cardClearIcon.setVisibility(View.GONE);
                    }
                }
                updateSubmitButton();
            }
        });

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    AntiAddictionErrorReporter.reportNameFocus();
                }
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an empty value counts as empty. Spaces make nameEmpty false and can enable
                // submit.
                if (s != null && s.length() > 0) {
                    if (nameClearIcon != null && nameClearIcon.getVisibility() == View.GONE) {
                        nameClearIcon.setVisibility(View.VISIBLE);
                    }
                    nameEmpty = false;
                } else {
                    if (nameClearIcon != null && nameClearIcon.getVisibility() == View.VISIBLE) {
                        nameClearIcon.setVisibility(View.GONE);
                    }
                    nameEmpty = true;
                }
                updateSubmitButton();
            }
        });
        // The close button exits with code -1004, which getErrorMessage maps to the cancel text.
        // It then resets the retention state to 0.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCancel(-1004, true);
                AntiAddictionErrorReporter.reportClose();
                RealNameRetentionFragment.setRetentionState(0);
            }
        });

        // Order matters here: the privacy check can stop everything, the report and the external
        // listener run next, and verification starts last.
        submitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!checkPrivacyAgreed()) {
                    return;
                }
                AntiAddictionErrorReporter.reportSubmit();
                if (submitClickListener != null) {
                    submitClickListener.onClick(v);
                }
                startVerification();
            }
        });

        // Back uses the same code but passes exit as false. handleCancel then only calls back(),
        // with no recorded failure and no callback.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCancel(-1004, false);
            }
        });

        // When the config flag is off, the box keeps its initial state from the layout. Tapping
        // anywhere in privacyLayout toggles it.
        if (ConfigManager.AppConfig.isRealNameCheck()) {
            privacyCheckBox.setChecked(true);
        }

        privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyCheckBox.setChecked(!privacyCheckBox.isChecked());
            }
        });

        backButton.setVisibility(isZenvaRioOn() ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(showCloseBtn ? View.VISIBLE : View.GONE);
        showPayMessage();
        // When the keyboard hides, the view scrolls back to the top. When it shows, the view
        // scrolls up only if the keyboard would cover the target view.
        keyboardHelper = KeyboardHelper.attach(getContext(), getWindow(), new KeyboardHelper.Callback() {

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                rootView.scrollTo(0, 0);
            }

            @Override
            public void onKeyboardShown(int keyboardHeight) {
                try {
                    if (rootView instanceof FrameLayout && ((FrameLayout) rootView).getChildCount() >= 1) {
                        // Landscape measures the card row; portrait measures the first child and
                        // adds the status bar height. Example: a screen height of 1080, a card top
                        // of 700 and a height of 100 leave a bottom gap of 280. A keyboard of 400
                        // then scrolls by 120 plus 5 dp.
                        if (isLandscape()) {
                            int[] loc = new int[2];
                            cardIdLayout.getLocationInWindow(loc);
                            int yLocation = loc[1];
                            int bottomHeight = UIUtils.getScreenHeight() - yLocation - cardIdLayout.getHeight();
                            if (keyboardHeight > bottomHeight) {
                                int scrollHeight = keyboardHeight - bottomHeight + UIUtils.dip2Px(5.0F);
                                rootView.scrollTo(0, scrollHeight);
                            }
                        } else {
                            View contentView = ((FrameLayout) rootView).getChildAt(0);
                            int[] loc = new int[2];
                            contentView.getLocationInWindow(loc);
                            int yLocation = loc[1];
                            int bottomHeight = UIUtils.getScreenHeight() + StatusBarUtils.getStatusBarHeight() - yLocation - contentView.getHeight();
                            if (keyboardHeight > bottomHeight) {
                                int scrollHeight = keyboardHeight - bottomHeight + UIUtils.dip2Px(5.0F);
                                rootView.scrollTo(0, scrollHeight);
                            }
                        }
                    }
                } catch (Exception e) {
                    Logger2.debug("adjust rootView height exception : " + e);
                }
            }
        });
    }

    private void showPayMessage() {
        if (bundleType == TYPE_PAY && messageText != null) {
            messageText.setText(ResourceUtils.getString("lg_tt_ss_real_name_msg_for_pay"));
        }
    }

    /**
     * 设置身份证的显示状态
     *
     * @param state        1-错误状态；2-正常状态
     * @param errorMessage 错误提示
     */
    private void setCardState(int state, String errorMessage) {
        // Does nothing before initView. An error with an empty message changes the background and
        // cardInvalid but leaves the error text's visibility as it was.
        if (cardInput == null || cardErrorText == null) {
            return;
        }
        switch (state) {
            case STATE_ERROR:
                if (!TextUtils.isEmpty(errorMessage)) {
                    cardErrorText.setVisibility(View.VISIBLE);
                    cardErrorText.setText(errorMessage);
                }
                cardInput.setBackgroundResource(ResourceUtils.getDrawableId("lg_real_name_input_error"));
                cardInvalid = true;
                break;
            case STATE_NORMAL:
                if (cardErrorText.getVisibility() == View.VISIBLE) {
                    cardErrorText.setVisibility(View.GONE);
                }
                cardInput.setBackgroundResource(ResourceUtils.getDrawableId("lg_selector_real_name_input"));
                cardInvalid = false;
                break;
        }
    }

    private void updateSubmitButton() {
        // The text checks and the flags both apply. nextText is toggled only when submitLayout is
        // non-null.
        if (!TextUtils.isEmpty(nameInput.getText().toString())
                && !TextUtils.isEmpty(cardInput.getText().toString())
                && !nameEmpty && !cardInvalid
        ) {
            if (submitLayout != null) {
                submitLayout.setEnabled(true);
                nextText.setEnabled(true);
            }
        } else {
            if (submitLayout != null) {

                submitLayout.setEnabled(false);
                nextText.setEnabled(false);
            }
        }
    }

    /***
     * 提交实名认证
     *
     * @param cardNum 身份证
     * @param name    姓名
     */
    private void submitVerification(String cardNum, String name) {
        ((RealNamePresenter) mPresenter).verify(cardNum, name);
    }

    @Override
    public void onRealNameSuccess(boolean isAdult, boolean hasAuth) {
        onVerifySuccess(isAdult, hasAuth);
        AdultStatusStore.setAdult(isAdult);
    }

    /**
     * Notifies in this order: resultListener, then the link fragment's listener, the report,
     * restoring the button, getCallback(), RealNameStore, and finally close.
     */
    private void onVerifySuccess(boolean isAdult, boolean hasAuth) {
        if (resultListener != null) {
            resultListener.onSucceeded(isAdult, hasAuth);
        }
        linkListener = RealNameLinkFragment.getResultListener();
        if (linkListener != null) {
            linkListener.onSucceeded(isAdult, hasAuth);
        }

        //防沉迷上报
        AntiAddictionErrorReporter.reportSuccess(hasAuth);

        loadingBar.setVisibility(View.GONE);
        nextText.setVisibility(View.VISIBLE);
        if (getCallback() != null) {
            ((LGRealNameCallback) getCallback()).onSuccess();
        }
        RealNameStore.getInstance().recordSuccess(isAdult, hasAuth);
        close();
    }

    @Override
    public void onRealNameFail(int code, String message) {
        onVerifyFail(code, message);
    }

    /**
     * Resets the loading state and makes the error line visible before choosing its text, so every
     * branch below leaves the message shown.
     */
    private void onVerifyFail(int code, String message) {
        AntiAddictionErrorReporter.reportFail(code);
        if (resultListener != null) {
            resultListener.onFailed(code, message);
        }
        loadingBar.setVisibility(View.GONE);
        cardErrorText.setVisibility(View.VISIBLE);
        nextText.setVisibility(View.VISIBLE);
        // Code 40001 closes the dialog through handleCancel, which records the failure with its
        // table text. Execution still continues to the stored callback and the toast below.
        if (code == 40001) {
            handleCancel(code, true);
        } else if (code == 41000) {
            // Code 41000 always shows this fixed text, even when the server sent a message.
            cardErrorText.setText("实名次数已达限制，请明日重试");
        } else if (!TextUtils.isEmpty(message)) {
            cardErrorText.setText(message);
        } else {
            cardErrorText.setText(getErrorMessage(code));
        }

        callback = RealNameStore.getInstance().getCallback();
        if (callback != null) {
            callback.onFail(code, message);
        }

        ToastUtils.getInstance().show("实名信息验证失败，请核对");
    }

    /**
     * Maps known failure codes to display texts. Any other code, including 0, falls to the generic
     * server-error text.
     */
    private static String getErrorMessage(int code) {
        switch (code) {
            case 4:
                return "参数错误";
            case 10002:
                return "自动登录token不合法";
            case 40000:
                return "不能对游客账号进行实名";
            case 40001:
                return "该账号已经完成实名认证";
            case 40002:
                return "身份证号不合法";
            case 40003:
                return "实名认证失败";
            case 41000:
                return "当天实名认证次数达到限制";
            case -1004:
                return "取消实名认证";
            default:
                return "服务器出错,请稍后重试";
        }
    }

    /**
     * Shows the loading bar instead of the button label and hides the keyboard. The raw field
     * texts are sent without trimming, with the card first.
     */
    private void startVerification() {
        loadingBar.setVisibility(View.VISIBLE);
        nextText.setVisibility(View.GONE);
        hideKeyboard();
        String name = nameInput.getText().toString();
        String card = cardInput.getText().toString();
        submitVerification(card, name);
    }

    /**
     * Checks the character pattern only: 15 digits, or 17 digits followed by a digit or X.
     * Upper-casing first lets a lowercase x pass.
     */
    public static boolean isValidIdCard(String cardNo) {
        if (TextUtils.isEmpty(cardNo)) {
            return false;
        }
        try {
            String pattern = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
            return cardNo.toUpperCase().matches(pattern);
        } catch (PatternSyntaxException e) {
            return true;
        }
    }

    /**
     * Shows a toast and blocks submission while the box is unchecked.
     */
    private boolean checkPrivacyAgreed() {
        if (!privacyCheckBox.isChecked()) {
            ToastUtils.getInstance().show("阅读并同意底部协议才可进行实名认证");
            return false;
        }
        return true;
    }

    /**
     * 取消实名认证
     */
    private void handleCancel(int code, boolean exit) {
        if (exit) {
            RealNameStore.getInstance().recordFailure(code, getErrorMessage(code));
            if (getCallback() != null) {
                ((LGRealNameCallback) getCallback()).onFail(code, getErrorMessage(code));
            }
            close();
        } else {
            back();
        }
    }

    /**
     * Returns the value of DeviceZenvaRioManager.isLinkTipShown, which decides whether the back
     * button is visible.
     */
    private boolean isZenvaRioOn() {
        if (DeviceZenvaRioManager.isLinkTipShown()) {
            return true;
        }
        return false;
    }

    @Override
    public void initView() {
        // Views are looked up by resource name, so each name must exist in the layout this
        // fragment inflates.
        rootView = findViewById("root_view");
        formLayout = (LinearLayout) findViewById("lg_rl_ll");
        closeButton = (ImageView) findViewById("lg_rl_close");
        nameClearIcon = (ImageView) findViewById("lg_name_del_iv");
        cardClearIcon = (ImageView) findViewById("lg_card_del_iv");
        nameInput = (EditText) findViewById("lg_rl_name_et");
        cardInput = (EditText) findViewById("lg_rl_card_et");
        cardErrorText = (TextView) findViewById("lg_card_error_tv");
        nameErrorText = (TextView) findViewById("lg_name_error_tv");
        nextText = (TextView) findViewById("lg_rl_next");
        loadingBar = (ProgressBar) findViewById("lg_rl_loading");
        submitLayout = (FrameLayout) findViewById("lg_submit_fl");
        messageText = (TextView) findViewById("real_name_msg_tv");
        backButton = (ImageView) findViewById("lg_real_name_back");
        cardIdLayout = findViewById("lg_card_id_layout");

        privacyCheckBox = (CheckBox) findViewById("lg_privacy_checkbox");
        UIUtils.expandClickRegion(privacyCheckBox, 36);
        privacyText = (TextView) findViewById("lg_real_name_privacy_container");
        privacyLayout = (LinearLayout) findViewById("lg_privacy_layout");
        String privacyContent = "认证服务协议";
        // Offsets 0 to 6 cover all six characters of privacyContent, so changing that text needs
        // these bounds changed too. The empty updateDrawState leaves link colouring off, so only
        // the underline from SpanBuilder shows.
        SpanBuilder spanBuilder = SpanBuilder.create(privacyContent).underline(0, 6);
        spanBuilder.clickable(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ProtocolManager.openCertificationPage(1, RealNameFragment.this);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {

            }
        }, 0, 6);
        privacyText.setText(spanBuilder.getSpannable());
        // A transparent highlight means a tap shows no highlight. LinkMovementMethod is what sends
        // taps to the ClickableSpan.
        privacyText.setHighlightColor(Color.parseColor("#00000000"));
        privacyText.setMovementMethod(new LinkMovementMethod());
        // Runs on every view build, but showReported limits the page-show report to once per
        // fragment instance.
        if (!showReported) AntiAddictionErrorReporter.reportPageShow();
        showReported = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Resets the scroll offset from the keyboard callback. If the keyboard is still showing
        // after rotation, KeyboardHelper re-adjusts the layout.
        super.onConfigurationChanged(newConfig);
        if (rootView != null) {
            rootView.scrollTo(0, 0);
        }
        if (keyboardHelper != null && keyboardHelper.isShowing() && getActivity() != null) {
            KeyboardHelper.adjustLayout(getActivity(), rootView);
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the keyboard listener so it no longer touches rootView after the view is
        // destroyed.
        if (keyboardHelper != null) {
            keyboardHelper.release();
        }
    }

    /**
     * Implemented by callers of setResultListener. The isVerify argument receives the hasAuth
     * value from the presenter.
     */
    public interface ResultListener {
        void onSucceeded(boolean isAdult, boolean isVerify);

        void onFailed(int code, String message);
    }


}
