/*
 * Robolectric tests for the live wallpaper, drawn for real in native graphics mode. bind builds
 * the service, creates an engine, hands it a BitmapSurfaceHolder and reports the surface size. run
 * advances the main looper's clock so scheduled frames run without waiting. near and rowOf compare
 * colours with a tolerance to tell which sheet row an actor shows. The tests cover frame rate and
 * visibility, motion, the source rectangle and mirroring, taps, picker preferences, state
 * wrapping, edge rules per movement kind, and centre cropping.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import com.welrobex.Teddybearlivewallpaper.WallpaperImplementation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

/**
 * NATIVE mode makes Bitmap and Canvas really draw, so getPixel returns painted colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    // Row colours of assets/actor.png, and the colours of background0.jpg to background2.jpg.
    private static final int[] ROWS = {0xFF8D5524, 0xFFE91E63, 0xFF1E88E5};
    private static final int[] BACKGROUNDS = {0xFFBBDEFB, 0xFFC8E6C9, 0xFFFFF9C4};

    private WallpaperService.Engine engine;
    private BitmapSurfaceHolder surface;
    private ActorSurfaceView renderer;

    @Before
    public void setUp() {
        // Runs before each test, so AppContext already holds the application when a test binds.
        AppContext.setContext(RuntimeEnvironment.getApplication());
    }

    /** Binds the wallpaper as the system does and gives its engine a surface of that size. */
    private void bind(int width, int height) throws Exception {
        WallpaperService service = Robolectric.buildService(WallpaperImplementation.class).create().get();
        engine = service.onCreateEngine();
        surface = new BitmapSurfaceHolder(width, height);
        // The holder is attached before onSurfaceChanged, so the renderer holds the bitmap surface
        // by the time it is told the size.
        renderer = surface.attachTo(engine);
        engine.onSurfaceChanged(surface, PixelFormat.RGBA_8888, width, height);
    }

    private static void run(long millis) {
        // idleFor moves the paused main looper's clock forward by millis and runs every task that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean near(int expected, int actual) {
        // Each colour channel must be within 7; alpha is not compared.
        return Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8;
    }

    /** The sheet row an actor is on, read from the colour of its preview. */
    private static int rowOf(Actor actor) {
        // (50, 75) is the middle of a 100 by 150 cell; -1 means no row colour matched.
        int pixel = actor.getPreview().getPixel(50, 75);
        for (int row = 0; row < ROWS.length; row++) {
            if (near(ROWS[row], pixel)) return row;
        }
        return -1;
    }

    private static Actor.SpriteSheet sheet() {
        // Cells are 100 wide and 150 tall, 4 frames across and 3 state rows down; row 2, frame 3
        // is Rect(300, 300, 400, 450).
        return new Actor.SpriteSheet(100, 150, 4, 3);
    }

    @Test
    public void drawsBackgroundAndActorsAbout30TimesASecondWhileVisible() throws Exception {
        bind(1080, 1920);
        // Five actors, each placed so its whole 100 by 150 cell lies on the 1080 by 1920 screen.
        assertEquals(5, renderer.actors.size());
        for (Actor actor : renderer.actors) {
            assertTrue(actor.x >= 0 && actor.x <= 1080 - 100 && actor.y >= 0 && actor.y <= 1920 - 150);
        }
        assertEquals(1080, renderer.background.getWidth());
        assertEquals(1920, renderer.background.getHeight());

        engine.onVisibilityChanged(true);
        run(1000);
        // One second at about 33 ms a frame gives about 30 frames; 25 to 35 are accepted.
        assertTrue("frames: " + surface.frames, surface.frames >= 25 && surface.frames <= 35);
        int backgroundPixels = 0;
        // Steps of 54 and 96 sample a 20 by 20 grid; every free point must show the first
        // background's colour.
        for (int x = 0; x < 1080; x += 54) {
            for (int y = 0; y < 1920; y += 96) {
                boolean free = true;
                for (Actor actor : renderer.actors) {
                    Rect bounds = actor.getBounds();
                    // Growing each bound by 10 pixels on every side leaves out points near an
                    // actor's edge.
                    bounds.inset(-10, -10);
                    free &= !bounds.contains(x, y);
                }
                if (free) {
                    assertTrue(near(BACKGROUNDS[0], surface.bitmap.getPixel(x, y)));
                    backgroundPixels++;
                }
            }
        }
        assertTrue(backgroundPixels > 0);
        for (Actor actor : renderer.actors) {
            Rect bounds = actor.getBounds();
            int pixel = surface.bitmap.getPixel(bounds.centerX(), bounds.centerY());
            // Whatever its row, an actor's centre must show one of the three row colours.
            assertTrue(near(ROWS[0], pixel) || near(ROWS[1], pixel) || near(ROWS[2], pixel));
        }

        engine.onVisibilityChanged(false);
        int frames = surface.frames;
        run(1000);
        // While hidden, no frame is posted.
        assertEquals(frames, surface.frames);
        engine.onVisibilityChanged(true);
        // Destroying right after becoming visible must stop the frames that the visibility change
        // would start.
        engine.onDestroy();
        run(1000);
        assertEquals(frames, surface.frames);
    }

    @Test
    public void actorsMoveAndStepThroughTheirFrames() throws Exception {
        bind(1080, 1920);
        Actor actor = renderer.actors.get(0);
        float x = actor.x, y = actor.y;
        // A slow actor turns its frame only every few hundred updates: this one turns it every other.
        actor.ticksPerFrame = 2;
        engine.onVisibilityChanged(true);
        Set<Integer> frames = new HashSet<>();
        for (int i = 0; i < 40; i++) {
            run(33);
            frames.add(actor.frame);
        }
        assertTrue(actor.x != x && actor.y != y);
        assertEquals(4, frames.size());
    }

    @Test
    public void drawTakesTheFrameOfTheStateRowAndMirrorsTheSheetWhenMovingLeft() {
        final Bitmap[] drawn = new Bitmap[1];
        final Rect[] source = new Rect[1];
        // Draws nothing; it records the bitmap and source rectangle of the latest drawBitmap call
        // of this overload.
        Canvas canvas = new Canvas() {
            @Override
            public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
                drawn[0] = bitmap;
                source[0] = src;
            }
        };
        Actor actor = new DefaultActor(sheet());
        actor.setState(2);
        actor.frame = 3;
        actor.speedX = 3;
        actor.draw(canvas, 200);
        assertSame(BitmapCache.getActorBitmap(), drawn[0]);
        // Frame 3 gives left 3 * 100 = 300; row 2 gives top 2 * 150 = 300.
        assertEquals(new Rect(300, 300, 400, 450), source[0]);
        actor.speedX = -3;
        actor.draw(canvas, 200);
        // A negative speedX selects the mirrored sheet.
        assertSame(BitmapCache.getFlippedActorBitmap(), drawn[0]);
        // Draw height must be 1.5 times draw width, within 1.5 pixels, the 150 to 100 ratio of a
        // cell.
        assertEquals(actor.drawWidth * 1.5, actor.drawHeight, 1.5);
    }

    @Test
    public void tapMovesTheActorUnderItToItsNextState() throws Exception {
        bind(1080, 1920);
        engine.onVisibilityChanged(true);
        run(100);
        // Hiding stops frames, so the actor stays where its bounds are read before the tap.
        engine.onVisibilityChanged(false);
        Actor actor = renderer.actors.get(0);
        int row = rowOf(actor);
        Rect bounds = actor.getBounds();
        engine.onCommand(WallpaperManager.COMMAND_TAP, bounds.centerX(), bounds.centerY(), 0, null, false);
        // Rows wrap, so a tap on row 2 leads to row 0.
        assertEquals((row + 1) % 3, rowOf(actor));
    }

    @Test
    public void followsTheActorAndBackgroundChosenInThePicker() throws Exception {
        // Set before bind, so the actors and background start with these choices.
        Prefs.setActorState(2);
        Prefs.setBackgroundState("background1.jpg");
        bind(540, 960);
        for (Actor actor : renderer.actors) assertEquals(2, rowOf(actor));
        assertTrue(near(BACKGROUNDS[1], renderer.background.getPixel(5, 5)));

        // Changed after bind with no new bind, so the renderer must follow the new values; the
        // background stays scaled to the 540 width.
        Prefs.setActorState(0);
        Prefs.setBackgroundState("background2.jpg");
        for (Actor actor : renderer.actors) assertEquals(0, rowOf(actor));
        assertTrue(near(BACKGROUNDS[2], renderer.background.getPixel(5, 5)));
        assertEquals(540, renderer.background.getWidth());

        // Nothing chosen: each actor keeps a row of its own, so consecutive actors differ.
        Prefs.setActorState(-1);
        // Five actors must cover all three rows.
        Set<Integer> rows = new HashSet<>();
        for (Actor actor : renderer.actors) rows.add(rowOf(actor));
        assertEquals(3, rows.size());
    }

    @Test
    public void setStateFallsBackToTheInstanceRowAndNextStateWraps() {
        Actor first = new DefaultActor(sheet());
        Actor second = new DefaultActor(sheet());
        first.setState(1);
        assertEquals(1, rowOf(first));
        first.setState(-1);
        // State 3 lies past rows 0 to 2; the assertion expects second to show its own row, one
        // after first's.
        second.setState(3);
        assertEquals((rowOf(first) + 1) % 3, rowOf(second));
        second.setState(2);
        // From row 2, nextState wraps to row 0.
        second.nextState();
        assertEquals(0, rowOf(second));
    }

    @Test
    public void tapChangesOnlyTheFirstActorHit() throws Exception {
        bind(1080, 1920);
        Actor first = renderer.actors.get(0), second = renderer.actors.get(1);
        for (Actor actor : renderer.actors) {
            // All actors share one 100 by 150 spot at (500, 500); clearing the list from index 2
            // leaves two, both under the tap.
            actor.x = 500;
            actor.y = 500;
            actor.drawWidth = 100;
            actor.drawHeight = 150;
        }
        renderer.actors.subList(2, 5).clear();
        first.setState(0);
        second.setState(0);
        // Only first changes, so handleTap stops at the first actor hit in list order and returns
        // true.
        assertTrue(renderer.handleTap(550, 550));
        assertEquals(1, rowOf(first));
        assertEquals(0, rowOf(second));
        // No actor covers (100, 100), so the result is false.
        assertFalse(renderer.handleTap(100, 100));
    }

    @Test
    public void eachMovementKindKeepsToItsEdgeRule() {
        Rect screen = new Rect(0, 0, 1000, 2000);
        // Default: bounce off an edge, clamped inside.
        Actor box = new DefaultActor(sheet());
        box.drawWidth = 100;
        box.drawHeight = 150;
        // 899 + 5 = 904 passes 1000 - 100 = 900, so x is clamped to 900; y becomes 1 - 5 = -4 and
        // is clamped to 0; both speeds reverse.
        box.x = 899;
        box.y = 1;
        box.speedX = 5;
        box.speedY = -5;
        box.update(screen);
        assertEquals(900, box.x, 0);
        assertEquals(0, box.y, 0);
        assertTrue(box.speedX < 0 && box.speedY > 0);

        // Crawling: only sideways, respawned off screen once a full width past an edge.
        Actor crawler = new CrawlingActor(sheet());
        crawler.drawWidth = 100;
        // 1098 + 4 = 1102 passes 1000 + 100, so the crawler is placed at -200, moving right, or at
        // 1100, moving left.
        crawler.x = 1098;
        crawler.y = 40;
        crawler.speedX = 4;
        crawler.update(screen);
        assertTrue(crawler.x == -200 || crawler.x == 1100);
        assertTrue(crawler.x < 0 ? crawler.speedX > 0 : crawler.speedX < 0);

        // Falling: once past the bottom, back in just above the top.
        Actor faller = new DiagonalFallActor(sheet());
        faller.spawn(1000, 2000);
        faller.drawHeight = 150;
        // 1999 + 2 passes the bottom at 2000, so y becomes -150, one draw height above the top,
        // with x picked inside the width.
        faller.y = 1999;
        faller.speedY = 2;
        faller.update(screen);
        assertEquals(-150, faller.y, 0);
        assertTrue(faller.x >= 0 && faller.x < 1000);

        // Still: never moves, but jumps to a new spot after 8 frames.
        Actor still = new StillActor(sheet());
        // An off-screen start shows that only the eighth update moves the actor onto the screen.
        still.x = -500;
        still.y = -500;
        still.ticksPerFrame = 1;
        for (int i = 0; i < 7; i++) still.update(screen);
        assertEquals(-500, still.x, 0);
        still.update(screen);
        assertTrue(still.x >= 0 && still.y >= 0);
    }

    @Test
    public void centerCropCoversTheTargetAndCutsTheOverflowEvenly() {
        // 1000x500 into 400x400: scaled by 0.8 to 800x400, shifted by -200, so only the middle half
        // of the source shows.
        Bitmap src = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(src);
        canvas.drawColor(Color.RED);
        Paint green = new Paint();
        green.setColor(Color.GREEN);
        canvas.drawRect(250, 0, 750, 500, green);
        Bitmap crop = BitmapUtils.centerCrop(src, 400, 400);
        assertEquals(400, crop.getWidth());
        assertEquals(400, crop.getHeight());
        assertEquals(Color.GREEN, crop.getPixel(2, 200));
        assertEquals(Color.GREEN, crop.getPixel(397, 200));
        // For 1000 by 400 the scale is 1, so the source is only shifted up by 50 and column 2
        // stays in the red band.
        assertNotEquals(Color.GREEN, BitmapUtils.centerCrop(src, 1000, 400).getPixel(2, 200));
        // A zero target width returns the source bitmap itself.
        assertSame(src, BitmapUtils.centerCrop(src, 0, 400));
    }
}
