/*
 * Exposes a list of Component descriptions through its single method.
 */
package app.component;

import java.util.List;

public interface ComponentProvider {
    List<Component> getComponents();
}
