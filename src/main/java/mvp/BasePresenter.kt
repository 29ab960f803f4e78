package mvp

import android.content.Context

/**
 * Generic presenter for MVP architecture.
 * Holds the Model/View references and releases them in [detachView].
 */
open class BasePresenter<_Model : DisposableModel, _View : BaseView> {
    // Currently attached view. Null means detached state.
    private var mView: _View? = null
    // Currently attached model. Null means detached state.
    private var mModel: _Model? = null

    // Default constructor.
    constructor()

    // Secondary constructor for explicit model/view dependency injection.
    constructor(model: _Model, view: _View) {
        this.mView = view
        this.mModel = model
    }

    // Attaches model/view; a null argument keeps the current reference.
    open fun attachView(model: DisposableModel?, view: BaseView?) {
        if (model != null) {
            // These generic casts are unchecked at runtime. A model of another subtype is only
            // caught where a _Model member is used.
            this.mModel = model as _Model
        }
        if (view != null) {
            this.mView = view as _View
        }
    }

    // Disposes the model and releases model/view references.
    open fun detachView() {
        // Disposing before nulling stops the model's work. A second call does nothing because
        // mModel is already null.
        mModel?.disposeAll()
        this.mModel = null
        this.mView = null
    }

    // Convenience accessor for current view context.
    // Returns null when no view is attached.
    val context: Context?
        get() = mView?.context

    // Accessor used by concrete presenters to access business data source.
    val model: _Model?
        get() = mModel

    // Accessor used by concrete presenters to access UI callback entry.
    val rootView: _View?
        get() = mView
}
