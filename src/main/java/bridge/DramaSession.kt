package bridge

import com.alralin.nounsdk.proguard.drama.q_2

/**
 * Both members are nullable, so callers must handle a missing session or code.
 */
interface DramaSession {
    val session: q_2?
    val code: Int?
}
