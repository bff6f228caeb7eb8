/*
 * Drives the emulator by key presses and checks four things: the pause menu during a game, a pause
 * and restart of the MIDlet by the phone, the options screen (sound, credits, reset), and the
 * first-run language choice. Each step waits for the expected screen class before the next key, so
 * the presses land on the right screen. Game statics such as Level, GameLogic, CareerData and the
 * option settings are read or changed under the Game.class lock. Saved settings are checked by
 * changing the value in memory, reloading, and comparing.
 */
package dormerix.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;

import org.junit.Test;

import dormerix.core.Game;
import dormerix.core.GameHarness;
import dormerix.gameplay.AchievementStore;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.Level;
import dormerix.gameplay.PuzzleBoard;
import dormerix.gameplay.Shooter;
import dormerix.system.Application;
import dormerix.system.OptionsScreen;
import dormerix.system.SoundManager;
import dormerix.ui.Button;
import dormerix.ui.Screen;
import dormerix.ui.ScreenManager;

/**
 * The pause menu of a game, the options (sound, credits, reset) and the language of the menus.
 */
public class PauseOptionsTest extends GameHarness {

	static Screen current() {
		return ScreenManager.getCurrent();
	}

	/**
	 * Reads the game clock under the Game.class lock, the same lock the tests take around all
	 * other game statics.
	 */
	static int timeElapsed() {
		synchronized (Game.class) {
			return Level.timeElapsed;
		}
	}

