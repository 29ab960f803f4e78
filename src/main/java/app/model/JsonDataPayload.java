package app.model;

import com.alralin.nounsdk.proguard.ft.a_2;

import org.json.JSONObject;

/**
 * JSON数据。
 */
public class JsonDataPayload extends a_2<JSONObject> {

}
