package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import app.entity.DataItem;

/**
 * Types ResponseModel over DataItem and adds no fields.
 */
public class DataPayload extends ResponseModel<DataItem> {
}
