/*
 * Holds a level's stars, best time and score as public mutable fields.
 */
package dormerix.gameplay;

public final class LevelRecord {

    public int stars = 0;
    /**
     * Starts at 60 * 60 * 1000 = 3,600,000 rather than zero.
     */
    public int bestTime = 60 * 60 * 1000;
    public int score = 0;
}
