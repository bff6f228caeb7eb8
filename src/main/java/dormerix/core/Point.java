package dormerix.core;

/**
 * A point or direction in the board's coordinates.
 */
public final class Point {
	// shared point for short calculations
	public static Point scratch = new Point();

	public float x, y;

	// unit direction for an aim angle in degrees: 0 points straight up (-y),
	// positive angles to the right; callers aim at (origin - length * out)
	public static void fromAngle(float degrees, Point out) {
		double rad = degrees * Math.PI / 180.0;
		out.x = (float) -Math.sin(rad);
		out.y = (float) Math.cos(rad);
	}
}
