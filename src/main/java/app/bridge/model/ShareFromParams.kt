/*
 * BaseEvent subclass holding a private source tag, empty by default, with no accessor.
 */
package app.bridge.model

class ShareFromParams(private val from: String = "") : com.alralin.nounsdk.proguard.f.BaseEvent()
