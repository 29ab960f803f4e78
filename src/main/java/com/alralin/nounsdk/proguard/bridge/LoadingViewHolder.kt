/*
 * Holds one mutable, file-level reference to a loading view, null until some code assigns it.
 */
package com.alralin.nounsdk.proguard.bridge

import com.bytedance.ug.sdk.luckycat.impl.view.loading.ILoadingView

var loadingView: ILoadingView? = null
