package dormerix.menu;

import dormerix.core.MainCanvas;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.system.ScreenConfig;
import dormerix.ui.ScreenManager;

//this class provides the 'Quit Game' dialog-screen
public final class QuitDialog extends DialogMenu {

	//create this screen
	public QuitDialog() {
		super(ScreenConfig.dialogMargin, ScreenConfig.dialogTop, MainCanvas.screenWidth - 2 * ScreenConfig.dialogMargin, ScreenConfig.dialogHeight, false);

		resetLayout();

		MainCanvas.texts.getText(OptionsScreen.languageIndex, "TID_QUIT");
		setMessage(MainCanvas.texts.getText(OptionsScreen.languageIndex, "TID_SURE_QUIT"));

		setSoftButtons(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.cancelButton, ImageCache.cancelButtonSelected);
	}

	//go back to the previous screen (cancel quit dialog)
	public final boolean goBack() {
		ScreenManager.setScreen(new MainMenu());
		return true;
	}

	//quit the game
	public final boolean select() {
		MainCanvas.quit();
		return true;
	}
}
