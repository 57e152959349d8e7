/*
 * Base for an animated sprite that moves over the screen and draws one cell of a sprite sheet per
 * call. The constructor sets a random speed, a random start tick, a scale and a row index taken
 * from a shared counter; spawn then places the actor. Each update moves on x, then on y, then
 * advances the frame, and draw crops the cell at column frame and row state. Subclasses change the
 * motion by overriding spawn, moveHorizontal, moveVertical, randomizeSpeed or getTickBase. The
 * size and speed defaults are integer resources read through AppContext, so its context must be
 * set before any actor is built.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.welrobex.Teddybearlivewallpaper.R;

public abstract class Actor {
    /**
     * Grid layout of the actor bitmap: frames run across columns and states run down rows, and
     * each cell is frameWidth by frameHeight pixels.
     */
    public static class SpriteSheet {
        public int frameWidth;
        public int frameHeight;
        public int frameCount;
        public int stateCount;

        public SpriteSheet(int frameWidth, int frameHeight, int frameCount, int stateCount) {
            this.frameWidth = frameWidth;
            this.frameHeight = frameHeight;
            this.frameCount = frameCount;
            this.stateCount = stateCount;
        }
    }
    /**
     * Shared by all actors. Each constructor takes the current value as its instanceIndex and
     * wraps the counter back to 0 when it reaches stateCount, so actors built one after another
     * cycle through the rows.
     */
    private static int instanceCount = 0;

    private int actorSize = AppContext.getContext().getResources().getInteger(R.integer.actor_size);

    /**
     * Only StillActor changes this; the base class never touches it.
     */
    protected int idleCounter = 0;

    /**
     * Pixels moved per update. randomizeSpeed nudges them, and spawn and edge bounces flip their
     * sign.
     */
    protected float speedX = AppContext.getContext().getResources().getInteger(R.integer.actor_speed_x);
    protected float speedY = AppContext.getContext().getResources().getInteger(R.integer.actor_speed_y);

    // positions
    protected float x;
    protected float y;

    /**
     * On-screen size after scaling, zero until the first draw. The move methods test edges with
     * it, so before any draw they treat the actor as a point.
     */
    protected int drawHeight = 0;
    protected int drawWidth = 0;

    protected SpriteSheet sheet;

    /**
     * frame is the sheet column shown, tickCounter counts updates since the last frame change, and
     * ticksPerFrame is getTickBase() divided by speedX at construction.
     */
    protected int frame;
    protected int tickCounter;
    protected float ticksPerFrame;
    private float scale = 0;

    /**
     * Physical screen size from the system resources, which StillActor uses to respawn when it has
     * no screen rect.
     */
    protected DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    protected int screenHeight = metrics.heightPixels;
    protected int screenWidth = metrics.widthPixels;

    /**
     * Moves speedX by randomInt(40)/10 and speedY by randomInt(20)/10, each in a random direction;
     * a draw of 25 for x adds or subtracts 2.5. It is called from the Actor constructor, so an
     * override runs before the subclass constructor body.
     */
    protected void randomizeSpeed() {
        float alpha = BitmapUtils.randomInt(40) / 10f;
        if (BitmapUtils.randomInt(2) == 0) {
            speedX += alpha;
        } else {
            speedX -= alpha;
        }
        float delta = BitmapUtils.randomInt(20) / 10f;
        if (BitmapUtils.randomInt(2) == 0) {
            speedY += delta;
        } else {
            speedY -= delta;
        }
    }

    private int instanceIndex;

    private int state;

    /**
     * An out-of-range state is replaced by instanceIndex, which is first pulled into range: a
     * negative value becomes 0, and a value that is too large is reduced modulo stateCount, or set
     * to 0 when there are no states. With stateCount 3, instanceIndex 4 and state -1, the state
     * becomes 1.
     */
    public void setState(int state) {
        if (state < 0 || state >= sheet.stateCount) {
            if (instanceIndex < 0) {
                instanceIndex = 0;
            } else if (instanceIndex >= sheet.stateCount) {
                if (sheet.stateCount > 0) {
                    instanceIndex %= sheet.stateCount;
                } else {
                    instanceIndex = 0;
                }
            }
            state = instanceIndex;
        }
        this.state = state;
    }

    /**
     * Numerator of ticksPerFrame: a larger base keeps each frame on screen for more updates at the
     * same speed.
     */
    protected int getTickBase() {
        return 64;
    }

    /**
     * Places the actor at a random point that keeps an unscaled frame inside width by height. Each
     * speed keeps its size, but its sign is chosen at random.
     */
    public void spawn(int width, int height) {
        x = BitmapUtils.randomInt(width - sheet.frameWidth);
        y = BitmapUtils.randomInt(height - sheet.frameHeight);

        speedX = BitmapUtils.randomInt(2) == 1 ? speedX : -speedX;
        speedY = BitmapUtils.randomInt(2) == 1 ? speedY : -speedY;

    }

    /**
     * randomizeSpeed must run before ticksPerFrame is computed from speedX. The random start for
     * tickCounter, below frameCount, staggers the points at which different actors change frame.
     */
    public Actor(SpriteSheet sheet) {
        this.sheet = sheet;
        randomizeSpeed();
        tickCounter = BitmapUtils.randomInt(this.sheet.frameCount);
        ticksPerFrame = (float) getTickBase() / speedX;
        instanceIndex = instanceCount++;
        if (instanceCount == this.sheet.stateCount) {
            instanceCount = 0;
        }
        // For example, actorSize 60 and a random draw of 20 give a scale of 0.8.
        scale = (BitmapUtils.randomInt(50) + actorSize) / 100f;
    }

    /**
     * Uses the drawn size, so the rect is empty until draw has run once.
     */
    public Rect getBounds() {
        return new Rect((int)x, (int)y, drawWidth + (int)x, drawHeight + (int)y);
    }

    public void nextState() {
        state++;
        if (state >= sheet.stateCount) {
            state = 0;
        }
    }

    public void update(Rect screenRect) {
        moveHorizontal(screenRect);
        moveVertical(screenRect);
        advanceFrame();
    }

    /**
     * Bounces off the side edges. Past the right edge, x is clamped so the drawn width fits and
     * speedX turns negative; at or left of 0, x is set to 0 and speedX turns positive. With width
     * 1080 and drawWidth 200, an x of 900 is set to 880 and the actor moves left.
     */
    protected void moveHorizontal(Rect screen) {
        x += speedX;
        if (x + drawWidth >= screen.width()) {
            speedX = speedX < 0 ? speedX : -speedX;
            x = screen.width() - drawWidth;
        }
        if (x <= 0) {
            speedX = speedX > 0 ? speedX : -speedX;
            x = 0;
        }
    }

    /**
     * The same bounce as moveHorizontal, applied to y against screen.height().
     */
    protected void moveVertical(Rect screen) {
        y += speedY;
        if (y + drawHeight >= screen.height()) {
            speedY = speedY < 0 ? speedY : -speedY;
            y = screen.height() - drawHeight;
        }
        if (y <= 0) {
            speedY = speedY > 0 ? speedY : -speedY;
            y = 0;
        }
    }

    /**
     * Switches to the next column once tickCounter reaches ticksPerFrame, wraps to column 0 at
     * frameCount and restarts the count.
     */
    protected void advanceFrame() {
        tickCounter++;
        if (tickCounter >= ticksPerFrame) {
            frame++;
            if (frame >= sheet.frameCount) {
                frame = 0;
            }
            tickCounter = 0;
        }
    }

    /**
     * The drawn size is recomputed only when the scaled width changes, and the height keeps the
     * frame's aspect ratio. For 100 by 150 frames, sourceWidth 200 and scale 0.8 give 160 by 240.
     */
    public void draw(Canvas canvas, int sourceWidth) {
        if ((int) (sourceWidth * scale) != drawWidth) {
            int sourceHeight = sourceWidth * sheet.frameHeight / sheet.frameWidth;
            drawWidth = (int) (sourceWidth * scale);
            drawHeight = (int) (sourceHeight * scale);
        }
        canvas.drawBitmap(
                pickBitmap(speedX),
                new Rect(frame * sheet.frameWidth,
                        state * sheet.frameHeight,
                        (frame + 1) * sheet.frameWidth,
                        (state + 1) * sheet.frameHeight),
                new RectF(x, y, drawWidth + x, drawHeight + y),
                new Paint());
    }

    /**
     * Uses the unflipped sheet only for positive speedX; zero or negative speed uses the mirrored
     * copy.
     */
    private Bitmap pickBitmap(float speedX) {
        return speedX > 0 ? BitmapCache.getActorBitmap() : BitmapCache.getFlippedActorBitmap();
    }

    /**
     * Crops the first frame of the current state row from the unflipped sheet, or returns null
     * when the frame size is not positive.
     */
    public Bitmap getPreview() {
        return sheet.frameWidth > 0 && sheet.frameHeight > 0 ?
                Bitmap.createBitmap(
                        BitmapCache.getActorBitmap(),
                        0,
                        state * sheet.frameHeight,
                        sheet.frameWidth,
                        sheet.frameHeight
                ) : null;
    }

}
