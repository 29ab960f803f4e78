/*
 * Shows Android toasts through one shared instance, created eagerly in the nested Holder class and
 * returned by getInstance.
 */
package app.video;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    public static ToastHelper getInstance() {
        return Holder.getInstance();
    }

    /**
     * length goes straight to Toast.makeText, e.g. Toast.LENGTH_SHORT.
     */
    public void showToast(Context context, String content, int length) {
        Toast.makeText(context, content, length).show();
    }

    public static class Holder {
        public static ToastHelper instance = new ToastHelper();

        public static ToastHelper getInstance() {
            return instance;
        }
    }
}
