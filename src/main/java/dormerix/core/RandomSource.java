package dormerix.core;

import java.util.Random;

/**
 * The game's random numbers.
 */
public final class RandomSource {
	private static Random random = new Random();

	public static void init() {
		random = new Random();
	}

	public static void setSeed(int seed) {
		random.setSeed(seed);
	}

	// a number from 0 up
	public static int nextInt() {
		return random.nextInt() >>> 1;
	}

	// a number from 0 to n - 1
	public static int nextInt(int n) {
		return nextInt() % n;
	}
}
