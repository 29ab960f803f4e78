/*
 * Shows the user's profile page, with login state, avatar, name, id and cash balance, and sends
 * taps to a back action, a settings web page, a login dialog and a wallet page. onCreate calls
 * initViews, which finds the views, wires the click handlers, starts a one-off balance query and
 * renders the profile once. It then calls registerListeners, which subscribes to pushed balance
 * updates and to login state changes. Both balance paths divide the reported rmb by 100 and format
 * it with wallet_cash. Each login state change re-runs updateUserInfo; the listener is added in
 * onCreate and removed in onDestroy.
 */
package com.alralin.nounsdk.core.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.pangrowth.reward.api.RewardSDK
import com.bytedance.ug.sdk.luckycat.api.callback.CurrentRewardData
import com.bytedance.ug.sdk.luckycat.api.callback.IGetRewardOneTimeCallback
import com.bytedance.ug.sdk.luckycat.api.model.SchemaModel
import com.alralin.nounsdk.core.base.NounBaseActivity
import com.alralin.nounsdk.core.login.guide.GuideDialogHelper
import com.alralin.nounsdk.core.login.guide.GuideStyle
import com.alralin.nounsdk.core.view.RoundImageView
import com.alralin.nounsdk.noun_lite.R
import com.alralin.nounsdk.proguard.bridge2.CloseMethod
import com.alralin.nounsdk.proguard.bridge2.CommonParamsMethod
import com.alralin.nounsdk.proguard.image.ImageLoader
import com.alralin.nounsdk.proguard.display.DisplayUtils
import jsbridge.login.IsLoginMethod
import jsbridge.login.LogoutMethod
import login.LoginCallback
import login.LoginManager
import login.LoginStateListener
import app.user.UserInfo2
import java.util.Locale

internal class NounDramaAuthorActivity : NounBaseActivity() {
    /**
     * All these views are assigned in initViews; reading any of them before that runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var backButton: ImageView
    private lateinit var settingsButton: ImageView
    private lateinit var userImageView: RoundImageView
    private lateinit var loginButton: LinearLayout
    private lateinit var userInfoLayout: LinearLayout
    private lateinit var userNameView: TextView
    private lateinit var userIdView: TextView
    private lateinit var walletButton: ConstraintLayout
    private lateinit var walletNumberView: TextView

    companion object {}

    /**
     * initViews runs findViewById right after super.onCreate, so every id it looks up must exist
     * in this layout.
     */
    override fun getLayoutId(): Any {
        return R.layout.noun_activity_drama_author
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews must come first, because both listeners registered next write to
        // walletNumberView or to the views used by updateUserInfo.
        initViews()
        registerListeners()
    }

    private fun initViews() {
        backButton = findViewById(R.id.noun_btn_back)
        settingsButton = findViewById(R.id.noun_btn_settings)
        userImageView = findViewById(R.id.noun_iv_user_image)
        loginButton = findViewById(R.id.noun_btn_wx_login)
        userInfoLayout = findViewById(R.id.noun_layout_user_info)
        userNameView = findViewById(R.id.noun_tv_user_name)
        userIdView = findViewById(R.id.noun_tv_user_id)
        walletButton = findViewById(R.id.noun_btn_wallet)
        walletNumberView = findViewById(R.id.noun_tv_wallet_number)

        backButton.setOnClickListener(this::onBackClick)
        settingsButton.setOnClickListener(this::onSettingsClick)
        loginButton.setOnClickListener(this::onLoginClick)
        walletButton.setOnClickListener(this::onWalletClick)

        // This one-off query gets only the TextView, not the activity; the callback hides the
        // balance on failure and shows it on success.
        RewardSDK.queryCurrentReward(WalletBalanceCallback(walletNumberView))
        // Renders the current login state once, before any change notification arrives.
        updateUserInfo()
    }

    private fun registerListeners() {
        // Pushed reward updates are formatted the same way as WalletBalanceCallback.onSuccess.
        RewardSDK.registerRewardQueryListener {
            showWalletBalance(it)
        }
        LoginManager.addLoginStateListener(userStateListener)
    }

