/*
 * Builds the one actor type chosen by the movement integer resource, which indexes MovementType by
 * ordinal. The sprite sheet's frame size, frame count and state count also come from integer
 * resources.
 */
package unnamed;

import com.welrobex.Teddybearlivewallpaper.R;

public class ActorFactory {
    public static Actor create() {
        // A movement value outside 0..4 throws ArrayIndexOutOfBoundsException.
        MovementType t = MovementType.values()[ AppContext.getContext().getResources().getInteger(R.integer.movement)];
        Actor.SpriteSheet sprite = new Actor.SpriteSheet(
                AppContext.getContext().getResources().getInteger(R.integer.width),
                AppContext.getContext().getResources().getInteger(R.integer.height),
                AppContext.getContext().getResources().getInteger(R.integer.frames),
                AppContext.getContext().getResources().getInteger(R.integer.states)
        );
        Actor actor;
        switch (t) {
            case DIAGONAL_FALL:
                actor = new DiagonalFallActor(sprite);
                break;
            case RANDOM_WALK_BOX:
                actor = new RandomWalkBoxActor(sprite);
                break;
            case CRAWLING_LEFTRIGHT:
                actor= new CrawlingActor(sprite);
                break;
            case STILL:
                actor = new StillActor(sprite);
                break;
            // DIAGONAL_BOX has no case of its own and ends here, so it gets the base bouncing
            // motion.
            default:
                actor = new DefaultActor(sprite);
        }
        return actor;
    }
}
