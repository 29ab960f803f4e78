package com.alralin.nounsdk.proguard.option

/** An option result handed to the option listeners. */
open class OptionBase
