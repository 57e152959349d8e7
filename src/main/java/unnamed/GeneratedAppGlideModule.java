/*
 * Abstract Glide module base: its request manager factory is null unless overridden, and
 * subclasses must list their excluded module classes.
 */
package unnamed;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;

import java.util.Set;

abstract class GeneratedAppGlideModule extends AppGlideModule {
    /**
     * Returns null unless a subclass overrides it.
     */
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return null;
    }

    @Deprecated
    abstract Set<Class<?>> getExcludedModuleClasses();
}
