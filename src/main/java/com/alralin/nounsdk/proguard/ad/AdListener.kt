/*
 * Receives a rendered ad view with its size, then the ad's close.
 */
package com.alralin.nounsdk.proguard.ad

import android.view.View

interface AdListener {
    fun onAdRendered(view: View, width: Float, height: Float)
    fun onAdClosed()
}
