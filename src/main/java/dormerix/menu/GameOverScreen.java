/*
 * Shows the lost-level message over the whole screen, saving achievements when built; OK replays
 * through a fresh PlayScreen, back opens level selection.
 */
package dormerix.menu;

import dormerix.core.Game;
import dormerix.gameplay.AchievementStore;
import dormerix.gameplay.GameLogic;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;
import dormerix.ui.TextBox;

/**
 * A level lost: play it again, or back to the level selection.
 */
public final class GameOverScreen extends CursorScreen {
	private TextBox text;

	public GameOverScreen() {
		Game.state = Game.STATE_MENU;
		AchievementStore.save();
		text = new TextBox(true, 0, 0, Game.screenWidth, Game.screenHeight);
		text.setText(Game.texts.getText(OptionsScreen.languageIndex, "TID_LEVEL_FAILED"));
		setButtons(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.backButton, ImageCache.backButtonSelected);
	}

	public void paint() {
		text.paint();
	}

	public boolean onSelect() {
		// A new PlayScreen starts at step 0, so it frees the old game and loads it again before
		// play.
		ScreenManager.setScreen(new PlayScreen());
		return true;
	}

	public boolean onBack() {
		ScreenManager.setScreen(new LevelSelectScreen(GameLogic.stage - 1, GameLogic.step - 1));
		return true;
	}
}
