/*
 * Reports either an ad event with its label, ids, value and category, or a named event with JSON
 * parameters.
 */
package x;

import org.json.JSONObject;

public interface EventLogService {
    void logAdEvent(String tag, String label, long adId, long extValue, JSONObject extJson, String category);

    void logEvent(String name, JSONObject params);
}
