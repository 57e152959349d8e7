/*
 * Loads the actor sheet, its mirrored copy, a multi-actor sheet and one background bitmap on first
 * use and keeps them in static fields, so each is decoded once per process. The background is
 * reloaded only when a different name is asked for.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class BitmapCache {
    private static Bitmap actorBitmap;
    private static Bitmap flippedActorBitmap;
    private static Bitmap multiActorBitmap;
    private static Bitmap backgroundBitmap;
    private static String lastBackgroundName;
    public static Bitmap getActorBitmap() {
        if (actorBitmap == null) {
            actorBitmap = BitmapUtils.loadBitmap("actor.png");
        }
        return actorBitmap;
    }
    /**
     * Mirrors the whole sheet horizontally by scaling x by -1, loading the original first if
     * needed.
     */
    public static Bitmap getFlippedActorBitmap() {
        if (flippedActorBitmap == null) {
            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            flippedActorBitmap = Bitmap.createBitmap(
                    getActorBitmap(), 0, 0, getActorBitmap().getWidth(), getActorBitmap().getHeight(), matrix, false);
        }
        return flippedActorBitmap;
    }
    public static Bitmap getMultiActorBitmap() {
        if (multiActorBitmap == null) {
            multiActorBitmap = BitmapUtils.loadBitmap("multi_actor.png");
        }
        return multiActorBitmap;
    }
    public static Bitmap getBackgroundBitmap(String background) {
        // With a background cached, a null name fails the equals check and the default image is
        // loaded. lastBackgroundName is stored before loading, so a later call with the same name
        // is served from the cache.
        if (backgroundBitmap == null || !lastBackgroundName.equals(background)) {
            if (background == null) {
                background = "background0.jpg";
            }
            lastBackgroundName = background;
            backgroundBitmap = BitmapUtils.loadBitmap(background);
        }
        return backgroundBitmap;
    }
}
