package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import java.util.List;

import app.entity.ModelItem;

/**
 * Types ResponseModel over a list of ModelItem and adds no fields.
 */
public class ModelListPayload extends ResponseModel<List<ModelItem>> {

}
