/*
 * A live wallpaper service in which each engine owns a renderer built by the subclass's
 * createRenderer. The renderer is never shown as a view; it draws onto the engine's surface
 * through the holder passed to setHolder. The engine forwards surface and visibility events to the
 * renderer's SurfaceHolder callbacks, so visibility starts and stops the frame loop, and it passes
 * tap commands to handleTap.
 */
package unnamed;

import android.app.WallpaperManager;
import android.os.Bundle;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class LiveWallpaperService extends WallpaperService {

    public abstract ActorSurfaceView createRenderer();

    @Override
    public void onCreate() {
        // Actors and Prefs read AppContext, so it is set before any engine builds its renderer.
        AppContext.setContext(getApplicationContext());
        super.onCreate();
    }

    @Override
    public Engine onCreateEngine() {
        return new WallpaperEngine();
    }

    public class WallpaperEngine extends Engine {

        /**
         * Created during field initialization, before the constructor body runs, so createRenderer
         * has to work before the engine is fully constructed.
         */
        private ActorSurfaceView renderer = createRenderer();


        public WallpaperEngine() {
            super();

            // Let the renderer draw on this engine's surface.
            renderer.setHolder(getSurfaceHolder());
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            // The holder argument is the view's own holder, which the renderer's callbacks ignore;
            // only the loop start and stop matter here.
            if (visible)
                renderer.surfaceCreated(renderer.getHolder());
            else
                renderer.surfaceDestroyed(renderer.getHolder());
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            renderer.surfaceDestroyed(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Forwarded before super so the actors and background already match the new size when
            // the engine continues.
            renderer.surfaceChanged(holder, format, width, height);
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Stops the renderer's frame loop so no frames are posted after the engine is gone.
            renderer.surfaceDestroyed(renderer.getHolder());
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Offsets are not forwarded, so the scene does not scroll with home-screen pages.
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public Bundle onCommand(String action, int x, int y, int z, Bundle extras, boolean resultRequested) {

            if (WallpaperManager.COMMAND_TAP.equals(action)) {
                // Integer tap coordinates are widened to floats, and whether an actor was hit is
                // not used.
                renderer.handleTap(x, y);
            }

            return super.onCommand(action, x, y, z, extras, resultRequested);
        }

    }

}
