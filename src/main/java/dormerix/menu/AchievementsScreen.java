/*
 * Shows one of 14 achievements at a time: a lit or dimmed badge depending on whether the store
 * marks it unlocked, a counter, a title split into lines on a formatted plus sign, and a
 * description box. The constructor lays out the screen and adds arrow buttons with ids 100 and
 * 101. Releasing an arrow steps a static index with wraparound and rebuilds the texts through
 * refreshText, which paint then draws. Back frees both badge images and switches to the main menu.
 */
package dormerix.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.TextUtil;
import dormerix.gameplay.AchievementStore;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.ArrowButton;
import dormerix.ui.MenuItem;
import dormerix.ui.ScreenManager;
import dormerix.ui.TextBox;

public final class AchievementsScreen extends CursorScreen {

	/**
	 * Static, so it outlives one screen instance, but the constructor resets it to 0. It stays
	 * within 0 to 13.
	 */
	private static int index = 0;

	private int textTop = 0;
	private int textBottom = 0;
	private int textWidth = 0;
	/**
	 * Title lines from refreshText. paint reads element 0, and element 1 when it exists.
	 */
	private Vector /*<String>*/ icons = null;

	private Sprite[] sprites = null;
	private TextBox textBox;
	private String counterText;
	private String titleText;
	
	public void onEnter()
	{
		super.onEnter();
		// Reloads the badges when onBack has released them and this same instance is shown again.
		if( sprites == null )
		{
			sprites = new Sprite[ 2 ];
		    sprites[0] = ImageLoader.load("/menu/a_achive_on.png");
		    sprites[1] = ImageLoader.load("/menu/a_achive_of.png");
		}
	}
	
	public AchievementsScreen() {
		index = 0;
		this.showCursor = true;

		String title = Game.texts.getText(OptionsScreen.languageIndex,
				"TID_ACHIEVEMENTS");

		// set button layout
		setButtons(null, null, ImageCache.backButton,
				ImageCache.backButtonSelected);

		// load the achievement images
		sprites = new Sprite[2];

		// unlocked and locked achievement images
		sprites[0] = ImageLoader.load("/menu/a_achive_on.png");
		sprites[1] = ImageLoader.load("/menu/a_achive_of.png");

		// achievement image 
		int imageLeft = Game.screenWidth / 2 - sprites[0].getWidth() / 2;
		// Subtracting the full image height puts the badge's bottom edge on the screen's vertical
		// centre. paint repeats this X and Y math.
		int imageTop = Game.screenHeight / 2 - sprites[0].getHeight();

		// text starts below the achievement image
		textTop = imageTop + sprites[0].getHeight();
		// The text area stops above a button's height plus a quarter of sprite 0's width, leaving
		// room for the back button.
		textBottom = Game.screenHeight - ImageCache.okButton.getHeight()
				- Game.getSprite(0).getWidth() / 4;
		// compensate for very narrow screens
		if ( Game.screenWidth <= 128 )
		{
			// On screens 128 pixels wide or narrower, the text area grows by half a sprite width
			// at both top and bottom.
			textTop -= Game.getSprite(0).getWidth() / 2;
			textBottom += Game.getSprite(0).getWidth() / 2;
		}
		textWidth = Game.screenWidth;

		// setup text
		textBox = new TextBox(false, (Game.screenWidth - textWidth) / 2,
				textTop, textWidth, textBottom - textTop);

		// refresh the texts
		refreshText();

		// Centres the arrows vertically on the badge.
		int thumbTop = imageTop + sprites[0].getHeight() / 2
				- ImageCache.arrowLeft.getHeight() / 2;
		// Centres the left arrow in the gap left of the badge. For example, with a 240 screen and
		// an 80 badge, (120 - 40) / 2 gives 40, minus half the arrow width.
		int leftX = (Game.screenWidth / 2 - sprites[0].getWidth() / 2) / 2
				- ImageCache.arrowLeft.getWidth() / 2;
		if (leftX < 0)
			leftX = 0;
		// Centres in the gap right of the badge. With the same numbers this is 160 + 80 / 2 = 200,
		// minus half the arrow width. The clamp below keeps the arrow on screen. The left arrow's
		// width is used for both arrows.
		int rightX = (Game.screenWidth / 2 + sprites[0].getWidth() / 2)
				+ (Game.screenWidth - (Game.screenWidth / 2 + sprites[0]
						.getWidth() / 2)) / 2
				- ImageCache.arrowLeft.getWidth() / 2;
		if (rightX > Game.screenWidth - ImageCache.arrowLeft.getWidth())
			rightX = Game.screenWidth - ImageCache.arrowLeft.getWidth();
		ArrowButton b;

		// create image movement cues
		b = new ArrowButton(rightX, thumbTop, ImageCache.arrowRight,
				ImageCache.arrowRightSelected, 101);
		b.setListener(this);
		b.setDirection(1.0f);
		addItem(b);

		// create image movement cues
		b = new ArrowButton(leftX, thumbTop, ImageCache.arrowLeft,
				ImageCache.arrowLeftSelected, 100);
		b.setListener(this);
		b.setDirection(-1.0f);
		addItem(b);
	}

