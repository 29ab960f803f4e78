/*
 * Names which of seven red-packet dialogs a red-packet callback is about.
 */
package com.bytedance.ug.sdk.luckycat.api.redpacket

enum class DialogType {
    OPEN_RED_PACKET, CASH_GET, CASH_WITHDRAW, SPIDER_GET, RED_AGAIN_RESULT, WITHDRAW, RED_DONE
}
