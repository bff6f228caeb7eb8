package dormerix.gameplay;

/**
 * The figures of the game being played; all are reset when a game starts.
 */
public final class Level {
	// milliseconds left (timed mode) and played
	public static int timeLeft, timeElapsed;
	// combo now and best combo of the game
	public static int currentCombo, bestCombo;
	public static int ballsUsed, score, missedShots, specialsCollected, combosDone;
}
