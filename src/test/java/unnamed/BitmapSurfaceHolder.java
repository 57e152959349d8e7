/*
 * Acts as a SurfaceHolder whose canvases all draw into one ARGB_8888 bitmap of a fixed size, and
 * counts each posted frame. attachTo reads the engine's private renderer by reflection and gives
 * it this holder, so later drawing lands in the bitmap where tests can read pixels. Size, format
 * and callback requests are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;

/**
 * Stands for the system's wallpaper surface in tests: every frame is drawn into one Bitmap.
 */
public class BitmapSurfaceHolder implements SurfaceHolder {
    public final Bitmap bitmap;
    /**
     * Counts unlockCanvasAndPost calls; tests compare it before and after advancing time.
     */
    public int frames;

    public BitmapSurfaceHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Hands this surface to the engine's renderer, as the system's surface would be, and returns
     * that renderer.
     */
    public ActorSurfaceView attachTo(WallpaperService.Engine engine) throws Exception {
        // The field is looked up on LiveWallpaperService.WallpaperEngine, so the engine passed in
        // must be that class or a subclass of it.
        Field field = LiveWallpaperService.WallpaperEngine.class.getDeclaredField("renderer");
        field.setAccessible(true);
        ActorSurfaceView renderer = (ActorSurfaceView) field.get(engine);
        renderer.setHolder(this);
        return renderer;
    }

    @Override
    public Canvas lockCanvas() {
        // Each lock wraps the same bitmap in a new Canvas, so each frame paints over the last one
        // and the bitmap holds the latest frame.
        return new Canvas(bitmap);
    }

    @Override
    public Canvas lockCanvas(Rect dirty) {
        // The dirty rectangle is ignored; the whole bitmap is drawable.
        return lockCanvas();
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        frames++;
    }

    @Override
    public Rect getSurfaceFrame() {
        return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public Surface getSurface() {
        return null;
    }

    @Override
    public boolean isCreating() {
        return false;
    }

    @Override
    public void addCallback(Callback callback) {
    }

    @Override
    public void removeCallback(Callback callback) {
    }

    @Override
    public void setType(int type) {
    }

    @Override
    public void setFixedSize(int width, int height) {
    }

    @Override
    public void setSizeFromLayout() {
    }

    @Override
    public void setFormat(int format) {
    }

    @Override
    public void setKeepScreenOn(boolean screenOn) {
    }
}
