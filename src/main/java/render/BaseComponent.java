package render;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import data.WrapperData;

/**
 * A native view placed in a page under the page's view id. The render layer calls bindData with
 * the page's attributes, then onCreateView, parse and bindView; page actions come to
 * performAction.
 */
public abstract class BaseComponent<T> {
    public final Context context;
    private final RenderHost host;
    private final int id;
    private final String pageKey;
    private WrapperData data;

    public BaseComponent(RenderHost host, int viewId, String pageKey) {
        this.host = host;
        this.context = host.getContext();
        this.id = viewId;
        this.pageKey = pageKey;
    }

    public RenderHost getHost() {
        return host;
    }

    public int getId() {
        return id;
    }

    public String obtainPageKey() {
        return pageKey;
    }

    public WrapperData getData() {
        return data;
    }

    public void bindData(WrapperData data) {
        this.data = data;
    }

    public void performAction(String action, JSONObject actionData) {
    }

    public abstract View onCreateView(Context context, ViewGroup parent);

    public abstract T parse(JSONObject json);

    public abstract boolean bindView(View view, T model);

    public abstract void onRemove();

    public abstract void onViewRecycle(View convertView);
}
