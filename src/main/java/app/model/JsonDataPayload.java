package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import org.json.JSONObject;

/**
 * JSON数据。
 */
public class JsonDataPayload extends ResponseModel<JSONObject> {

}
