package component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

/**
 * A native view the page placed under its view id. The layout creates, binds, recycles and
 * positions its view; the page's data and actions come through the adapter.
 */
public interface NativeComponent {
    int getId();

    String getType();

    int getOrder();

    boolean isRecyclable();

    void release();

    View createView(Context context, ViewGroup parent);

    void bindView(View view, Object data);

    Object getData();

    void setData(Object data);

    void performAction(String action, JSONObject data);

    void recycleView(View view);

    void applyBounds(View view, int left, int top, int width, int height);
}
