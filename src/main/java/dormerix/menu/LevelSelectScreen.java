package dormerix.menu;

import dormerix.core.Game;
import dormerix.core.TextUtil;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameLogic;
import dormerix.gameplay.Scenario;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.ArrowButton;
import dormerix.ui.MenuItem;
import dormerix.ui.ScreenManager;
import dormerix.ui.TextBox;

//this class provides the map selection menu
public final class LevelSelectScreen extends CursorScreen {

	//static index of the level within galaxy
	private static int stageIndex = 0;

	//index of the galaxy shown by this screen
	private int worldIndex;
	
	//map to access info for this level
	private Scenario mapData;

	//shortcuts for buttons (arrows)
	private static final int ITEM_PREVIOUS = 100;

	private static final int ITEM_NEXT = 101;

	//whether this level is unlocked
	private boolean unlocked = true;

	//current level image
	private Sprite levelImage = null;

	//vertical offset taken from the font height
	private int baseY = 0;

	//table with target information strings
	private String[][] infoRows;

	//create map selection menu
	public LevelSelectScreen(int world) {
		// The cursor stays visible on this screen; the mode screen hides it.
		showCursor = true;

		// One font line of offset, so the "world - stage" title drawn at imageY - baseY sits just
		// above the level image.
		baseY = Game.font.getHeight();
		unlocked = true;

		//store world index
		this.worldIndex = world;

		//generate static level image
		levelImage = ImageLoader.load("/menu/level_locked.png");

		//add Play and Cancel button
		setButtons(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.backButton, ImageCache.backButtonSelected);

		//create the info list
		infoRows = new String[4][2];

		//Y position of buttons
		int buttonsY = 0;

		//add next level button
		int nextX = Game.screenWidth * 9 / 10 - ImageCache.arrowRight.getWidth() / 2;		
		// Vertical centre of the image row, clamped below the top bar. Example: font 16, height
		// 480 gives 16 + 120 = 136, unless the top bar plus half the image plus 2 is larger.
		buttonsY = baseY + Game.screenHeight / 4;
		if(buttonsY < ImageCache.topBar.getHeight() + levelImage.getHeight() / 2 + 2)
			buttonsY = ImageCache.topBar.getHeight() + levelImage.getHeight() / 2 + 2;	
		// Arrows are centred on that row, so half their height is subtracted.
		int arrowsY = buttonsY - ImageCache.arrowRight.getHeight() / 2;

		ArrowButton nextButton = new ArrowButton(nextX, arrowsY, ImageCache.arrowRight, ImageCache.arrowRightSelected, ITEM_NEXT);
		nextButton.setListener(this);
		nextButton.setDirection(1.0f);
		addItem(nextButton);		

		//add previous level button
		int previousX = Game.screenWidth / 10 - ImageCache.arrowRight.getWidth() / 2;
		ArrowButton previousButton = new ArrowButton(previousX, arrowsY, ImageCache.arrowLeft, ImageCache.arrowLeftSelected, ITEM_PREVIOUS);
		previousButton.setListener(this);
		previousButton.setDirection(-1.0f);
		addItem(previousButton);

		//star label for this level
		new TextBox(true, 0, Game.screenHeight/2, Game.screenWidth, Game.font.getHeight()*5);

		//refresh static level image if necessary
		refreshLevel();
	}
	
	//create map selection menu
	public LevelSelectScreen(int world, int stage) {
		// this(world) already refreshed using the old static stageIndex, so the refresh is
		// repeated once the requested stage is stored.
		this(world);
		
		// stageIndex is static, so the one-argument constructor reopens on whichever stage was
		// last shown.
		stageIndex = stage;
		
		refreshLevel();
	}

	//reset screen layout (selection etc.)
	public final void resetLayout() {
		int buttonsY = anchorY;
		selectedIndex = 0;
		scrollOffset = scrollTarget;
	}

