/*
 * Keeps the page's components in a map keyed by view id, in insertion order, and its listeners in
 * a copy-on-write list, so a listener may be added or removed while others are being notified. add
 * asks the delegate for a component and replaces any earlier holder of the id; update hands new
 * data to an existing component; remove and clear drop components. Each change is sent to every
 * listener as a one-element list, except clear, which sends onClean.
 */
package component;

import com.bytedance.lynx.webview.extension.TTWebViewExtension;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The native components of one page by view id, made by the delegate; listeners hear of every
 * insert, update and removal.
 */
public class NativeAdapter {
    private final AdapterDelegate delegate;
    private final Map<Integer, NativeComponent> components = new LinkedHashMap<>();
    private final List<DataListener> listeners = new CopyOnWriteArrayList<>();

    public NativeAdapter(AdapterDelegate delegate, TTWebViewExtension extension) {
        this.delegate = delegate;
    }

    public void addDataListener(DataListener listener) {
        listeners.add(listener);
    }

    public void removeDataListener(DataListener listener) {
        listeners.remove(listener);
    }

    public NativeComponent getComponent(int id) {
        return components.get(id);
    }

    public Iterable<NativeComponent> getComponents() {
        // Returns a snapshot copy, so a caller may iterate while components are added or removed.
        return new ArrayList<>(components.values());
    }

    /**
     * An id already in use is removed first; false when the delegate makes nothing of the type.
     */
    public boolean add(String type, int id, JSONObject data) {
        NativeComponent component = delegate.createComponent(type, id, data);
        if (component == null) {
            return false;
        }
        // Removing first sends onDataRemoved for the old component before onDataAdded for the new
        // one, so listeners release the old one; when the delegate returns null, the old component
        // stays.
        remove(id);
        components.put(id, component);
        for (DataListener listener : listeners) {
            listener.onDataAdded(Collections.singletonList(component));
        }
        return true;
    }

    public boolean update(int id, JSONObject data) {
        NativeComponent component = components.get(id);
        if (component == null) {
            return false;
        }
        component.setData(data);
        for (DataListener listener : listeners) {
            listener.onDataUpdated(Collections.singletonList(component));
        }
        return true;
    }

    /**
     * The listeners release the removed component.
     */
    public boolean remove(int id) {
        NativeComponent component = components.remove(id);
        if (component == null) {
            return false;
        }
        for (DataListener listener : listeners) {
            listener.onDataRemoved(Collections.singletonList(component));
        }
        return true;
    }

    public void clear() {
        List<NativeComponent> removed = new ArrayList<>(components.values());
        components.clear();
        // Listeners hear onClean before the components are released, and release is called here
        // directly because no onDataRemoved is sent.
        for (DataListener listener : listeners) {
            listener.onClean();
        }
        for (NativeComponent component : removed) {
            component.release();
        }
    }
}
