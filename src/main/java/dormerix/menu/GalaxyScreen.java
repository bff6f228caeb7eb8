/*
 * Shows one galaxy between stages. The constructor loads the galaxy picture and unlock text for
 * the given index. paint draws the picture centred, with its name above and the text below.
 * Selecting advances GameLogic's stage and opens level selection.
 */
package dormerix.menu;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.TextUtil;
import dormerix.gameplay.GameLogic;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;
import dormerix.ui.TextBox;

/**
 * A screen that shows a galaxy image with its name and unlock text.
 */
public final class GalaxyScreen extends CursorScreen {
	private TextBox textBox;

	/**
	 * Index into titleIds array.
	 */
	private int galaxyIndex;

	/**
	 * There is one name id per galaxy, so galaxyIndex must be 0 to 4 or paint throws an array
	 * index error.
	 */
	private String[] titleIds = { "TID_GALAXY_NAME_0", "TID_GALAXY_NAME_1",
			"TID_GALAXY_NAME_2", "TID_GALAXY_NAME_3", "TID_GALAXY_NAME_4" };

	private Sprite image = null;

	/**
	 * Create and display the galaxy screen.
	 * 
	 * @param galaxyIndex Index of the galaxy to show.
	 */
	public GalaxyScreen(int galaxyIndex) {
		this.galaxyIndex = galaxyIndex;
		scrollOffset = 0;
		this.showCursor = true;

		String header = Game.texts.getText(OptionsScreen.languageIndex,
				"TID_ADVENTURE");

		setButtons(ImageCache.okButton, ImageCache.okButtonSelected, null, null);
		// Image files count from 1 and text ids from 0, so index 2 loads galaxy_3.png and
		// TID_UNLOCK_WORLD_2.
		image = ImageLoader.load("/menu/galaxy_" + (galaxyIndex + 1) + ".png");

		// set the descriptive text
		String descText = null;
		if (textBox == null) {
			// The box starts at the centred image's bottom edge. With a 320-pixel screen and a
			// 100-pixel image, it spans y 210 to 290.
			textBox = new TextBox(false, 0, Game.screenHeight / 2
					+ image.getHeight() / 2, Game.screenWidth,
					Game.screenHeight / 4);
		}
		descText = Game.texts.getText(OptionsScreen.languageIndex,
				"TID_UNLOCK_WORLD_" + galaxyIndex);
		textBox.setText(descText);
	}

	public void resetLayout() {
		scrollOffset = 0;
		viewHeight = height;
	}

	public void update(float deltaTime) {
		super.update(deltaTime);
	}

	public void paint() {
		// The name is bottom-aligned at (screenHeight - imageHeight) >> 1, since shift binds
		// looser than minus. That is the image's top edge: y 110 for 320 and 100.
		Renderer.drawImage(image, Game.screenWidth / 2, Game.screenHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);
		// draw text
		TextUtil.drawText(
				Game.texts.getText(OptionsScreen.languageIndex,
						titleIds[galaxyIndex]), Game.screenWidth >> 1,
				Game.screenHeight - image.getHeight() >> 1, Graphics.BOTTOM
						| Graphics.HCENTER, 0);
		textBox.paint();
	}

	public boolean onBack() {
		// do nothing
		return false;
	}

	public boolean onSelect() {
		GameLogic.advanceStage();
		// Passes the stage and step values after advancing, each less one, to level selection.
		ScreenManager.setScreen(new LevelSelectScreen(GameLogic.stage - 1, GameLogic.step - 1));
		return true;
	}

	public boolean confirm() {
		return onSelect();
	}

	public boolean handleButton(int id, boolean pressed) {
		if (super.handleButton(id, pressed))
			return true;
		return false;
	}

}
