// Stand-in for the CJPay SDK's process-info bean (com.android.ttcjpaysdk.base.service.bean).
package com.android.ttcjpaysdk.base.service.bean

/** The integrated counter's current process. */
class CJPayProcessInfoBean(@JvmField val processId: String, @JvmField val createTime: Long, @JvmField val processInfo: String)
