package unnamed;

import android.graphics.Bitmap;

/**
 * One entry of an ItemsAdapter: a thumbnail that can be put into a state.
 */
public interface ItemView {
    Bitmap getPreview();

    void setState(int state);
}
