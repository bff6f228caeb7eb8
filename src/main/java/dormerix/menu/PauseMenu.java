package dormerix.menu;

import dormerix.core.Game;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;

/**
 * The menu over a paused game: resume, options, quit to the main menu.
 */
public final class PauseMenu extends MenuScreen {
	/**
	 * These match the order of the addItem calls below.
	 */
	private static final int RESUME = 0, OPTIONS = 1, QUIT = 2;

	public PauseMenu() {
		addItem(Game.texts.getText(OptionsScreen.languageIndex, "TID_RESUME"));
		addItem(Game.texts.getText(OptionsScreen.languageIndex, "TID_OPTIONS"));
		addItem(Game.texts.getText(OptionsScreen.languageIndex, "TID_QUIT_TO_MAIN_MENU"));
		setButtons(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.backButton, ImageCache.backButtonSelected);
	}

	public boolean onSelect() {
		if (selectedIndex == RESUME)
			return onBack();
		if (selectedIndex == OPTIONS)
			ScreenManager.setScreen(new OptionsScreen());
		else if (selectedIndex == QUIT)
			ScreenManager.setScreen(new QuitToMenuDialog());
		return true;
	}

	// back to the game where it stood
	public boolean onBack() {
		// Clearing the screen hands the frame loop back to the engine, since the state is still
		// STATE_PLAYING.
		ScreenManager.setScreen(null);
		return true;
	}
}
