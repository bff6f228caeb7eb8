package dormerix.core;

/**
 * Maths that CLDC 1.1 lacks.
 */
public final class MathUtil {
	// arc cosine in radians (Abramowitz and Stegun 4.4.45, error below 7e-5)
	public static double acos(double x) {
		if (x > 1.0) x = 1.0;
		if (x < -1.0) x = -1.0;
		double a = Math.abs(x);
		double r = Math.sqrt(1.0 - a) * (1.5707288 + a * (-0.2121144 + a * (0.0742610 - 0.0187293 * a)));
		return x < 0 ? Math.PI - r : r;
	}
}
