/*
 * Actor with the base behavior unchanged: random placement and bounces off all four edges.
 */
package unnamed;

public class DefaultActor extends Actor {
    public DefaultActor(SpriteSheet sheet) {
        super(sheet);
    }
}
