/*
 * Each list holds the affected components; onClean carries none, because every component was
 * dropped.
 */
package component;

import java.util.List;

/**
 * Changes to a NativeAdapter's components.
 */
public interface DataListener {
    void onClean();

    void onDataUpdated(List<NativeComponent> components);

    void onDataAdded(List<NativeComponent> components);

    void onDataRemoved(List<NativeComponent> components);
}
