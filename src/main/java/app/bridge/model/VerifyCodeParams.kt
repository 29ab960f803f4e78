/*
 * BaseEvent subclass holding a private code string, empty by default, with no accessor.
 */
package app.bridge.model

class VerifyCodeParams(private val code: String = "") : com.alralin.nounsdk.proguard.f.BaseEvent()
