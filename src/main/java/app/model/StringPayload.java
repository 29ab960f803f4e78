package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

/**
 * 返回String。
 */
public class StringPayload extends ResponseModel<String> {

}
