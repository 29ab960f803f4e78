package app.model;

import com.alralin.nounsdk.proguard.ft.a_2;

import java.util.List;

import app.entity.ModelItem;

/**
 * Types a_2 over a list of ModelItem and adds no fields.
 */
public class ModelListPayload extends a_2<List<ModelItem>> {

}
