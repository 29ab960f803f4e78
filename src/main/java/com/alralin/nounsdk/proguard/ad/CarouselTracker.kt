/*
 * Each method forwards its arguments as name-value pairs to EventTracker.onEvent under a fixed
 * event name; nothing is computed or stored here.
 */
package com.alralin.nounsdk.proguard.ad

import com.alralin.nounsdk.proguard.kt.EventTracker

/** Carousel events: its start, each ad's end with the reason, and its end. */
object CarouselTracker {
    /**
     * total, rit and play_style are sent under the same keys by all three methods.
     */
    fun reportCarouselStart(total: Int, rit: String, style: Int, playTime: Long) {
        EventTracker.onEvent("carousel_ads_start", "total" to total, "rit" to rit, "play_style" to style, "play_time" to playTime)
    }

    fun reportCarouselEnd(
        total: Int, rit: String, style: Int, adCnt: Int, lastAdTime: Long, rewardGot: Boolean, playTime: Long, totalTime: Long
    ) {
        EventTracker.onEvent(
            "carousel_ads_end", "total" to total, "rit" to rit, "play_style" to style, "ad_cnt" to adCnt,
            "last_ad_time" to lastAdTime, "reward_got" to rewardGot, "play_time" to playTime, "total_time" to totalTime
        )
    }

    /**
     * index and reason identify which ad of the carousel ended and why.
     */
    fun reportAdEnd(total: Int, rit: String, style: Int, index: Int, reason: String) {
        EventTracker.onEvent("carousel_ad_end", "total" to total, "rit" to rit, "play_style" to style, "index" to index, "reason" to reason)
    }
}
