/*
 * Declares an empty BaseEvent subclass that adds no fields or methods.
 */
package app.bridge.model

class PermissionInfo : com.alralin.nounsdk.proguard.f.BaseEvent()
