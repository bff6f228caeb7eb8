package dormerix.menu;

import dormerix.core.Game;
import dormerix.gameplay.GameLogic;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;
import dormerix.ui.TextBox;

/**
 * A screen that shows the end-of-game text.
 */
public final class EndGameScreen extends CursorScreen {
	// The body TextBlock.
	private TextBox text;

	/**
	 * Create the end-of-game screen.
	 */
	public EndGameScreen() {
		String title = Game.texts.getText(OptionsScreen.languageIndex,
				"TID_HEADER_CREDITS");
		resetLayout();
		showCursor = false;
		
		// pause
		GameLogic.paused = true;

		int w = Game.screenWidth;
		int h = Game.screenHeight - ImageCache.okButton.getHeight();
		text = new TextBox(false, (Game.screenWidth - w)/2, 0, w, h);
		text.setText(Game.texts.getText(OptionsScreen.languageIndex,"TID_ENDGAME"));

		// build buttons
		setButtons(ImageCache.okButton, ImageCache.okButtonSelected, null, null);
	}

	// general update
	public void update(float deltaTime) {
		super.update(deltaTime);
	}

	public void draw() {
		// draw
		super.draw();
		text.paint();
	}

	/**
	 * Activate the current menu item.
	 * @return True if the activation was successful, false otherwise.
	 */
	public boolean onSelect() {
		ScreenManager.setScreen( new MainMenu() );
        return true;
	}

	public boolean onBack() { return false; }
	public boolean confirm() { return onSelect(); }
}
