package unnamed;

import android.content.Context;

/**
 * The stored reminder config, config.json.
 */
public class ConfigStorageReader extends StorageReader {
    public ConfigStorageReader(Context context) {
        super(context, "config.json");
    }
}
