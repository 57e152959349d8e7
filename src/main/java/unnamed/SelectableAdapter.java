/*
 * Thumbnail adapter over a fixed array of bitmaps paired by index with string keys; the selected
 * thumbnail is the one whose key equals getSelectedKey().
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Arrays;

public abstract class SelectableAdapter extends ThumbnailAdapter {
    protected Bitmap[] bitmaps;
    public String[] keys;
    public abstract Bitmap[] createBitmaps();
    public abstract String[] createKeys();
    public abstract String getSelectedKey();
    public SelectableAdapter() {
        // Keys are built first, then bitmaps; both arrays must have the same length and order.
        keys = createKeys();
        bitmaps = createBitmaps();
    }

    @Override
    public int getItemCount() {
        return bitmaps.length;
    }

    @Override
    public Bitmap getBitmap(int position) {
        return bitmaps[position];
    }

    @Override
    public int getSelectedIndex() {
        // Returns -1 when no key matches, so no thumbnail is highlighted.
        return Arrays.asList(keys).indexOf(getSelectedKey());
    }
}
