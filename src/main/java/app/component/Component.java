/*
 * Describes one registrable component: the interfaces it provides, the dependencies it declares,
 * the factory that builds its instance from a ComponentHost, and whether it is eager. Callers get
 * a Builder from builder(), add dependencies, set a factory and optionally eager, then call
 * build(). The Component constructor then reads the builder's state through the Builder's static
 * accessors. ofInstance is the shortcut for an object that already exists. The built Component
 * holds the builder's own list objects, not copies.
 */
package app.component;

import com.volcengine.onekit.component.a_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Component<T> {

    public List<a_2> dependencies;
    public ComponentFactory<T> factory;
    public List<Class<? super T>> providedInterfaces;
    public boolean eager;


    public Component(Builder<T> builder) {
        dependencies = Builder.getDependencies(builder);
        factory = Builder.getFactory(builder);
        providedInterfaces = Builder.getProvidedInterfaces(builder);
        eager = Builder.isEager(builder);
    }

    /**
     * The first interface always leads providedInterfaces, followed by the extras in the order
     * given; e.g. builder(A.class, B.class, C.class) yields [A, B, C].
     */
    public static <T> Builder<T> builder(Class<T> iface, Class<? super T>... ifaces) {
        return new Builder<>(iface, ifaces);
    }

    /**
     * The factory ignores the host and returns this same instance on every create call.
     */
    public static <T> Component<T> ofInstance(
            final T instance, Class<T> iface, Class<? super T>... ifaces) {
        return Component.builder(iface, ifaces)
                .setFactory(
                        new ComponentFactory<T>() {
                            @Override
                            public T create(ComponentHost host) {
                                return instance;
                            }
                        })
                .build();
    }


    public List<a_2> getDependencies() {
        return dependencies;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    public List<Class<? super T>> getProvidedInterfaces() {
        return providedInterfaces;
    }

    public boolean isEager() {
        return eager;
    }

    @Override
    public String toString() {
        return "Component{" +
                "providedInterfaces=" + providedInterfaces +
                '}';
    }

    public static class Builder<T> {

        public ComponentFactory<T> factory;
        public List<Class<? super T>> providedInterfaces = new ArrayList<>();
        public List<a_2> dependencies = new ArrayList<>();
        /**
         * Stays false unless setEager() is called; the builder offers no way to set it back to
         * false.
         */
        public boolean eager = false;

        public Builder(Class<T> iface, Class<? super T>... ifaces) {
            providedInterfaces.add(iface);
            providedInterfaces.addAll(Arrays.asList(ifaces));
        }

        public static List getDependencies(Builder comBuilder) {
            return comBuilder.dependencies;
        }

        public static ComponentFactory getFactory(Builder comBuilder) {
            return comBuilder.factory;
        }

        public static List getProvidedInterfaces(Builder comBuilder) {
            return comBuilder.providedInterfaces;
        }


        public static boolean isEager(Builder comBuilder) {
            return comBuilder.eager;
        }

        public Builder<T> addDependency(a_2 dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Component build() {
            return new Component(this);
        }

        public Builder<T> setEager() {
            this.eager = true;
            return this;
        }

        /**
         * If this is never called, factory stays null in the built Component.
         */
        public Builder<T> setFactory(ComponentFactory<T> factory) {
            this.factory = factory;
            return this;
        }

    }
}
