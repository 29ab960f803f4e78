package com.alralin.nounsdk.proguard.bh

import java.io.ByteArrayOutputStream

/** A byte sink a request body is written to, read back as text. */
class BodyBuffer : ByteArrayOutputStream() {
    fun asText(): String? = toString("UTF-8")
}
