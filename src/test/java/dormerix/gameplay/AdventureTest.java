package dormerix.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dormerix.core.Game;
import dormerix.core.GameHarness;
import dormerix.menu.GalaxySelectScreen;
import dormerix.menu.GameOverScreen;
import dormerix.menu.LevelSelectScreen;
import dormerix.menu.LevelWonScreen;
import dormerix.menu.MainMenu;

/**
 * The adventure job: from the main menu into level 1, won with one shot, on to level 2,
 * which is then lost, played again and left.
 */
public class AdventureTest extends GameHarness {

	@Test
	public void winsLevelOneWithOneShotThenLosesLevelTwo() throws Exception {
		toMainMenu();

		press(FIRE);
		waitForScreen(GalaxySelectScreen.class);
		press(FIRE);
		waitForScreen(LevelSelectScreen.class);
		press(FIRE);
		waitForPlay();
		assertEquals(1, GameLogic.stage);
		assertEquals(1, GameLogic.step);
		// The board is 480 by 800 scaled to fit; the 0.01 allows for float rounding.
		assertTrue("the board fits the screen", 800 * GameLogic.scale <= Game.screenHeight + 0.01f
				&& 480 * GameLogic.scale <= Game.screenWidth + 0.01f);

		// map_1: a straight shot of colour 1 pops four balls and drops the only item
		press('5');
		waitForScreen(LevelWonScreen.class);
		assertEquals(1, Level.specialsCollected);
		assertTrue("level 1 earned stars", CareerData.records[0].score > 0);

		// going on shows level 2, and it is open
		press(FIRE);
		waitForScreen(LevelSelectScreen.class);
		assertEquals(2, GameLogic.step);
		press(FIRE);
		waitForPlay();
		assertEquals(2, GameLogic.step);

		// the ball limit used up with the item left: the level is lost
		loseTheLevel();
		// OK plays it again, from the start
		press(FIRE);
		waitForPlay();
		// A restart begins with no balls used.
		assertEquals(0, Level.ballsUsed);
		assertEquals(1, GameLogic.stage);
		assertEquals(2, GameLogic.step);

		// back leaves it for the level selection
		loseTheLevel();
		press(SOFT_RIGHT);
		waitForScreen(LevelSelectScreen.class);
		assertEquals(2, GameLogic.step);
	}

	// the balls used count as the shooter counts them; the loss shows after about 2 s
	private static void loseTheLevel() throws Exception {
		synchronized (Game.class) {
			// Written under the lock because the frame loop reads it.
			Level.ballsUsed = GameLogic.board.scenario.ballLimit;
		}
		long start = System.currentTimeMillis();
		waitForScreen(GameOverScreen.class);
		// At least 1.5 s must pass before the loss shows.
		assertTrue("the loss shows after a pause", System.currentTimeMillis() - start >= 1500);
	}
}
