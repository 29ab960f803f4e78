// Stand-in for the Pangrowth reward SDK's eCPM report types (not the vendor's code).
package com.bytedance.pangrowth.reward.api

/** The eCPM of an ad that was shown. */
class EcpmInfo

interface IShowEcpmCallback {
    fun onShowEcpm(info: EcpmInfo)
}
