package com.alralin.nounsdk.proguard.bh

import java.io.ByteArrayOutputStream

/** A byte sink a request body is written to, read back as text. */
class c_2 : ByteArrayOutputStream() {
    fun d0(): String? = toString("UTF-8")
}
