package dormerix.core;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

import dormerix.menu.LanguageMenu;
import dormerix.menu.LogoScreen;
import dormerix.menu.MainMenu;
import dormerix.menu.SoundToggleMenu;
import dormerix.system.Application;
import dormerix.ui.Screen;
import dormerix.ui.ScreenManager;

/**
 * Starts the game in MicroEmulator (headless, record stores in memory), once per test class,
 * and presses the phone's keys as a player would.
 */
public abstract class GameHarness {
	/**
	 * The key codes the emulator sends for the arrows and select.
	 */
	public static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4;
	public static final int SOFT_LEFT = MainCanvas.SOFT_LEFT, SOFT_RIGHT = MainCanvas.SOFT_RIGHT;

	@BeforeClass
	public static void startEmulator() throws Exception {
		start();
	}

	// starts the game, with extra MicroEmulator arguments (a descriptor for another edition);
	// a test class of another edition starts it from its own startEmulator, which hides this one
	protected static void start(String... extra) throws Exception {
		// With record stores in memory each run starts without saved settings, and so at the
		// LanguageMenu.
		String[] base = { "--appclassloader", "system", "--rms", "memory", "dormerix.system.Application" };
		final String[] args = new String[base.length + extra.length];
		System.arraycopy(base, 0, args, 0, base.length);
		System.arraycopy(extra, 0, args, base.length, extra.length);
		Thread emulator = new Thread(new Runnable() {
			public void run() {
				Headless.main(args);
			}
		});
		// As a daemon the emulator thread does not keep the JVM alive after the tests end.
		emulator.setDaemon(true);
		emulator.start();
		waitFor("the first screen", new Callable<Boolean>() {
			public Boolean call() {
				return ScreenManager.getCurrent() != null;
			}
		});
	}

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// Gives up after 20 s, polling every 20 ms; the failure message names what was awaited.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	public static void waitForScreen(final Class screenClass) throws Exception {
		waitFor(screenClass.getName(), new Callable<Boolean>() {
			public Boolean call() {
				return screenClass.isInstance(ScreenManager.getCurrent());
			}
		});
	}

	// waits until a game is played (no screen shown)
	public static void waitForPlay() throws Exception {
		waitFor("the game", new Callable<Boolean>() {
			public Boolean call() {
				// Both are checked: a null screen alone may also follow a quit to the menu.
				return ScreenManager.getCurrent() == null && Game.state == Game.STATE_PLAYING;
			}
		});
	}

	// at the first start: the language (the selected one), sound off, the logo; then the main menu
	public static void toMainMenu() throws Exception {
		if (ScreenManager.getCurrent() instanceof LanguageMenu) {
			press(FIRE);
			waitForScreen(SoundToggleMenu.class);
			press(SOFT_RIGHT);
			waitForScreen(LogoScreen.class);
			press(FIRE);
		}
		waitForScreen(MainMenu.class);
	}

	// a key pressed and released, as the phone sends it
	public static void press(int keyCode) throws Exception {
		MainCanvas canvas = Application.gameCanvas;
		canvas.keyPressed(keyCode);
		// The pauses let the frame loop run between the press and the release, as on a phone.
		Thread.sleep(40);
		canvas.keyReleased(keyCode);
		Thread.sleep(40);
	}

	// the shown screen, under the game loop's lock
	public static void show(Screen screen) {
		// Taken under the frame loop's lock so a frame never runs in the middle of the switch.
		synchronized (Game.class) {
			ScreenManager.setScreen(screen);
		}
	}
}
