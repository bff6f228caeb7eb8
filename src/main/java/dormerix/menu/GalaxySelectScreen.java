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

//this class provides the galaxy selection menu
public final class GalaxySelectScreen extends CursorScreen {

	//static index of the galaxy
	private static int galaxyIndex = 0;

	//shortcuts for buttons (arrows)
	private static final int ITEM_PREVIOUS = 100;

	private static final int ITEM_NEXT = 101;

	//whether this galaxy is unlocked
	private boolean unlocked = true;

	//current galaxy image
	private Sprite galaxyImage = null;
	
	//star count for current galaxy
	private TextBox starsLabel;

	//create galaxy selection menu
	public GalaxySelectScreen() {
		GameLogic.modeType = 1;
		showCursor = true;

		unlocked = true;	

		//create ok + back buttons
		setButtons(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.backButton, ImageCache.backButtonSelected);		

		//load first galaxy
		galaxyImage = ImageLoader.load("/menu/galaxy_" + (galaxyIndex + 1) + ".png");

		//Y position of buttons
		int buttonsY = 0;

		//add next button
		int nextX = Game.screenWidth * 9 / 10 - ImageCache.arrowRight.getWidth() / 2;
		buttonsY = Game.font.getHeight() + Game.screenHeight / 4;
		if(buttonsY < ImageCache.topBar.getHeight() + galaxyImage.getHeight() / 2 + 2)
			buttonsY = ImageCache.topBar.getHeight() + galaxyImage.getHeight() / 2 + 2;	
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
		
		//star label
		starsLabel = new TextBox(true, 0, Game.screenHeight/2, Game.screenWidth, Game.font.getHeight()*5);

		//refresh static galaxy image if necessary
		refreshGalaxy();
	}

	//reset screen layout (selection etc.)
	public final void resetLayout() {
		int buttonsY = anchorY;
		selectedIndex = 0;
		scrollOffset = scrollTarget;
	}

	//reload static galaxy image
	private void refreshGalaxy() {
		//get whether this galaxy is unlocked
		unlocked = CareerData.canEnter(galaxyIndex);

		//load the galaxy image
		if(unlocked) {
			galaxyImage = ImageLoader.load("/menu/galaxy_" + (galaxyIndex + 1) + ".png");
		} else {
			galaxyImage = ImageLoader.load("/menu/galaxy_1_g.png");
		}
		
		//set info string
		String starString = "";
		if(unlocked) {					
			//only count of stars colleced out of 30 possible
			starString = Game.font.format(CareerData.starsInWorld(galaxyIndex) + "/30" + " ");			
			starsLabel.setText(starString + Game.texts.getText(OptionsScreen.languageIndex, "TID_STARS"));
		} else {			
			//count of stars collected out of number required to unlock galaxy
			starString = Game.font.format(CareerData.totalStars() + "/" + CareerData.scoreThresholds[galaxyIndex] + " ");			
			starsLabel.setText(starString + Game.texts.getText(OptionsScreen.languageIndex, "TID_UNLOCK_MAP"));
		}

		//see whether to disable ok button
		findItem(ScreenManager.okButtonId).setEnabled(unlocked);
	}

	//update galaxy select screen with transition
	public final void update(float delta) {
		//super draw
		super.update(delta);
	}

	//draw galaxy select screen
	public final void draw() {
		//calculate Y coordinate
		int imageY = Game.font.getHeight() + Game.screenHeight / 4 - galaxyImage.getHeight() / 2;
		if(imageY < ImageCache.topBar.getHeight() + 2)
			imageY = ImageCache.topBar.getHeight() + 2;

		//draw galaxy image centered horizontally
		Renderer.drawImage(galaxyImage, Game.screenWidth / 2, imageY, 17);

		//draw galaxy number above the image
		TextUtil.drawText(Game.font.format((galaxyIndex + 1) + "/5"), Game.screenWidth / 2, imageY - Game.font.getHeight(), 3, 0);
		
		starsLabel.paint();
	}

	//return to main menu
	public final boolean onBack() {
		//release static galaxy image
		ImageLoader.release(galaxyImage);

		//return to main menu
		ScreenManager.setScreen(new MainMenu());

		return true;
	}

	//select galaxy
	public final boolean onSelect() {
		//see whether galaxy is unlocked
		if(unlocked) {
			//set selected stage
			GameLogic.stage = galaxyIndex + 1;

			//release static galaxy image
			ImageLoader.release(galaxyImage);

			//switch to level selection
			ScreenManager.setScreen(new LevelSelectScreen(galaxyIndex));
		}

		//return true anyway
		return true;
	}

	//select the next galaxy
	public final boolean selectNext() {
		//update galaxy index
		galaxyIndex++;
		if(galaxyIndex >= 5)
			galaxyIndex = 0;

		//refresh galaxy image if necessary
		refreshGalaxy();

		//return true anyway
		return true;
	}

	//select the previous galaxy
	public final boolean selectPrevious() {
		//update galaxy index
		galaxyIndex--;
		if(galaxyIndex < 0)
			galaxyIndex = 4;

		//refresh galaxy image if necessary
		refreshGalaxy();

		//return true anyway
		return true;
	}

	//confirm item selection
	public final boolean confirm() {
		//galaxy select screen is the same with standard item select
		return onSelect();
	}

	//press the left arrow key
	public final boolean pressLeft() {
		//see whether left arrow button exists
		MenuItem arrowBtn = findItem(ITEM_PREVIOUS);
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
			return true;
		}

		//handle generic item selection (non-confirmation)
		if(pressed == false) {
			//deselect all menu items
			clearSelection();
			//see if this is the next or previous button
			if(itemValue == ITEM_PREVIOUS) {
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
