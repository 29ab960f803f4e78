package option.flag

import com.alralin.nounsdk.proguard.eventbus.Event

/** WeChat's answer to a withdraw authorisation. */
class WxAuthEvent(val isSuccess: Boolean, val openId: String, val accessToken: String) : Event
