package dormerix.menu;

import dormerix.core.Game;
import dormerix.system.Application;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.system.ScreenConfig;
import dormerix.ui.ScreenManager;


/**
 * Dialog that offers another game.
 * 
 */
public final class UpsellDialog extends DialogMenu {
	public UpsellDialog() {
		super(ScreenConfig.margin, ScreenConfig.top, Game.screenWidth - 2 * ScreenConfig.margin, ScreenConfig.height, false);

		// layout transforms
		resetLayout();

		// set the title to this text
		String title = Game.texts.getText(OptionsScreen.languageIndex, "ID_UPSELL_GAME");
		String text = Game.texts.getText(OptionsScreen.languageIndex, "ID_UPSELL_GAME_TEXT");
		setText(text);

		// set button layout
		setButtons(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.cancelButton, ImageCache.cancelButtonSelected);
	}

	public boolean onBack() {
		// go back to the previous menu
		ScreenManager.setScreen(new MainMenu());
		return true;
	}

	// open the upsell URL; quit if the platform must exit first
	public boolean onSelect() {
		try {
			// MIDP's platformRequest returns true when the MIDlet must exit before the request is
			// served, so the application ends itself.
			if (Application.instance.platformRequest(Game.upsellUrl)) {
				Application.instance.notifyDestroyed();
				return false;
			}
		} catch (Exception e) {
			// A failed request is only logged. The dialog then returns to the main menu, like a
			// request needing no exit.
			e.printStackTrace();
		}
		ScreenManager.setScreen(new MainMenu());
		return true;
	}
}
