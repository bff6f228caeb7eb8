package dormerix.core;

/**
 * A key pressed or released: the raw MIDP key code and its game action.
 */
public final class KeyEvent {
	public int keyCode;
	public int gameAction;
	public boolean pressed;

	public KeyEvent(int keyCode, int gameAction, boolean pressed) {
		this.keyCode = keyCode;
		this.gameAction = gameAction;
		this.pressed = pressed;
	}
}
