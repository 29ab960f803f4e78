package mvp

import com.alralin.nounsdk.proguard.v.f_2

/**
 * Base model that collects disposables and disposes them together.
 */
open class DisposableModel  {
    private val disposables = mutableListOf<f_2>()

    fun disposeAll() {
        for (d in disposables) {
            d.a()
        }
        // Clearing the list lets the model collect new disposables after disposal.
        disposables.clear()
    }

    fun addDisposable(disposable: f_2?) {
        // A null disposable is ignored.
        disposable?.let { disposables.add(it) }
    }
}
