package dormerix.menu;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.TextUtil;
import dormerix.system.OptionsScreen;

/**
 * Loads a game, one step a frame, then hands over to the engine.
 */
public final class PlayScreen extends CursorScreen {
	public static final String SCENERY_PATH = "/scenery.dat";
	// the loading steps of GameEngine.loadStep
	private static final int LOAD_STEPS = 4;

	private int step = 0;

	public PlayScreen() {
		showCursor = false;
	}

	public void update(float deltaTime) {
		super.update(deltaTime);
		if (step == 0) {
			Game.engine.release();
		} else if (step <= LOAD_STEPS) {
			if (Game.engine.loadStep(SCENERY_PATH) == 0) {
				Game.showMenu();
				return;
			}
		} else {
			// hides this screen and plays
			Game.engine.reset();
			return;
		}
		step++;
	}

	public void paint() {
		TextUtil.drawText(Game.texts.getText(OptionsScreen.languageIndex, "TID_LOADING"), Game.screenWidth / 2, Game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER, 0);
	}
}
