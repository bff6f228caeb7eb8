package dormerix.menu;

import dormerix.core.Game;
import dormerix.core.TextUtil;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameLogic;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.ArrowButton;
import dormerix.ui.MenuItem;
import dormerix.ui.ScreenManager;
import dormerix.ui.TextBox;

//this class provides the mode selection menu
public final class ModeSelectScreen extends CursorScreen {

	//static index of the mode
	private static int modeIndex = 0;

	//shortcuts for buttons (arrows)
	private static final int ITEM_PREVIOUS = 100;

	private static final int ITEM_NEXT = 101;

	//whether this mode is unlocked
	private boolean unlocked = true;

	//current mode image
	private Sprite modeImage = null;

	//label with info about mode
	private TextBox infoLabel;

	//create mode selection menu
	public ModeSelectScreen(int gameMode) {
		// Set before refreshMode, which reads it through isClassicMode, isTimedMode and
		// isEndlessMode.
		GameLogic.modeType = gameMode;
		showCursor = false;

		unlocked = true;

		//load first mode
		modeImage = ImageLoader.load("/menu/level_locked.png");

		//create ok + back buttons
		setButtons(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.backButton, ImageCache.backButtonSelected);

		//Y position of buttons
		int buttonsY = 0;

		//add next button
		int nextX = Game.screenWidth * 9 / 10 - ImageCache.arrowRight.getWidth() / 2;
		// Same clamp as the level screen, but with no font-line offset.
		buttonsY = Game.screenHeight / 4;
		if(buttonsY < ImageCache.topBar.getHeight() + modeImage.getHeight() / 2 + 2)
			buttonsY = ImageCache.topBar.getHeight() + modeImage.getHeight() / 2 + 2;	
		int arrowsY = buttonsY - ImageCache.arrowRight.getHeight() / 2;

		ArrowButton nextButton = new ArrowButton(nextX, arrowsY, ImageCache.arrowRight, ImageCache.arrowRightSelected, ITEM_NEXT);
		nextButton.setListener(this);
		nextButton.setDirection(1.0f);
		addItem(nextButton);	

		//add previous button
		int previousX = Game.screenWidth / 10 - ImageCache.arrowRight.getWidth() / 2;
		ArrowButton previousButton = new ArrowButton(previousX, arrowsY, ImageCache.arrowLeft, ImageCache.arrowLeftSelected, ITEM_PREVIOUS);
		previousButton.setListener(this);
		previousButton.setDirection(-1.0f);
		addItem(previousButton);

		//refresh static mode image if necessary
		refreshMode();
	}

	//reset screen layout (selection etc.)
	public final void resetLayout() {
		int buttonsY = anchorY;
		selectedIndex = 0;
		scrollOffset = scrollTarget;
	}

