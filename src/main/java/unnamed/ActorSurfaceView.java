/*
 * An abstract SurfaceView that draws a list of actors over a center-cropped background bitmap in a
 * Handler-driven loop and lets taps and preference changes alter them. surfaceCreated starts the
 * loop. ActorLoopRunnable reposts itself every 33 ms while running is true, and each pass calls
 * refreshLayout, which draws a frame and then updates every actor with the surface bounds.
 * surfaceChanged rebuilds the actors from the subclass factory getNewActor and recrops the
 * background, so it has to run before frames can draw actors. The preference listener switches
 * actor state or background type, and a touch-down advances the state of the actor under the
 * finger.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.welrobex.Teddybearlivewallpaper.R;

import java.util.ArrayList;
import java.util.List;

public abstract class ActorSurfaceView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

    /**
     * Replaced with a fresh list on every surfaceChanged and null until the first one, so methods
     * that touch it either check for null or rely on the catch in drawFrame.
     */
    protected List<Actor> actors;
    protected SurfaceHolder holder;
    /**
     * Last surface size passed to surfaceChanged; both are zero before that, and centerCrop then
     * returns the bitmap uncropped.
     */
    protected int width, height;
    protected Bitmap background;
    private Runnable frameRunnable;
    private Handler handler;
    /**
     * Read by ActorLoopRunnable to decide whether to schedule the next frame; surfaceCreated sets
     * it and surfaceDestroyed clears it.
     */
    private boolean running;
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Null until a background preference change arrives, yet it is still passed to BitmapCache on
     * each surfaceChanged.
     */
    private String backgroundType;

    public ActorSurfaceView(Context context) {
        super(context);
        init();
    }

    public ActorSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActorSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ActorSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Shared by every constructor: it prepares the frame loop, registers for surface callbacks and
     * touches, and subscribes to preference changes through Prefs.
     */
    public void init() {
        handler = new Handler();
        frameRunnable = new ActorLoopRunnable();
        running = true;
        holder = getHolder();
        holder.addCallback(this);
        setOnTouchListener(this);


        preferenceListener = new PreferenceChangeListener();
        Prefs.getPrefs().registerOnSharedPreferenceChangeListener(preferenceListener);
    }


    /**
     * Draws first and updates afterwards, so changes made by Actor.update show up in the next
     * frame; each actor gets a new Rect covering the whole surface.
     */
    protected void refreshLayout() {
        drawFrame();
        if (actors != null){
            for (Actor actor: actors) actor.update(new Rect(0, 0, width, height));
        }
    }

    public void setHolder(SurfaceHolder holder) {
        this.holder = holder;
    }

    public void setBackgroundType(String backgroundType) {
        this.backgroundType = backgroundType;
        // Crops at the current size, so a background chosen before the first surfaceChanged stays
        // uncropped until that call recrops it.
        background = BitmapUtils.centerCrop(BitmapCache.getBackgroundBitmap(this.backgroundType), width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Set again here because surfaceDestroyed cleared it; the post runs the first frame on the
        // handler's thread right away rather than after the 33 ms delay.
        running = true;
        handler.post(frameRunnable);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // getNumberOfActors reads the resource again on each loop test, and every surface change
        // throws away the old actors and spawns new ones.
        actors = new ArrayList<>(getNumberOfActors());
        for (int i = 0; i < getNumberOfActors(); i++){
            Actor newActor = getNewActor();
            // Spawn receives the new size from the parameters because the width and height fields
            // are only updated below.
            newActor.spawn(width, height);
            actors.add(newActor);
        }


        this.width = width;
        this.height = height;

        background = BitmapUtils.centerCrop(BitmapCache.getBackgroundBitmap(backgroundType), this.width, this.height);
    }

    public int getNumberOfActors(){
        return getContext().getResources().getInteger(R.integer.number_of_actors);
    }


    /**
     * Divisor for the size passed to Actor.draw: on a 1080x1920 surface, min(1080, 1920) / 5 =
     * 216. Subclasses may override it.
     */
    public int getActorRenderScale() {
        return 5;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the flag stops rescheduling, and removeCallbacks drops a frame that is already
        // queued.
        running = false;
        handler.removeCallbacks(frameRunnable);
    }

    private void drawFrame() {
        Canvas canvas = null;
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                // Clears the previous frame so nothing is left behind where the background bitmap
                // is missing or does not cover.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                if (background != null)
                    canvas.drawBitmap(background, 0, 0, null);

                for (Actor a : actors)
                    a.draw(canvas, Math.min(width, height) / getActorRenderScale());

            }
            // Unlocking only happens after a successful lock; an IllegalArgumentException from
            // posting is printed and that frame is lost.
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        } catch (Throwable e) {
            // a frame that fails to draw is skipped
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only the initial press is handled; returning false for move and up events leaves them
        // unconsumed.
        if (motionEvent.getAction() != MotionEvent.ACTION_DOWN) return false;
        return handleTap(motionEvent.getX(), motionEvent.getY());
    }

    /**
     * Also called by the wallpaper engine for tap commands. Coordinates are truncated to ints, and
     * only the first actor in list order whose bounds contain the point changes state, so
     * overlapping actors behind it are not affected.
     */
    public boolean handleTap(float x, float y) {
        for (Actor actor: actors){
            if (actor.getBounds().contains((int) x, (int) y)) {
                actor.nextState();
                return true;
            }
        }
        return false;


    }

    /**
     * Does nothing before the first surfaceChanged has created the actors.
     */
    public void setActorsState(int state) {
        if (actors != null)
            for (Actor actor: actors) actor.setState(state);
    }

    /**
     * Factory supplied by subclasses, called getNumberOfActors() times on each surfaceChanged.
     */
    public abstract Actor getNewActor();

    /**
     * Reacts only to the actor_state and background_state keys and reads the new value from Prefs
     * rather than from the passed preferences.
     */
    class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            switch (key) {
                case "actor_state":
                    setActorsState(Prefs.getActorState());
                    break;
                case "background_state":
                    setBackgroundType(Prefs.getBackgroundState());
                    break;
                default:
                    break;
            }
        }
    }

    class ActorLoopRunnable implements Runnable {
        @Override
        public void run() {
            // Removing first keeps at most one frame queued, so an extra post from surfaceCreated
            // while a frame is pending does not double the frame rate.
            handler.removeCallbacks(frameRunnable);
            if (running) {
                // A 33 ms delay gives roughly 30 frames per second.
                handler.postDelayed(frameRunnable, 33);
            }
            // The next frame is scheduled before drawing, so the 33 ms interval counts from the
            // start of this frame rather than its end.
            refreshLayout();
        }
    }


}