	//reload static level image
	private void refreshLevel() {
		//get whether this level is unlocked
		int worldStage = (worldIndex * 10) + stageIndex;
		// Stage 0 of a world is always open; any other stage needs a positive score on the
		// previous slot. The short-circuit keeps records[-1] from being read for world 0, stage 0.
		unlocked = stageIndex == 0 || CareerData.records[worldStage - 1].score > 0;

		//load the level image, releasing the one shown before
		ImageLoader.release(levelImage);
		if(!unlocked) {
			levelImage = ImageLoader.load("/menu/level_locked.png");
		}else {
			levelImage = ImageLoader.load("/menu/level_unlocked_" + GameLogic.stage + ".png");
		}

		//see whether to disable ok button
		findItem(ScreenManager.okButtonId).setEnabled(unlocked);
		
		//generate map data		
		mapData = new Scenario();
		// One-based map file number: GameLogic.stage 2 with stageIndex 4 gives /map_15.txt.
		String stagePath = "/map_" + ((GameLogic.stage - 1) * 10 + (stageIndex + 1)) + ".txt";
		mapData.loadScenario(stagePath);
		
		//generate target list
		
		//beat map string
		infoRows[0][0] = Game.texts.getText(OptionsScreen.languageIndex, "TID_BEAT_MAP");
		infoRows[0][1] = Game.font.format(" " + mapData.timeLimit);
		
		//beat score string
		infoRows[1][0] = Game.texts.getText(OptionsScreen.languageIndex, "TID_BEAT_SCORE");
		infoRows[1][1] = Game.font.format(" " + mapData.ballLimit);
		
		//2-star and 3-star scores
		infoRows[2][0] = Game.font.format(" " + mapData.twoStarScore);
		infoRows[2][1] = Game.font.format(" " + mapData.threeStarScore);
		
		//locked stage
		if(!unlocked) {
			// A locked stage replaces the 2-star text, which is the only row draw() shows under
			// the stars for a locked stage.
			infoRows[2][0] = Game.texts.getText(OptionsScreen.languageIndex, "TID_LOCKED");
		}
		
		//beat items
		infoRows[3][0] = Game.texts.getText(OptionsScreen.languageIndex, "TID_BEAT_ITEM");
		infoRows[3][1] = Game.font.format(" " + mapData.specialCount);		
	}

	//update level select screen with transition
	public final void update(float delta) {
		//super draw
		super.update(delta);
	}

