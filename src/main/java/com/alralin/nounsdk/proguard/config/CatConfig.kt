package com.alralin.nounsdk.proguard.config

/**
 * Luckycat's dialog settings. The app's server sends none, so each is its default: the close
 * button counts down 3 s, showing the seconds (mode 1; 0 is no countdown).
 */
object CatConfig {
    val countDownMode = 1
    val countDownSeconds = 3
}