    private fun updateUserInfo() {
        // Exactly one of the login button and the user info block is visible at a time.
        if (LoginManager.isLogin()) {
            loginButton.visibility = View.GONE
            userInfoLayout.visibility = View.VISIBLE
        } else {
            loginButton.visibility = View.VISIBLE
            userInfoLayout.visibility = View.GONE
        }

        val requestManager = ImageLoader.with(this)
        // With no user info or no avatar, the load gets an empty string rather than null.
        val avatar = LoginManager.userInfo?.avatar ?: ""
        requestManager.load(avatar)
            .tag("pic_noun")
            .centerCrop()
            .placeholder(R.drawable.noun_user_ic_default_image)
            .resize(
                DisplayUtils.dpToPx(68),
                DisplayUtils.dpToPx(68)
            )
            .config(Bitmap.Config.RGB_565)
            .into(userImageView)

        // With no user info, the name falls back to an empty string and the id inserted into the
        // user_id format falls back to "0".
        userNameView.text = LoginManager.userInfo?.nickName ?: ""
        userIdView.text = String.format(Locale.getDefault(), userIdView.resources.getString(R.string.user_id), LoginManager.userInfo?.openId ?: "0")
    }


    override fun onDestroy() {
        super.onDestroy()
        // Removes the listener added in registerListeners, so LoginManager stops calling
        // updateUserInfo on this destroyed activity.
        LoginManager.removeLoginStateListener(userStateListener)
    }

    /**
     * This is a property initializer, so it runs at construction, before onCreate hands it to
     * LoginManager, even though it appears later in the source.
     */
    private val userStateListener: LoginStateListener = object : LoginStateListener {
        override fun onLoginStateChanged(isLogin: Boolean) {
            updateUserInfo()
        }
    }


    /*** 用户主动点击 */
    private fun onBackClick(view: View) {
        finish()
    }

    /*** 用户主动点击 */
    private fun onWalletClick(view: View) {
        // Opens the reward SDK page with both bars hidden and with schema encoding turned off.
        RewardSDK.openSchema(this, SchemaModel.Builder()
            .setPageType(15)
            .setHideBar(true)
            .setHideStatusBar(true)
            .setNeedEncode(false)
            .build())
    }

    /*** 用户主动点击 */
    private fun onLoginClick(view: View) {
        //微信登录
        GuideDialogHelper.show(this, GuideStyle.RED_PACKET, object : LoginCallback {
            override fun onSuccess(userInfo: UserInfo2) {
                // A successful login re-renders the profile; onError does nothing, so a failure
                // leaves the page as it was.
                updateUserInfo()
            }

            override fun onError(code: Int, msg: String) {
            }

        })

    }

    /*** 用户主动点击 */
    private fun onSettingsClick(view: View) {
        //进入设置页
        val schemaModel = SchemaModel.Builder()
            .setUrl("https://sp-api.csjdeveloper.com/playlet/page/settings?disable_loading=1")
            .setAdditionalMethods(arrayListOf(
                LogoutMethod::class.java,
                IsLoginMethod::class.java,
                CloseMethod::class.java,
                CommonParamsMethod::class.java
            ))
            .setHideStatusBar(true)
            .setHideBar(true)
            .setBackButtonColor(false)
            .build()

        // If browserService() returns null, the safe call skips opening the page without any
        // feedback.
        RewardSDK.browserService()?.openSchema(this, schemaModel)
    }

    /*** 展示现金余额 */
    private fun showWalletBalance(data: CurrentRewardData?) {
        // rmb is divided by 100, so 1234 becomes 12.34; a null data object or null rmb shows 0.0.
        val wallet = (data?.rmb ?: 0) / 100f;
        walletNumberView.visibility = View.VISIBLE
        walletNumberView.text =
            String.format(
                java.util.Locale.getDefault(),
                walletNumberView.resources.getString(R.string.wallet_cash),
                wallet
            )
    }

    /*** 余额回调 */
    class WalletBalanceCallback(val textView: TextView) : IGetRewardOneTimeCallback {
        override fun onFailed(errorCode: Int, errMsg: String?) {
            // A failed query hides the balance; the message built below is not used anywhere.
            textView.visibility = View.GONE
            StringBuilder().also {
                it.append("RewardSDK#queryCurrentReward onFailed: ")
                    .append("code = $errorCode, ")
                    .append("msg = $errMsg")
            }.toString()
        }
        override fun onSuccess(currentRewardData: CurrentRewardData?) {
            // Uses the same /100 conversion and wallet_cash format as showWalletBalance.
            textView.visibility = View.VISIBLE
            val wallet = (currentRewardData?.rmb ?: 0) / 100f;
            textView.text =
                String.format(
                    java.util.Locale.getDefault(),
                    textView.resources.getString(R.string.wallet_cash),
                    wallet
                )
        }
    }
}
