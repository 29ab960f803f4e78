package app.model;

import com.alralin.nounsdk.proguard.ft.a_2;

import app.entity.ListItem;

import java.util.List;

/**
 * Types a_2 over a list of ListItem and adds no fields.
 */
public class ItemListPayload extends a_2<List<ListItem>> {

}
