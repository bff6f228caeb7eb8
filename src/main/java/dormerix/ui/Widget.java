package dormerix.ui;

/**
 * A part of a screen with a place and a size.
 */
public abstract class Widget {
	public int x, y, width, height;

	// lays the widget out again after its content changed
	public abstract void refresh();

	public boolean contains(int px, int py) {
		return px >= x && py >= y && px < x + width && py < y + height;
	}
}