	//reload static mode image
	private void refreshMode() {
		//check and unlock modes based on current progression
		for(int i = 0; i < 3; i++) {
			// Every pass re-checks the star totals (15 for the second tier, 30 for the third) for
			// all three modes. Flags are only ever set here, never cleared.
			if(CareerData.totalStars() >= 15)
				CareerData.modeUnlocked[i][1] = true;
			if(CareerData.totalStars() >= 30)
				CareerData.modeUnlocked[i][2] = true;
		}
		
		//determine whether this mode is unlocked
		unlocked = true;	

		//load the mode image
		if(unlocked) {
			// Mode images are one-based: galaxy_1.png to galaxy_3.png.
			modeImage = ImageLoader.load("/menu/galaxy_" + (modeIndex + 1) + ".png");
		} else {
			modeImage = ImageLoader.load("/menu/galaxy_" + (modeIndex + 1) + "_g.png");
		}

		//create info label
		if(infoLabel == null) {
			// Created only once, so its position follows the height of the first image loaded.
			infoLabel = new TextBox(false, 0, Game.screenHeight/4 + modeImage.getHeight() / 2, Game.screenWidth, Game.font.getHeight()*6);
		}

		//generate info about this mode
		String namedInfo = "";
		// These stay empty when the mode matches none of the three checks below.
		String proInfo = "";
		if(GameLogic.isClassicMode()) {
			// Tier 1 and tier 2 thresholds; tier 0 has no unlock text.
			namedInfo = Game.texts.getText(OptionsScreen.languageIndex, "TID_SCORE_TO_UNLOCK") + Game.font.format(": " + CareerData.classicUnlockScores[1]);
			proInfo = Game.texts.getText(OptionsScreen.languageIndex, "TID_SCORE_TO_UNLOCK") + Game.font.format(": " + CareerData.classicUnlockScores[2]);
		} else if(GameLogic.isTimedMode()) {
			namedInfo = Game.texts.getText(OptionsScreen.languageIndex, "TID_SCORE_TO_UNLOCK") + Game.font.format(": " + CareerData.timedUnlockScores[1]);
			proInfo = Game.texts.getText(OptionsScreen.languageIndex, "TID_SCORE_TO_UNLOCK") + Game.font.format(": " + CareerData.timedUnlockScores[2]);
		} else if(GameLogic.isEndlessMode()) {
			namedInfo = Game.texts.getText(OptionsScreen.languageIndex, "TID_SCORE_TO_UNLOCK") + Game.font.format(": " + CareerData.zenUnlockScores[1]);
			proInfo = Game.texts.getText(OptionsScreen.languageIndex, "TID_SCORE_TO_UNLOCK") + Game.font.format(": " + CareerData.zenUnlockScores[2]);
		}
		
		//set info label text for the selected mode
		if(modeIndex == 1) {
			// For modeIndex 0 the label keeps whatever text it already had.
			infoLabel.setText(namedInfo);
		}
		else if(modeIndex == 2) {
			infoLabel.setText(proInfo);
		}

		//see whether to disable ok button
		findItem(ScreenManager.okButtonId).setEnabled(unlocked);
	}

	//update mode select screen with transition
	public final void update(float delta) {
		//super draw
		super.update(delta);
	}

	//draw mode select screen
	public final void draw() {
		//calculate Y coordinate
		int imageY = Game.screenHeight / 4 - modeImage.getHeight() / 2;
		if(imageY < ImageCache.topBar.getHeight() + 2)
			imageY = ImageCache.topBar.getHeight() + 2;

		//draw mode image centered horizontally
		Renderer.drawImage(modeImage, Game.screenWidth / 2, imageY, 17);

		//determine title based on current mode
		String titleStr = "";
		// Only mode types 2, 3 and 4 get a title; any other value leaves only the number.
		switch (GameLogic.modeType) {
		case 2:
			titleStr = Game.texts.getText(OptionsScreen.languageIndex, "TID_SURVIVAL");
			break;
		case 3:
			titleStr = Game.texts.getText(OptionsScreen.languageIndex, "TID_TIMED");
			break;
		case 4:
			titleStr = Game.texts.getText(OptionsScreen.languageIndex, "TID_ZEN");
			break;
		default:
			break;
		}

		//draw title with mode number
		TextUtil.drawText(titleStr + Game.font.format(" " + (modeIndex + 1)), Game.screenWidth / 2, imageY, 33, 0);

		//check whether this mode is unlocked
		if(unlocked) {
			// Rows sit two and four font lines below the image; << 1 and << 2 double and quadruple
			// the font height.
			if(GameLogic.modeType == 2) {
				//best score
				TextUtil.drawText(Game.texts.getText(OptionsScreen.languageIndex, "TID_BEST_SCORE_SURVIVE") + Game.font.format(" " + CareerData.classicRecords[modeIndex][0]), Game.screenWidth / 2, imageY + modeImage.getHeight() + (Game.font.getHeight() << 1), 17, 0);

				//longest time survived
				TextUtil.drawText(Game.texts.getText(OptionsScreen.languageIndex, "TID_LONGEST_TIME_SURVIVE") + Game.font.format(" " + (CareerData.classicRecords[modeIndex][1]/1000)), Game.screenWidth / 2, imageY + modeImage.getHeight() + (Game.font.getHeight() << 2), 17, 0);

			} else if(GameLogic.modeType == 3) {
				TextUtil.drawText(Game.texts.getText(OptionsScreen.languageIndex, "TID_BEST_SCORE_SURVIVE") + Game.font.format(" " + CareerData.timedRecords[modeIndex][0]), Game.screenWidth / 2, imageY + modeImage.getHeight() + (Game.font.getHeight() << 1), 17, 0);	
			} else if(GameLogic.modeType == 4) {
				//best score
				TextUtil.drawText(Game.texts.getText(OptionsScreen.languageIndex, "TID_BEST_SCORE_SURVIVE") + Game.font.format(" " + CareerData.zenRecords[modeIndex][0]), Game.screenWidth / 2, imageY + modeImage.getHeight() + (Game.font.getHeight() << 1), 17, 0);

				//longest time survived
				TextUtil.drawText(Game.texts.getText(OptionsScreen.languageIndex, "TID_LONGEST_TIME_SURVIVE") + Game.font.format(" " + (CareerData.zenRecords[modeIndex][1]/1000)), Game.screenWidth / 2, imageY + modeImage.getHeight() + (Game.font.getHeight() << 2), 17, 0);
			}
		}
		//otherwise draw info label
		else {
			infoLabel.paint();
		}
	}