	/**
	 * Builds the counter as index + 1 over 14. It also looks up the header and long description
	 * keys, each suffixed with the index, in the selected language.
	 */
	private void refreshText() {
		// create the text based on achievement number
		counterText = Game.font.format((index + 1) + " / 14");

		// set description from achievement database
		String descId = "TID_ACHIEVEMENT_LONG_DESCRIPTION_" + index;
		titleText = Game.texts.getText(OptionsScreen.languageIndex,
				"TID_ACHIEVEMENT_HEADER_" + index);
		String description = Game.texts.getText(
				OptionsScreen.languageIndex, descId);
		textBox.setText(description);

		icons = null;
		// Splitting on the plus sign lets one title span two lines.
		icons = TextUtil.split(titleText,
				Game.font.format("+"));
	}

	public void resetLayout() {
	}

	public void paint() {
		int X = Game.screenWidth / 2 - sprites[0].getWidth() / 2;
		int Y = Game.screenHeight / 2 - sprites[0].getHeight();

		// show image according to achievement state
		boolean unlocked = AchievementStore.isUnlocked(index);
		if (unlocked) {
			Renderer.drawImage(sprites[0], X,
					Y, Graphics.TOP | Graphics.LEFT);
		} else {
			Renderer.drawImage(sprites[1], X,
					Y, Graphics.TOP | Graphics.LEFT);
		}

		// draw counter label
		TextUtil.drawText(counterText,
				Game.screenWidth >> 1, Y
						- Game.getSprite(0).getWidth() / 2
						- Game.getSprite(0).getWidth()
						- Game.getSprite(0).getWidth() / 4, Graphics.BOTTOM
						| Graphics.HCENTER, 0);

		int compensate = 0;
		// With a single title line, that line moves down by half a sprite width toward the badge.
		if ( icons.size() == 1 )
		{
			compensate = Game.getSprite(0).getWidth() / 2;
		}
		// draw title lines
		if(icons.elementAt(0) != null) TextUtil.drawText((String)icons.elementAt(0),
				Game.screenWidth >> 1, Y
						- Game.getSprite(0).getWidth() + compensate, Graphics.BOTTOM
						| Graphics.HCENTER, 0);
		if(icons.size() > 1 && icons.elementAt(1) != null) TextUtil.drawText((String)icons.elementAt(1),
				Game.screenWidth >> 1, Y
						+ compensate, Graphics.BOTTOM
						| Graphics.HCENTER, 0);

		// draw text
		textBox.paint();
	}

	public boolean onBack() {
		// Each image is released before the screen switches. onEnter reloads them if this instance
		// returns.
		for(int i = 0; i < 2; ++i)
		{
			ImageLoader.release(sprites[i]);
			sprites[i] = null;
		}
		sprites = null;
		ScreenManager.setScreen(new MainMenu());
		return true;
	}

	public boolean onSelect() {
		return false;
	}

	public boolean pressLeft() {
		// Only highlights arrow 100. The actual step happens on release in handleButton.
		MenuItem item = findItem(100);
		if (item != null) {
			item.setSelected(true);
			return true;
		}
		return false;
	}

	public boolean pressRight() {
		MenuItem item = findItem(101);
		if (item != null) {
			item.setSelected(true);
			return true;
		}
		return false;
	}

	public boolean nextAchievement() {
		index++;
		// Wraps from the last achievement (13) back to the first.
		if (index >= 14) {
			index = 0;
		}
		refreshText();
		return true;
	}

	public boolean previousAchievement() {
		index--;
		if (index < 0) {
			index = 13;
		}
		refreshText();
		return true;
	}

	public boolean confirm() {
		return onSelect();
	}

	public boolean handleButton(int id, boolean pressed) {
		if (super.handleButton(id, pressed)) {
			return true;
		}

		// Acts on release only. clearSelection drops the highlight that pressLeft or pressRight
		// set.
		if (!pressed) {
			clearSelection();

			switch (id) {
			case 100:
				previousAchievement();
				return true;

			case 101:
				nextAchievement();
				return true;
			}

		}
		return false;
	}
}
