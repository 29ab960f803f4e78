/*
 * Wraps a private mutable string-to-string map in a BaseEvent subclass, with no accessors.
 */
package app.bridge.model

class ParamsMap(private val params: MutableMap<String, String>) : com.alralin.nounsdk.proguard.f.BaseEvent()
