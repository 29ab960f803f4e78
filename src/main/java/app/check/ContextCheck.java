/*
 * Single-method contract that answers whether something is ready for a given Android Context.
 */
package app.check;

import android.content.Context;

public interface ContextCheck {
    boolean isReady(Context context);
}
