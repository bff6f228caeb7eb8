package dormerix.core;

import dormerix.system.BaseCanvas;
import dormerix.ui.Screen;
import dormerix.ui.ScreenManager;

/**
 * The game's canvas: hands keys and pointer events to the shown screen,
 * or to the engine while a game is played.
 */
public final class MainCanvas extends BaseCanvas {
	public static final int SOFT_LEFT = -6, SOFT_RIGHT = -7;

	// what got the last press: its release goes nowhere else
	private Object pressTarget = null;

	protected void keyPressed(int keyCode) {
		onKey(keyCode, true);
	}

	protected void keyReleased(int keyCode) {
		onKey(keyCode, false);
	}

	/**
	 * The held flags are set before the target check, so they follow the real key even when the
	 * event itself is dropped.
	 */
	private void onKey(int keyCode, boolean pressed) {
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (Exception e) {
			// a key without a game action
		}
		// 4 and 6 turn the shooter too
		if (action == LEFT || keyCode == KEY_NUM4)
			leftHeld = pressed;
		else if (action == RIGHT || keyCode == KEY_NUM6)
			rightHeld = pressed;
		else if (action == UP)
			upHeld = pressed;
		else if (action == DOWN)
			downHeld = pressed;

		KeyEvent event = new KeyEvent(keyCode, action, pressed);
		synchronized (Game.class) {
			Screen screen = ScreenManager.getCurrent();
			// The release of a key whose press opened a new screen is dropped, so that release
			// does not also act on the new screen.
			if (!isTarget(screen, pressed))
				return;
			if (screen != null)
				screen.onKey(event);
			else if (Game.state == Game.STATE_PLAYING)
				Game.engine.onKey(event);
		}
	}

	protected void pointerPressed(int x, int y) {
		onPointer(x, y, true, false);
	}

	protected void pointerDragged(int x, int y) {
		// A drag counts as a press, so it sets the press target again.
		onPointer(x, y, true, true);
	}

	protected void pointerReleased(int x, int y) {
		onPointer(x, y, false, false);
	}

	private void onPointer(int x, int y, boolean pressed, boolean dragging) {
		// Pointer events are ignored entirely on a device without a pointer.
		if (!Game.hasPointer)
			return;
		PointerEvent event = new PointerEvent(x, y, pressed, dragging);
		synchronized (Game.class) {
			Screen screen = ScreenManager.getCurrent();
			if (!isTarget(screen, pressed))
				return;
			if (screen != null)
				screen.onPointer(event);
			else if (Game.state == Game.STATE_PLAYING)
				Game.engine.onPointer(event);
		}
	}

	// a press goes to the shown screen (or the engine); a release only to what got the press
	private boolean isTarget(Screen screen, boolean pressed) {
		// With no screen shown the engine is the target, even outside STATE_PLAYING.
		Object target = screen != null ? screen : Game.engine;
		if (pressed)
			pressTarget = target;
		return pressed || target == pressTarget;
	}

	// ends the game loop, and with it the MIDlet
	public static void quit() {
		Game.running = false;
	}
}
