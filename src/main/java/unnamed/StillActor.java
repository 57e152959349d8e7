/*
 * Actor that stays in place and animates, then jumps to a new random spot on the physical screen
 * after every eighth frame change.
 */
package unnamed;

import android.graphics.Rect;

public class StillActor extends Actor {
    public StillActor(SpriteSheet sheet) { super(sheet);
    }
    @Override
    protected void moveHorizontal(Rect screen) {}
    @Override
    protected void moveVertical(Rect screen) {}

    @Override
    protected void advanceFrame() {
        super.advanceFrame();
        // After super.advanceFrame, tickCounter is 0 only right after a frame switch, so
        // idleCounter counts frame changes.
        if (tickCounter == 0) {
            idleCounter++;
        }
        if (idleCounter == 8) {
            spawn(screenWidth, screenHeight);
            idleCounter = 0;
        }
    }
}
