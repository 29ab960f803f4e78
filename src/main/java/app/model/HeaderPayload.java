package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import app.entity.HeaderData;

/**
 * Types ResponseModel over HeaderData and adds no fields.
 */
public class HeaderPayload extends ResponseModel<HeaderData> {

}
