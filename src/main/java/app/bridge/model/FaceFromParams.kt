/*
 * Wraps a source tag and checks it against two fixed source strings; the default empty tag matches
 * neither, so both checks return false.
 */
package app.bridge.model

class FaceFromParams(private val from: String = "") : com.alralin.nounsdk.proguard.f.BaseEvent() {

    fun isFromH5(): Boolean {
        return "face_plus_from_h5" == from
    }

    fun isFromBullet(): Boolean {
        return "face_plus_from_bullet" == from
    }

    companion object
}
