/*
 * Builds the end-of-round score report. The constructor reads Level's score and elapsed time,
 * raises the per-level records in CareerData for the current GameLogic mode, fills a four-row
 * label and value table, and saves career and achievement data. paint lays the table out as
 * alternating label and value lines. OK reopens mode selection for the same mode, and back returns
 * to the menu.
 */
package dormerix.menu;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.TextUtil;
import dormerix.gameplay.AchievementStore;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.Level;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;

/**
 * Score report and best score screen.
 * 
 */
public final class ScoreScreen extends CursorScreen {
	private int lineHeight = 0;
	/**
	 * Each row holds a label at index 0 and a value at index 1. Rows 1 to 3 are filled only for
	 * modeType 2, 3 or 4.
	 */
	private String scores[][];

	public ScoreScreen() {
		showCursor = false;

		lineHeight = Game.font.getLineHeight();

		scores = new String[4][2];

		scores[0][0] = Game.texts.getText(OptionsScreen.languageIndex,
				"TID_USER_SCORE_SURVIVE");
		scores[0][1] = Game.font.format(Level.score + "");

		// swap information depending on the game mode
		if (GameLogic.modeType == 2) {
			// record best scores
			if (Level.score > CareerData.classicRecords[GameLogic.levelIndex][0]) {
				CareerData.classicRecords[GameLogic.levelIndex][0] = Level.score;
			}
			// Times are compared after dividing by 1000. So 65400 against a record of 65999 gives
			// 65 versus 65, and the old record stays.
			if (Level.timeElapsed / 1000 > CareerData.classicRecords[GameLogic.levelIndex][1] / 1000) {
				CareerData.classicRecords[GameLogic.levelIndex][1] = Level.timeElapsed;
			}

			scores[1][0] = Game.texts.getText(OptionsScreen.languageIndex,
					"TID_USER_TIME_SURVIVE");
			scores[1][1] = Game.font.format((Level.timeElapsed / 1000) + "");
			scores[2][0] = Game.texts.getText(OptionsScreen.languageIndex,
					"TID_BEST_SCORE_SURVIVE");
			scores[2][1] = Game.font
					.format(CareerData.classicRecords[GameLogic.levelIndex][0] + "");
			scores[3][0] = Game.texts.getText(OptionsScreen.languageIndex,
					"TID_LONGEST_TIME_SURVIVE");
			scores[3][1] = Game.font
					.format((CareerData.classicRecords[GameLogic.levelIndex][1] / 1000) + "");
		} else if (GameLogic.modeType == 3) {
			// record best scores
			if (Level.score > CareerData.timedRecords[GameLogic.levelIndex][0]) {
				CareerData.timedRecords[GameLogic.levelIndex][0] = Level.score;
			}

			// For modeType 3 only the score record is kept, so rows 1 and 3 hold formatted empty
			// strings.
			scores[1][0] = Game.font.format("");
			scores[1][1] = Game.font.format("");
			scores[2][0] = Game.texts.getText(OptionsScreen.languageIndex,
					"TID_BEST_SCORE_SURVIVE");
			scores[2][1] = Game.font
					.format(CareerData.timedRecords[GameLogic.levelIndex][0] + "");
			scores[3][0] = Game.font.format("");
			scores[3][1] = Game.font.format("");
		} else if (GameLogic.modeType == 4) {
			// record best scores
			if (Level.score > CareerData.zenRecords[GameLogic.levelIndex][0]) {
				CareerData.zenRecords[GameLogic.levelIndex][0] = Level.score;
			}
			if (Level.timeElapsed / 1000 > CareerData.zenRecords[GameLogic.levelIndex][1] / 1000) {
				CareerData.zenRecords[GameLogic.levelIndex][1] = Level.timeElapsed;
			}

			scores[1][0] = Game.texts.getText(OptionsScreen.languageIndex,
					"TID_USER_TIME_SURVIVE");
			scores[1][1] = Game.font.format((Level.timeElapsed / 1000) + "");
			scores[2][0] = Game.texts.getText(OptionsScreen.languageIndex,
					"TID_BEST_SCORE_SURVIVE");
			scores[2][1] = Game.font
					.format(CareerData.zenRecords[GameLogic.levelIndex][0] + "");
			scores[3][0] = Game.texts.getText(OptionsScreen.languageIndex,
					"TID_LONGEST_TIME_SURVIVE");
			scores[3][1] = Game.font
					.format((CareerData.zenRecords[GameLogic.levelIndex][1] / 1000) + "");
		}

		setButtons(ImageCache.okButton, ImageCache.okButtonSelected, null,
				null);

		// set state
		Game.state = Game.STATE_MENU;
		// Saving comes after the record updates above, so any new best is written out.
		CareerData.save();
		AchievementStore.save();
	}

	/**
	 * Reset the scroll position.
	 */
	public void resetLayout() {
		scrollOffset = 0;
		viewHeight = height;
	}

	public void update(float deltaTime) {
		super.update(deltaTime);
	}

	public void paint() {
		int y = lineHeight;
		String[][] text = scores;
		final int textSpacing = 12;
		int textBoxTop = y;
		int textBoxLeft = Game.screenWidth / 2;

		// get dimensions
		int textDataRows = text.length;
		int textDataColumns = text[0].length;

		// draw text
		for (int i = 0; i < textDataRows; ++i) {
			// Labels sit on even half-steps and values on odd ones, each step 1.2 line heights.
			// With lineHeight 10, row 0 is drawn at 10 and 22, and row 1 at 34 and 46.
			TextUtil.drawText(text[i][0], textBoxLeft, textBoxTop
					+ (textSpacing * lineHeight * i << 1) / 10, Graphics.TOP
					| Graphics.HCENTER, 0);
			// Only column 1 is drawn here, because the label in column 0 was drawn just above.
			for (int k = 0; k < textDataColumns; ++k) {
				if (k != 0) {
					TextUtil.drawText(text[i][k], Game.screenWidth / 2,
							textBoxTop + (textSpacing * lineHeight * (i * 2 + 1))
									/ 10, Graphics.TOP | Graphics.HCENTER, 0);
				}
			}
		}
	}

	public boolean onBack() {
		// Back returns to the menu through Game.showMenu rather than setting a new screen.
		Game.showMenu();
		return true;
	}

	public boolean onSelect() {
		// Reopens mode selection on the mode just played.
		ScreenManager.setScreen(new ModeSelectScreen(GameLogic.modeType));
		return true;
	}

	public boolean confirm() {
		return onSelect();
	}

}
