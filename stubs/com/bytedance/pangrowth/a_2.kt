// Stand-in for the Pangrowth SDK's hashing helper (obfuscated name kept; not the vendor's code).
package com.bytedance.pangrowth

import java.security.MessageDigest

object a_2 {
    /** Lower-case hex, two characters a byte. */
    fun a(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02x", it) }

    /** SHA-256 of the UTF-8 bytes. */
    fun c(text: String): ByteArray = MessageDigest.getInstance("SHA-256").digest(text.toByteArray())
}

/** Marks methods the SDK keeps out of obfuscation. */
@Target(AnnotationTarget.FUNCTION)
annotation class DungeonFlag
