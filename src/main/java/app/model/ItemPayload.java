package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import app.entity.ItemData;

/**
 * Types ResponseModel over ItemData and adds no fields.
 */
public class ItemPayload extends ResponseModel<ItemData> {
}
