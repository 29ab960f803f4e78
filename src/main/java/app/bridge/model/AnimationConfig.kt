/*
 * BaseEvent subclass holding a private isDoAnim flag, false by default, with no accessor.
 */
package app.bridge.model

class AnimationConfig(private val isDoAnim: Boolean = false) : com.alralin.nounsdk.proguard.f.BaseEvent()
