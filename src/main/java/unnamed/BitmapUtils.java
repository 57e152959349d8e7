/*
 * Static bitmap helpers: decoding an image from the app's assets through AppContext, scaling a
 * bitmap to fill a target size with the overflow cropped equally from both sides, and drawing a
 * random int from one shared Random.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class BitmapUtils {

    private static Random random = new Random();

    /**
     * Returns null if the asset cannot be opened or read.
     */
    public static Bitmap loadBitmap(String assetPath) {
        Bitmap bitmap = null;
        try {
            InputStream inputStream = AppContext.getContext().getAssets().open(assetPath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap centerCrop(Bitmap src, int dstWidth, int dstHeight) {
        if (dstHeight <= 0 || dstWidth <= 0) return src;

        int width = src.getWidth();
        int height = src.getHeight();

        // The larger of the two ratios is used so the image covers both dimensions. For example, a
        // 1000x500 source into 1080x1920 gives max(1.08, 3.84) = 3.84, a 3840x1920 image, and dx =
        // (1080 - 3840) / 2 = -1380, which centers it horizontally.
        float scale = Math.max((float) dstWidth / width, (float) dstHeight / height);
        float newWidth = width * scale;
        float newHeight = height * scale;
        float dx = (dstWidth - newWidth) / 2;
        float dy = (dstHeight - newHeight) / 2;
        // Despite its name, this is the destination rectangle inside dst, and it may extend past
        // the bitmap edges, which is what crops the image.
        RectF srcRect = new RectF(dx, dy, newWidth + dx, newHeight + dy);

        Bitmap dst = Bitmap.createBitmap(dstWidth, dstHeight, src.getConfig());
        new Canvas(dst).drawBitmap(src, null, srcRect, null);
        return dst;
    }

    public static int randomInt(int limit) {
        if (limit <= 0) return 1;
        return random.nextInt(limit);
    }


}
