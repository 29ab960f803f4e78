package component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import data.WrapperData;
import render.BaseComponent;

/**
 * Lets the native layout hold a render component: the page's attributes are bound as its data and
 * parsed into its model on every bind. The page's "order" attribute sets its stacking order.
 */
public class RenderComponent<T> implements NativeComponent {
    private final BaseComponent<T> component;
    private final String type;
    private JSONObject data;

    public RenderComponent(BaseComponent<T> component, String type, JSONObject data) {
        this.component = component;
        this.type = type;
        setData(data);
    }

    @Override
    public int getId() {
        return component.getId();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getOrder() {
        return data.optInt("order", 0);
    }

    @Override
    public boolean isRecyclable() {
        return true;
    }

    @Override
    public void release() {
        component.onRemove();
    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        return component.onCreateView(context, parent);
    }

    @Override
    public void bindView(View view, Object data) {
        component.bindView(view, component.parse((JSONObject) data));
    }

    @Override
    public Object getData() {
        return data;
    }

    @Override
    public void setData(Object data) {
        this.data = data == null ? new JSONObject() : (JSONObject) data;
        component.bindData(new WrapperData(this.data));
    }

    @Override
    public void performAction(String action, JSONObject data) {
        component.performAction(action, data);
    }

    @Override
    public void recycleView(View view) {
        component.onViewRecycle(view);
    }

    @Override
    public void applyBounds(View view, int left, int top, int width, int height) {
        // the layout has placed the view; a render component keeps no bounds of its own
    }
}
