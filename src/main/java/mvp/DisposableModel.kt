package mvp

import com.alralin.nounsdk.proguard.v.Disposable

/**
 * Base model that collects disposables and disposes them together.
 */
open class DisposableModel  {
    private val disposables = mutableListOf<Disposable>()

    fun disposeAll() {
        for (d in disposables) {
            d.dispose()
        }
        // Clearing the list lets the model collect new disposables after disposal.
        disposables.clear()
    }

    fun addDisposable(disposable: Disposable?) {
        // A null disposable is ignored.
        disposable?.let { disposables.add(it) }
    }
}
