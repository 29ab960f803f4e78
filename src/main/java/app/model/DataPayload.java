package app.model;

import com.alralin.nounsdk.proguard.ft.a_2;

import app.entity.DataItem;

/**
 * Types a_2 over DataItem and adds no fields.
 */
public class DataPayload extends a_2<DataItem> {
}
