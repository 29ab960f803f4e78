/*
 * Describes a drama session through a nullable SkitInfo and a nullable code.
 */
package bridge

import com.alralin.nounsdk.proguard.drama.SkitInfo

interface DramaSession {
    val session: SkitInfo?
    val code: Int?
}
