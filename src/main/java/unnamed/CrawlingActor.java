/*
 * Actor that enters from beyond one side edge and walks straight across at a fixed height. Once it
 * has fully left the screen, it respawns on a random side at a random height.
 */
package unnamed;

import android.graphics.Rect;

public class CrawlingActor extends Actor {
    public CrawlingActor(SpriteSheet sheet) {
        super(sheet);
    }
    @Override
    public void spawn(int width, int height) {
        // A left start is two frame widths off screen moving right; a right start is one frame
        // width past the edge moving left.
        if (BitmapUtils.randomInt(2) == 0) {
            x = 0 - sheet.frameWidth * 2;
            speedX = Math.abs(speedX);
        } else {
            x = width + sheet.frameWidth;
            speedX = -Math.abs(speedX);
        }
        y = BitmapUtils.randomInt(height - sheet.frameHeight);
        speedY = BitmapUtils.randomInt(2) == 1 ? speedY : -speedY;
    }
    @Override
    protected void moveVertical(Rect screen) {
    }
    @Override
    protected void moveHorizontal(Rect screen) {
        x += speedX;
        // drawWidth serves as the off-screen margin on both sides.
        if (x - drawWidth >= screen.width() || x + drawWidth <= 0) {
            spawn(screen.width(), screen.height());
        }
    }
    @Override
    protected int getTickBase() { return 24; }
}
