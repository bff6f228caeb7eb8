package dormerix.core;

/**
 * A pointer pressed, dragged or released at a screen position.
 */
public final class PointerEvent {
	public int x, y;
	public boolean pressed;
	public boolean dragging;

	public PointerEvent(int x, int y, boolean pressed, boolean dragging) {
		this.x = x;
		this.y = y;
		this.pressed = pressed;
		this.dragging = dragging;
	}
}
