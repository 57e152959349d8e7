package unnamed;

import java.util.Set;

abstract class ComponentRegistryBase extends BaseRegistry {
    /**
     * Returns null unless a subclass overrides it.
     */
    ModelLoaders.LoaderFactory createFactory() {
        return null;
    }

    @Deprecated
    abstract Set<Class<?>> getHandledTypes();
}
