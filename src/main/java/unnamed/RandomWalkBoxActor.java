/*
 * Bouncing actor whose speeds start near 2 pixels per update and are reshuffled at random, about
 * once every 50 updates, before the normal move and frame step.
 */
package unnamed;

import android.graphics.Rect;

public class RandomWalkBoxActor extends Actor {
    public RandomWalkBoxActor(SpriteSheet sheet) {
        super(sheet);
        // Adding 8 to speedX sets the frame rate; for speedX 2 this gives 56 / 10 = 5.6 updates
        // per frame.
        ticksPerFrame = (float) getTickBase() / (speedX + 8f);
    }
    /**
     * Starts from 2 instead of the resource speeds, then applies the same random nudges as the
     * base version. It runs from the Actor constructor.
     */
    @Override
    protected void randomizeSpeed() {
        speedX = 2f;
        speedY = 2f;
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
    @Override
    public void update(Rect screen) {
        // On a 1-in-50 draw, each speed is nudged and then snapped to a size between 1 and 2:
        // values at or beyond ±2 become ±2, values in -1..0 become -1 and values in 0..1 become 1.
        // Each sign is then flipped at random. A speedX of 1.5 plus 3.2 is 4.7, which snaps to 2.
        if (BitmapUtils.randomInt(50) == 0) {
            float alpha = BitmapUtils.randomInt(40) / 10f;
            if (BitmapUtils.randomInt(2) == 0) {
                speedX += alpha;
            } else {
                speedX -= alpha;
            }
            if (speedX <= -2) {
                speedX = -2;
            } else if (speedX >= 2) {
                speedX = 2;
            } else if (speedX >= -1 && speedX <= 0) {
                speedX = -1;
            } else if (speedX >= 0 && speedX <= 1) {
                speedX = 1;
            }
            float delta = BitmapUtils.randomInt(20) / 10f;
            if (BitmapUtils.randomInt(2) == 0) {
                speedY += delta;
            } else {
                speedY -= delta;
            }
            if (speedY <= -2) {
                speedY = -2;
            } else if (speedY >= 2) {
                speedY = 2;
            } else if (speedY >= -1 && speedY <= 0) {
                speedY = -1;
            } else if (speedY >= 0 && speedY <= 1) {
                speedY = 1;
            }

            speedX = BitmapUtils.randomInt(2) == 1 ? speedX : -speedX;
            speedY = BitmapUtils.randomInt(2) == 1 ? speedY : -speedY;
        }
        super.update(screen);
    }
    @Override
    protected int getTickBase() {
        return 56;
    }
}
