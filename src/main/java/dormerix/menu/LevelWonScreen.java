package dormerix.menu;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.TextUtil;
import dormerix.gameplay.AchievementStore;
import dormerix.gameplay.BoardEventListener;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.Level;
import dormerix.graphics.Renderer;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;

/**
 * A level won: its stars and score; going on opens the next level,
 * the next galaxy, or the end of the adventure.
 */
public final class LevelWonScreen extends CursorScreen {
	// set by BoardEventListener.evaluateStars when a win passes a galaxy's star threshold
	public static int starsGained = 0;

	// stars of this game (1 to 3)
	private int stars;

	public LevelWonScreen() {
		// Once this screen closes, the engine stays idle until a new game sets STATE_PLAYING
		// again.
		Game.state = Game.STATE_MENU;
		// Read once here; the next win overwrites lastWinStars.
		stars = BoardEventListener.lastWinStars;
		AchievementStore.checkExplorerAchievement();
		AchievementStore.checkVoyagerAchievement();
		AchievementStore.checkDeepSpaceAchievement();
		// Saved as soon as the win shows, so leaving the game from this screen keeps the record.
		CareerData.save();
		AchievementStore.save();
		setButtons(ImageCache.okButton, ImageCache.okButtonSelected, null, null);
	}

	public void paint() {
		int y = Game.screenHeight / 3;
		Renderer.drawImage(ImageCache.levelClearedBackground, Game.screenWidth / 2, y, Graphics.VCENTER | Graphics.HCENTER);
		TextUtil.drawText(Game.texts.getText(OptionsScreen.languageIndex, "TID_LEVEL_CLEARED"), Game.screenWidth / 2, y, Graphics.HCENTER | Graphics.VCENTER, 0);
		y += ImageCache.levelClearedBackground.getHeight() / 2 + ImageCache.starOn.getHeight();
		for (int i = 0; i < 3; i++)
			Renderer.drawImage(i < stars ? ImageCache.starOn : ImageCache.starOff, Game.screenWidth / 4 * (i + 1), y, Graphics.VCENTER | Graphics.HCENTER);
		y += ImageCache.starOn.getHeight();
		TextUtil.drawText(Game.texts.getText(OptionsScreen.languageIndex, "TID_SCORE") + " " + Level.score, Game.screenWidth / 2, y, Graphics.TOP | Graphics.HCENTER, 0);
	}

	public boolean onSelect() {
		// Levels 1 to 9 lead on to the next level; 10 is a galaxy's last.
		if (GameLogic.step < 10) {
			GameLogic.advanceStage();
			// LevelSelectScreen counts from 0: after level 1 of galaxy 1 this is (0, 1), level 2.
			ScreenManager.setScreen(new LevelSelectScreen(GameLogic.stage - 1, GameLogic.step - 1));
		} else if (GameLogic.stage == 5) {
			ScreenManager.setScreen(new EndGameScreen());
		} else if (CareerData.canEnter(GameLogic.stage)) {
			// a galaxy completed: the next one
			ScreenManager.setScreen(new GalaxyScreen(GameLogic.stage));
		} else {
			// the next galaxy waits for more stars
			ScreenManager.setScreen(new GalaxySelectScreen());
		}
		return true;
	}
}
