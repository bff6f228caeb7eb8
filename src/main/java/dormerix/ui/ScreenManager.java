package dormerix.ui;

/**
 * Holds the screen that is shown; no screen while a game is played.
 */
public final class ScreenManager {
	// ids of the soft buttons
	public static final int okButtonId = 10;
	public static final int backButtonId = 11;

	private static Screen current = null;

	public static void setScreen(Screen screen) {
		current = screen;
		if (screen != null)
			screen.onEnter();
	}

	public static Screen getCurrent() {
		return current;
	}
}
