package unnamed;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;

import java.util.Set;

abstract class ComponentRegistryBase extends AppGlideModule {
    /**
     * Returns null unless a subclass overrides it.
     */
    RequestManagerRetriever.RequestManagerFactory createFactory() {
        return null;
    }

    @Deprecated
    abstract Set<Class<?>> getHandledTypes();
}
