package dormerix.core;

/**
 * Writes the game's messages to the console.
 */
public final class Logger {
	public static void log(int level, String text) {
		System.out.println("[" + level + "] " + text);
	}
}
