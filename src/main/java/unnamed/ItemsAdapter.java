/*
 * Thumbnail adapter over ItemView objects built once in the constructor; each thumbnail is an
 * item's preview, and position 0 shows a header bitmap when hasHeader is true.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class ItemsAdapter extends ThumbnailAdapter {
    protected ItemView[] items;
    public abstract boolean hasHeader();
    public abstract ItemView[] createItems();
    public abstract Bitmap createHeaderBitmap();
    /**
     * createItems is called from this constructor, so a subclass override runs before that
     * subclass's own fields are initialized.
     */
    public ItemsAdapter() {
        items = createItems();
    }
    @Override
    public int getItemCount() {
        return items.length;
    }
    @Override
    public Bitmap getBitmap(int position) {
        if (hasHeader() && position == 0) {
            return createHeaderBitmap();
        } else {
            return items[position].getPreview();
        }
    }
    public int getHeaderCount() {
        return hasHeader() ? 1 : 0;
    }
}
