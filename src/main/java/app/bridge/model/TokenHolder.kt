/*
 * Wraps a nullable token string in a BaseEvent subclass, with no accessor.
 */
package app.bridge.model

class TokenHolder(private val token: String?) : com.alralin.nounsdk.proguard.f.BaseEvent()
