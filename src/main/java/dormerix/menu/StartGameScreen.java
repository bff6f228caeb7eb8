/*
 * Lists three mode items; the chosen index picks a mode number from a table for ModeSelectScreen,
 * and back returns to the main menu.
 */
package dormerix.menu;

import dormerix.core.Game;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;

/**
 * Chooses a survival mode: classic, timed or zen.
 */
public final class StartGameScreen extends MenuScreen {
	/**
	 * Item i maps to modes[i], so timed gives 3; the order must match the addItem calls.
	 */
	private static final int[] modes = { 2, 3, 4 };

	public StartGameScreen() {
		addItem(Game.texts.getText(OptionsScreen.languageIndex, "TID_SURVIVAL"));
		addItem(Game.texts.getText(OptionsScreen.languageIndex, "TID_TIMED"));
		addItem(Game.texts.getText(OptionsScreen.languageIndex, "TID_ZEN"));
		setButtons(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.backButton, ImageCache.backButtonSelected);
	}

	public boolean onSelect() {
		ScreenManager.setScreen(new ModeSelectScreen(modes[selectedIndex]));
		return true;
	}

	public boolean onBack() {
		ScreenManager.setScreen(new MainMenu());
		return true;
	}
}
