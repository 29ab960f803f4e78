/*
 * Reward callback whose onUserCancel reports a failure using IGoRewardCallback's user-cancel code
 * and message pair.
 */
package com.alralin.nounsdk.proguard.signin

import com.bytedance.ug.sdk.luckycat.api.callback.IGoRewardCallback

abstract class UserCancelCallback : IGoRewardCallback() {
    fun onUserCancel() {
        onFail(IGoRewardCallback.CODE_USER_CANCEL.first, IGoRewardCallback.CODE_USER_CANCEL.second)
    }
}
