/*
 * Two-outcome listener: a parsed JSONObject on success, or an int code and message on error.
 */
package net.jalvovia;

import org.json.JSONObject;

public abstract class ResponseListener {
    public abstract void onResponse(JSONObject jsonObj);
    public abstract void onError(int code, String s);
}
