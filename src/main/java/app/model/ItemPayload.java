package app.model;

import com.alralin.nounsdk.proguard.ft.a_2;

import app.entity.ItemData;

/**
 * Types a_2 over ItemData and adds no fields.
 */
public class ItemPayload extends a_2<ItemData> {
}
