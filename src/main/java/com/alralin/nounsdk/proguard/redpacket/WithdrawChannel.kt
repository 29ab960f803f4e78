/*
 * Payout channels; a withdrawal treats ALIPAY on its own and any other value as WeChat.
 */
package com.alralin.nounsdk.proguard.redpacket

enum class WithdrawChannel {
    WX, ALIPAY
}
