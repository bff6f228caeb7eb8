package dormerix.menu;

import dormerix.core.Game;
import dormerix.core.MainCanvas;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.system.ScreenConfig;
import dormerix.ui.ScreenManager;

//this class provides the 'Quit Game' dialog-screen
public final class QuitDialog extends DialogMenu {

	//create this screen
	public QuitDialog() {
		super(ScreenConfig.margin, ScreenConfig.top, Game.screenWidth - 2 * ScreenConfig.margin, ScreenConfig.height, false);

		resetLayout();

		Game.texts.getText(OptionsScreen.languageIndex, "TID_QUIT");
		setText(Game.texts.getText(OptionsScreen.languageIndex, "TID_SURE_QUIT"));

		setButtons(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.cancelButton, ImageCache.cancelButtonSelected);
	}

	//go back to the previous screen (cancel quit dialog)
	public final boolean onBack() {
		ScreenManager.setScreen(new MainMenu());
		return true;
	}

	//quit the game
	public final boolean onSelect() {
		MainCanvas.quit();
		return true;
	}
}