	// what the game prints while the key is pressed
	static String printedOn(int key) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Output goes to a buffer with autoflush on, so every println made during the press is
		// captured.
		System.setOut(new PrintStream(bytes, true));
		try {
			press(key);
		} finally {
			// Restored in finally, so a failing press still gives System.out back to later tests.
			System.setOut(out);
		}
		return bytes.toString();
	}

	@Test
	public void pauseStopsTheGameAndItsMenuResumesOpensOptionsOrQuits() throws Exception {
		toMainMenu();
		press(FIRE);
		waitForScreen(GalaxySelectScreen.class);
		press(FIRE);
		waitForScreen(LevelSelectScreen.class);
		press(FIRE);
		waitForPlay();
		// Waits until the clock runs, so the frozen-time check below compares against time that
		// was moving.
		waitFor("the game's time", () -> timeElapsed() > 100);

		press(SOFT_RIGHT);
		waitForScreen(PauseMenu.class);
		PuzzleBoard board;
		Shooter shooter;
		final int time;
		synchronized (Game.class) {
			board = GameLogic.board;
			shooter = GameLogic.currentBall;
			time = Level.timeElapsed;
		}
		// 300 ms with the clock unchanged shows the game is stopped; the same board and shooter
		// objects show it was kept, not rebuilt.
		Thread.sleep(300);
		assertEquals(time, timeElapsed());
		assertSame(board, GameLogic.board);
		assertSame(shooter, GameLogic.currentBall);

		// resume: the same game goes on
		press(FIRE);
		waitForPlay();
		assertSame(board, GameLogic.board);
		waitFor("the game to go on", () -> timeElapsed() > time);

		// options during a game: no reset item, back to the pause menu
		press(SOFT_RIGHT);
		waitForScreen(PauseMenu.class);
		press(DOWN);
		press(FIRE);
		waitForScreen(OptionsScreen.class);
		// Item 1002 is present in the options opened from the main menu in the credits test, so
		// its absence here is tied to a running game.
		assertNotNull(current().findItem(1001));
		assertNull(current().findItem(1002));
		press(SOFT_RIGHT);
		waitForScreen(PauseMenu.class);

		// quit: its back returns to the pause menu, its OK to the main menu
		Screen pause = current();
		press(DOWN);
		press(DOWN);
		press(FIRE);
		waitForScreen(QuitToMenuDialog.class);
		press(SOFT_RIGHT);
		waitForScreen(PauseMenu.class);
		assertSame(pause, current());
		press(FIRE);
		waitForScreen(QuitToMenuDialog.class);
		press(FIRE);
		waitForScreen(MainMenu.class);
		assertEquals(Game.STATE_MENU, Game.state);
	}

	@Test
	public void theMidletPausedByThePhoneOpensThePauseMenu() throws Exception {
		toMainMenu();
		show(new PlayScreen());
		waitForPlay();
		// Called on the test thread, so the switch to the pause menu is checked at once without
		// waiting.
		Application.instance.pauseApp();
		assertTrue(current() instanceof PauseMenu);
		final int time = timeElapsed();
		// the frame loop waits until the phone starts the MIDlet again
		assertTrue(Game.startPending);
		Application.instance.startApp();
		assertFalse(Game.startPending);
		press(FIRE);
		waitForPlay();
		waitFor("the game to go on", () -> timeElapsed() > time);
		synchronized (Game.class) {
			// Leaves the game under the lock before the next test.
			Game.showMenu();
		}
	}

	@Test
	public void soundItemTurnsTheSoundAndMusicOnAndOff() throws Exception {
		toMainMenu();
		press(DOWN);
		press(DOWN);
		press(FIRE);
		waitForScreen(OptionsScreen.class);
		// Sound must start off for the two toggles to test on, then off.
		assertFalse(Game.sound.isSoundEnabled());

		String printed = printedOn(FIRE);
		assertTrue(Game.sound.isSoundEnabled());
		assertTrue(OptionsScreen.soundEnabled);
		assertEquals(SoundManager.fullVolume, SoundManager.currentVolume);
		// The launch line with the music path is the printed sign that music started.
		assertTrue(printed, printed.contains("SOUND TO LAUNCH: " + Game.MUSIC_PATH));
		// the setting is saved
		synchronized (Game.class) {
			// Volume is zeroed before the reload, so full volume afterwards can only come from the
			// saved setting.
			SoundManager.currentVolume = 0;
			assertTrue(OptionsScreen.loadSettings());
		}
		assertEquals(SoundManager.fullVolume, SoundManager.currentVolume);

		printed = printedOn(FIRE);
		assertFalse(Game.sound.isSoundEnabled());
		assertFalse(OptionsScreen.soundEnabled);
		assertEquals(0, SoundManager.currentVolume);
		// Turning sound off must start nothing, so no launch line is printed.
		assertFalse(printed, printed.contains("SOUND TO LAUNCH"));

		press(SOFT_RIGHT);
		waitForScreen(MainMenu.class);
	}

	@Test
	public void creditsAndResetFromTheOptions() throws Exception {
		toMainMenu();
		press(DOWN);
		press(DOWN);
		press(FIRE);
		waitForScreen(OptionsScreen.class);
		Screen options = current();
		assertNotNull(options.findItem(1002));

		press(DOWN);
		press(FIRE);
		waitForScreen(CreditsScreen.class);
		press(SOFT_RIGHT);
		waitForScreen(OptionsScreen.class);
		assertSame(options, current());

		press(DOWN);
		press(FIRE);
		waitForScreen(ResetConfirmMenu.class);
		press(SOFT_RIGHT);
		waitForScreen(OptionsScreen.class);

		// a saved career and achievement, then reset and OK
		synchronized (Game.class) {
			// Career and achievement are written to storage, so the reset must clear saved data as
			// well as memory; the reload below checks storage.
			CareerData.records[0].score = 3;
			CareerData.save();
			AchievementStore.unlock(1);
			AchievementStore.save();
		}
		press(DOWN);
		press(DOWN);
		press(FIRE);
		waitForScreen(ResetConfirmMenu.class);
		press(FIRE);
		waitForScreen(OptionsScreen.class);
		synchronized (Game.class) {
			assertEquals(0, CareerData.records[0].score);
			assertFalse(AchievementStore.isUnlocked(1));
			CareerData.load();
			AchievementStore.load();
			assertEquals(0, CareerData.records[0].score);
			assertFalse(AchievementStore.isUnlocked(1));
		}

		press(SOFT_RIGHT);
		waitForScreen(MainMenu.class);
	}

	@Test
	public void theLanguageChosenFirstIsTheMenusLanguageAndIsKept() throws Exception {
		synchronized (Game.class) {
			// The language menu is set directly. One DOWN picks index 1, which the reload at the
			// end checks.
			ScreenManager.setScreen(new LanguageMenu());
		}
		press(DOWN);
		press(FIRE);
		waitForScreen(SoundToggleMenu.class);
		press(SOFT_RIGHT);
		waitForScreen(LogoScreen.class);
		press(FIRE);
		waitForScreen(MainMenu.class);

		// The private label field is read by reflection because that is the only way to get a
		// button's text here.
		Field label = Button.class.getDeclaredField("label");
		label.setAccessible(true);
		assertEquals("Abenteuer", label.get(current().findItem(1000)));
		synchronized (Game.class) {
			// Index 0 before the reload, so reading back 1 proves the choice was saved.
			OptionsScreen.languageIndex = 0;
			assertTrue(OptionsScreen.loadSettings());
		}
		assertEquals(1, OptionsScreen.languageIndex);
	}
}
