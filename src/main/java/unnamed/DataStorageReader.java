package unnamed;

import android.content.Context;

/**
 * The stored promotion list, data.json.
 */
public class DataStorageReader extends StorageReader {
    public DataStorageReader(Context context) {
        super(context, "data.json");
    }
}
