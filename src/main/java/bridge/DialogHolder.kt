/*
 * Holds a weak reference to the loading TipDialog; null means no dialog is currently tracked.
 */
package bridge

import dialog.TipDialog
import java.lang.ref.WeakReference

var dialogRef: WeakReference<TipDialog>? = null
