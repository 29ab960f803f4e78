package app.model;

import com.alralin.nounsdk.proguard.ft.a_2;

/**
 * 返回String。
 */
public class StringPayload extends a_2<String> {

}
