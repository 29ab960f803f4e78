/*
 * Extra ad settings supplied by the host; here only the reward-ad carousel configuration.
 */
package com.bytedance.ug.sdk.luckycat.api.config

interface IExtraAdConfig {
    fun getCarouselAdsConfig(): CarouselAdsConfig
}
