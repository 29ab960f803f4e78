package com.alralin.nounsdk.proguard.v

/** A request's network leg: onAnswered() when the server answered, onNoAnswer() when no answer came. */
interface NetworkLegListener {
    fun onAnswered()

    fun onNoAnswer()
}
