package drama

/** Told once the boot skit lookup has ended, found or not. */
interface SkitLoadCallback {
    fun onSkitLoadFinished()
}
