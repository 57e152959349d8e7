package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads one JSON file of the app's private files folder. Entry 0 of readData() is its text, or
 * null when the file is missing or unreadable.
 */
public abstract class StorageReader {
    private File file;

    protected StorageReader(Context context, String fileName) {
        file = new File(context.getFilesDir(), fileName);
    }

    public ArrayList<String> readData() {
        ArrayList<String> data = new ArrayList<>();
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            data.add(out.toString("UTF-8"));
        } catch (IOException e) {
            data.add(null);
        }
        return data;
    }
}
