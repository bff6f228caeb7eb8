package dormerix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;

import dormerix.menu.AchievementsScreen;
import dormerix.menu.GalaxySelectScreen;
import dormerix.menu.LanguageMenu;
import dormerix.menu.LogoScreen;
import dormerix.menu.MainMenu;
import dormerix.menu.QuitDialog;
import dormerix.menu.SoundToggleMenu;
import dormerix.menu.StartGameScreen;
import dormerix.system.OptionsScreen;

/**
 * The start job: language, sound, logo, then the main menu and each of its items.
 */
public class StartTest extends GameHarness {

	@Test
	public void startsThroughLanguageSoundAndLogoToTheMainMenu() throws Exception {
		waitForScreen(LanguageMenu.class);
		// One step down picks the second language, index 1.
		press(DOWN);
		press(FIRE);
		waitForScreen(SoundToggleMenu.class);
		assertEquals(1, OptionsScreen.languageIndex);

		// The right soft key on the sound menu leaves sound off.
		press(SOFT_RIGHT);
		waitForScreen(LogoScreen.class);
		assertFalse(Game.sound.isSoundEnabled());

		press(FIRE);
		waitForScreen(MainMenu.class);
		assertEquals("Abenteuer", Game.texts.getText(OptionsScreen.languageIndex, "TID_PLAY"));

		// each item opens its screen, and back returns to the main menu
		Class[] opened = { GalaxySelectScreen.class, StartGameScreen.class, OptionsScreen.class, QuitDialog.class, AchievementsScreen.class };
		for (int item = 0; item < opened.length; item++) {
			// This relies on the main menu coming back with its first item selected.
			for (int i = 0; i < item; i++)
				press(DOWN);
			press(FIRE);
			waitForScreen(opened[item]);
			press(SOFT_RIGHT);
			waitForScreen(MainMenu.class);
		}

		// the quit dialog's OK ends the game loop
		for (int i = 0; i < 3; i++)
			press(DOWN);
		press(FIRE);
		waitForScreen(QuitDialog.class);
		press(FIRE);
		waitFor("the end of the game loop", new Callable<Boolean>() {
			public Boolean call() {
				return !Game.running;
			}
		});
		// The default descriptor sets no Dormerix-Demo attribute.
		assertTrue(Game.isFullVersion);
	}
}