	//draw level select screen
	public final void draw() {
		//calculate Y coordinate
		int imageY = baseY + Game.screenHeight / 4 - levelImage.getHeight() / 2;
		if(imageY < ImageCache.topBar.getHeight() + 2)
			imageY = ImageCache.topBar.getHeight() + 2;

		//draw level image centered horizontally
		Renderer.drawImage(levelImage, Game.screenWidth / 2, imageY, 17);

		//name of selected level
		TextUtil.drawText(Game.font.format((worldIndex + 1) + " - " + (stageIndex + 1)), Game.screenWidth / 2, imageY - baseY, 3, 0);
		
		//draw blank slot over a locked level
		if(!unlocked) {
			Renderer.drawImage(ImageCache.blankSlot, Game.screenWidth / 2 + levelImage.getWidth() / 4, imageY + levelImage.getHeight() / 2 + ImageCache.blankSlot.getHeight(), 3);
		}
		
		//draw stars based on local records
		int starsY = baseY + Game.screenHeight / 4 + levelImage.getHeight() / 2;
		int worldStage = (worldIndex * 10) + stageIndex;
		// The record score is read as a star count; star i is filled when the score is at least i.
		int starCount = CareerData.records[worldStage].score;
		for(int i = 1; i <= 3; i++) {
			Sprite level = starCount >= i ? ImageCache.levelStar : ImageCache.levelStarEmpty;
			// Star centres are at 3/8, 4/8 and 5/8 of the width; with width 480 that is 180, 240
			// and 300.
			Renderer.drawImage(level, Game.screenWidth /8 * (i + 2), starsY + ImageCache.levelStarEmpty.getHeight() / 2, 17);
		}
		
		//draw requirement list if stage is unlocked
		if(unlocked) {
			String[][] infoRows = this.infoRows;
			int anchorX = Game.screenWidth * 4 / 5;
			// The requirement rows start two and a half star heights plus one font line below the
			// star row.
			int starsYRecords = starsY + (int)(ImageCache.levelStar.getHeight() * 2.5f) + baseY;
			int currentY = starsYRecords;
			int currentX = anchorX;
			
			//draw first separator
			Renderer.drawImage(ImageCache.levelStar, Game.screenWidth / 3 + ImageCache.levelStar.getWidth() / 2, currentY, 3);
			Renderer.drawImage(ImageCache.levelStar, Game.screenWidth / 3 - ImageCache.levelStar.getWidth() / 2, currentY, 3);

			//draw 2-star score text
			TextUtil.drawText(infoRows[2][0], currentX, currentY, 10, 0);
			
			//draw separator after text
			currentY += ImageCache.levelStar.getHeight();
			Renderer.drawImage(ImageCache.levelStar, Game.screenWidth / 3 + 2*ImageCache.levelStar.getWidth() / 2, currentY, 3);
			Renderer.drawImage(ImageCache.levelStar, Game.screenWidth / 3, currentY, 3);
			Renderer.drawImage(ImageCache.levelStar, Game.screenWidth / 3 - 2*ImageCache.levelStar.getWidth() / 2, currentY, 3);
			
			//draw 3-star score text
			TextUtil.drawText(infoRows[2][1], currentX, currentY, 10, 0);
		}
		//otherwise show under star icons
		else {
			TextUtil.drawText(infoRows[2][0], Game.screenWidth / 2, starsY + 3*ImageCache.levelStar.getHeight() + baseY, 3, 0);
		}
	}

	//return to galaxy select menu
	public final boolean onBack() {
		//release static level image
		ImageLoader.release(levelImage);

		//return to galaxy selection
		ScreenManager.setScreen(new GalaxySelectScreen());

		return true;
	}

	//select map
	public final boolean onSelect() {
		//see whether level is unlocked
		if(unlocked) {
			//set selected stage
			GameLogic.levelIndex = -1;
			// A level index of -1 together with a one-based step selects a career stage for
			// PlayScreen.
			GameLogic.step = stageIndex + 1;
			
			//release static level image
			ImageLoader.release(levelImage);

			//start the selected level
			ScreenManager.setScreen(new PlayScreen());
		}

		//return true anyway
		return true;
	}
	
	//select the next level
	public final boolean selectNext() {
		//update level index
		stageIndex++;
		// Stages wrap within 0..9, matching the ten slots per world used in worldIndex * 10.
		if(stageIndex >= 10)
			stageIndex = 0;

		//refresh level image if necessary
		refreshLevel();

		//return true anyway
		return true;
	}

	//select the previous level
	public final boolean selectPrevious() {
		//update level index
		stageIndex--;
		// Stepping back from stage 0 wraps to stage 9.
		if(stageIndex < 0)
			stageIndex = 9;

		//refresh level image if necessary
		refreshLevel();

		//return true anyway
		return true;
	}
	

	//confirm item selection
	public final boolean confirm() {
		//level select screen is the same with standard item select
		return onSelect();
	}

	//press the left arrow key
	public final boolean pressLeft() {
		//see whether left arrow button exists
		MenuItem arrowBtn = findItem(ITEM_PREVIOUS);
		// The key only highlights the arrow; the stage changes when the button is released in
		// handleButton.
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
			// The base handler runs first, so OK and back take precedence over the arrows.
			return true;
		}

		//handle generic item selection (non-confirmation)
		if(pressed == false) {
			//deselect all menu items
			clearSelection();
			//see if this is the next or previous button
			if(itemValue == ITEM_PREVIOUS) {
				// Arrows act on release (pressed false), after all selection is cleared.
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
