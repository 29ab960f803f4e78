package app.model;

import com.alralin.nounsdk.proguard.ft.ResponseModel;

import app.entity.ListItem;

import java.util.List;

/**
 * Types ResponseModel over a list of ListItem and adds no fields.
 */
public class ItemListPayload extends ResponseModel<List<ListItem>> {

}