	//return to main menu
	public final boolean onBack() {
		//release static mode image
		ImageLoader.release(modeImage);

		//return to main menu
		ScreenManager.setScreen(new MainMenu());

		return true;
	}

	//select mode
	public final boolean onSelect() {
		//see whether mode is unlocked
		if(unlocked) {
			//set selected level
			GameLogic.levelIndex = modeIndex;

			//release static mode image
			ImageLoader.release(modeImage);

			//start the game
			ScreenManager.setScreen(new PlayScreen());
		}

		//return true anyway
		return true;
	}

	//select the next mode
	public final boolean selectNext() {
		//update mode index
		modeIndex++;
		// Modes wrap within 0..2.
		if(modeIndex >= 3)
			modeIndex = 0;

		//refresh mode image if necessary
		refreshMode();

		//return true anyway
		return true;
	}

	//select the previous mode
	public final boolean selectPrevious() {
		//update mode index
		modeIndex--;
		// Stepping back from mode 0 wraps to mode 2.
		if(modeIndex < 0)
			modeIndex = 2;

		//refresh mode image if necessary
		refreshMode();

		//return true anyway
		return true;
	}

	//confirm item selection
	public final boolean confirm() {
		//mode select screen is the same with standard item select
		return onSelect();
	}

	//press the left arrow key
	public final boolean pressLeft() {
		//see whether left arrow button exists
		MenuItem arrowBtn = findItem(ITEM_PREVIOUS);
		// Only highlights the arrow; the mode changes on release in handleButton.
		if(arrowBtn != null) {
			//select previous arrow button and return true
			arrowBtn.setSelected(true);
			return true;
		}

		//did not find button, return false
		return false;
	}

	//press the right arrow key
	public final boolean pressRight() {
		//see whether right arrow button exists
		MenuItem arrowBtn = findItem(ITEM_NEXT);
		if(arrowBtn != null) {
			//select next arrow button and return true
			arrowBtn.setSelected(true);
			return true;
		}

		//did not find button, return false
		return false;
	}

	//handle button press
	public final boolean handleButton(int itemValue, boolean pressed) {
		//see whether standard handler is OK
		if(super.handleButton(itemValue, pressed)) {
			// OK and back are resolved by the base handler before the arrows are checked.
			return true;
		}

		//handle generic item selection (non-confirmation)
		if(pressed == false) {
			//deselect all menu items
			clearSelection();
			//see if this is the next or previous button
			if(itemValue == ITEM_PREVIOUS) {
				// Arrows act on release, after all selection is cleared.
				selectPrevious();

				//return true
				return true;
			} else if(itemValue == ITEM_NEXT) {
				selectNext();

				//return true
				return true;
			}

		}

		//action not handled, return false
		return false;
	}

}
