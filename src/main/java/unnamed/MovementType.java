/*
 * Movement styles. ActorFactory picks one by ordinal, so reordering the constants changes which
 * actor a resource value maps to.
 */
package unnamed;

public enum MovementType {
    DIAGONAL_BOX,
    DIAGONAL_FALL,
    RANDOM_WALK_BOX,
    CRAWLING_LEFTRIGHT,
    STILL
}
