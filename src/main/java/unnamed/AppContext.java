/*
 * Holds one process-wide Context that the resource, preference and bitmap helpers read; it is null
 * until setContext is called.
 */
package unnamed;

import android.content.Context;

public class AppContext {
    private static Context context;
    public static Context getContext() {
        return context;
    }
    public static void setContext(Context context) {
        AppContext.context = context;
    }
}
