/*
 * Wraps a non-null token string in a BaseEvent subclass, with no accessor.
 */
package app.bridge.model

class TokenParams(private val token: String) : com.alralin.nounsdk.proguard.f.BaseEvent()
