/*
 * Asks the player to confirm leaving for the main menu. Confirming drops the current screen, puts
 * Game in its menu state, and shows and redraws the menu.
 */
package dormerix.menu;

import dormerix.core.Game;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.system.ScreenConfig;
import dormerix.ui.ScreenManager;

public final class QuitToMenuDialog extends DialogMenu {
	public QuitToMenuDialog() {
		super(ScreenConfig.margin,
				ScreenConfig.top,
				Game.screenWidth - 2 * ScreenConfig.margin,
				ScreenConfig.height, false);

		// layout transforms
		resetLayout();

		// set the title to this text
		String title = Game.texts.getText(OptionsScreen.languageIndex,
				"TID_QUIT_TO_MAIN_MENU");

		String text = Game.texts.getText(OptionsScreen.languageIndex,
				"TID_SURE_QUIT");
		setText(text);

		// set button layout
		setButtons(ImageCache.okButton, ImageCache.okButtonSelected,
				ImageCache.cancelButton, ImageCache.cancelButtonSelected);
	}

	public boolean onSelect() {
		// The screen is cleared first, and the menu state is set before showMenu and refresh run.
		ScreenManager.setScreen(null);
		Game.state = Game.STATE_MENU;
		Game.showMenu();
		Game.refresh();
		return true;
	}
}
