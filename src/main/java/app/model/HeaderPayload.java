package app.model;

import com.alralin.nounsdk.proguard.ft.a_2;

import app.entity.HeaderData;

/**
 * Types a_2 over HeaderData and adds no fields.
 */
public class HeaderPayload extends a_2<HeaderData> {

}
