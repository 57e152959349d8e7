/*
 * Actor that falls while swaying sideways within a band around a random origin column. After
 * passing the bottom, it wraps to the top with a new origin.
 */
package unnamed;

import android.graphics.Rect;

public class DiagonalFallActor extends Actor {
    private int originX;
    private int travelRange;
    public DiagonalFallActor(SpriteSheet sheet) {
        super(sheet);
        // Horizontal speed becomes a quarter and vertical speed a half; ticksPerFrame was already
        // computed from the unreduced speedX.
        speedX /= 4f;
        speedY /= 2f;
    }
    @Override
    public void spawn(int width, int height) {
        super.spawn(width, height);
        // Forces downward motion whatever sign super.spawn picked.
        if (speedY < 0) {
            speedY = -speedY;
        }
        // The band's half-width is 200 plus randomInt(400). The band can extend past the screen,
        // because moveHorizontal never reads the screen rect.
        travelRange = BitmapUtils.randomInt(400) + 200;
        originX = BitmapUtils.randomInt(width);
        x = originX;
    }
    @Override
    protected void moveHorizontal(Rect screen) {
        x += speedX;
        // Bounces between originX - travelRange and originX + travelRange, with the right limit
        // applied to the actor's right edge.
        if (x + drawWidth >= originX + travelRange) {
            speedX = speedX < 0 ? speedX : -speedX;
            x = originX + travelRange - drawWidth;
        }
        if (x <= originX - travelRange) {
            speedX = speedX > 0 ? speedX : -speedX;
            x = originX - travelRange;
        }
    }
    @Override
    protected void moveVertical(Rect screen) {
        y += speedY;
        // Once past the bottom, the actor restarts one drawn height above the top at a new random
        // column.
        if (y >= screen.height()) {
            y = 0 - drawHeight;
            originX = BitmapUtils.randomInt(screen.width());
            x = originX;
        }
    }
}
