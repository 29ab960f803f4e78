/*
 * Contract for requesting authentication with a code and message, and querying authentication and
 * real-name status.
 */
package app.auth3;

import android.content.Context;

public interface AuthHandler {
    void requestAuth(int code, String message, AuthCallback callback);
    boolean isAuthenticated();
    boolean isRealNameRequired(Context context);
    interface AuthCallback {
        
    }
}
