package com.bytedance.ug.sdk.luckycat.impl.view

/** Listener a host may set on the sign-in pendant. */
interface SigninPendantEventCallback
