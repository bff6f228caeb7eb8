package dormerix.gameplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import dormerix.core.Game;
import dormerix.core.GameHarness;
import dormerix.core.Point;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Sprite;
import dormerix.menu.GalaxySelectScreen;
import dormerix.menu.LevelSelectScreen;
import dormerix.menu.PlayScreen;
import dormerix.ui.Screen;
import dormerix.ui.ScreenManager;

/**
 * The rules the adventure rests on: matches, falling balls, special balls, stars, and the locks.
 * The boards are level 1's, emptied and set up by hand, with the game loop paused.
 */
public class BoardRulesTest extends GameHarness {

	@Test
	public void aMatchOfThreePopsAndScoresAMatchOfTwoIsAMiss() throws Exception {
		PuzzleBoard b = emptyBoard();
		synchronized (Game.class) {
			b.cells[0][0] = 2;
			b.cells[1][0] = 2;
			b.cells[5][0] = 3;
			b.cells[8][0] = 4;
			shoot(b, 2, 1, 0, 2, 0);
			assertEquals(0, b.cells[0][0] + b.cells[1][0] + b.cells[2][0]);
			// Each popped ball scores 10: three balls give 30.
			assertEquals(30, Level.score);
			assertEquals(0, Level.missedShots);

			shoot(b, 3, 5, 0, 6, 0);
			assertEquals(3, b.cells[5][0]);
			// A match of only two leaves both balls in place and counts as a miss.
			assertEquals(3, b.cells[6][0]);
			assertEquals(30, Level.score);
			assertEquals(1, Level.missedShots);

			// in the adventure a match that leaves one colour pops that colour too
			shoot(b, 3, 6, 0, 7, 0);
			// The last shot pops three balls of colour 3, which leaves the 4 alone and so pops it
			// too.
			assertEquals(0, b.countCells());
			assertEquals(1, Level.missedShots);
		}
	}

	@Test
	public void ballsNoLongerHangingFallAndFallenItemsAreCollected() throws Exception {
		PuzzleBoard b = emptyBoard();
		synchronized (Game.class) {
			b.cells[0][0] = 1;
			b.cells[1][0] = 1;
			b.cells[1][1] = 5; // hangs from (1,0) and (2,0) only
			b.cells[1][2] = 12; // hangs from (1,1) only
			b.cells[4][0] = 4;
			b.cells[4][1] = 3; // hangs from (4,0)
			shoot(b, 1, 1, 0, 2, 0);
			assertEquals(0, b.cells[1][1]);
			assertEquals(0, b.cells[1][2]);
			assertEquals(4, b.cells[4][0]);
			assertEquals(3, b.cells[4][1]);
			assertEquals(1, Level.specialsCollected);
			// three popped, and the fallen ball scores too (the item does not)
			assertEquals(40, Level.score);
		}
	}

	@Test
	public void bombFireAndRainbowBallsWhenHit() throws Exception {
		PuzzleBoard b = emptyBoard();
		synchronized (Game.class) {
			int limit = b.scenario.ballLimit;
			// the bomb removes itself and costs 5 balls, at most up to the limit
			b.cells[0][0] = 11;
			shoot(b, 2, 0, 0, 1, 0);
			assertEquals(0, b.cells[0][0]);
			assertEquals(2, b.cells[1][0]);
			// The bomb's cost is added to ballsUsed, here 0 + 5.
			assertEquals(5, Level.ballsUsed);
			b.cells[5][0] = 11;
			Level.ballsUsed = limit - 2;
			shoot(b, 2, 5, 0, 6, 0);
			// This would be limit - 2 + 5; it is capped at the limit.
			assertEquals(limit, Level.ballsUsed);
			// Reaching the limit loses the level.
			assertEquals(-1, b.requestResult());
			Level.ballsUsed = 0;

			// fire clears its whole row, collecting the items in it
			clear(b);
			b.cells[0][0] = 3;
			b.cells[2][0] = 3;
			b.cells[0][1] = 4;
			b.cells[1][1] = 10;
			b.cells[2][1] = 12;
			b.cells[3][1] = 5;
			b.cells[4][1] = 8;
			int score = Level.score;
			// The shot hits (1,1) and sticks at (1,2) below it.
			shoot(b, 6, 1, 1, 1, 2);
			for (int col = 0; col < b.width; col++)
				assertEquals("row 1, column " + col, 0, b.cells[col][1]);
			// Row 0 is untouched by the fire.
			assertEquals(3, b.cells[0][0]);
			assertEquals(3, b.cells[2][0]);
			assertEquals(1, Level.specialsCollected);
			assertTrue(Level.score > score);

			// the rainbow removes every ball of the shot's colour
			clear(b);
			b.cells[0][0] = 9;
			b.cells[4][0] = 2;
			b.cells[8][0] = 3;
			b.cells[8][1] = 2;
			shoot(b, 2, 0, 0, 1, 0);
			// The shot of colour 2 hit (0,0); every colour 2 ball goes, the stuck one included.
			assertEquals(0, b.cells[0][0] + b.cells[1][0] + b.cells[4][0] + b.cells[8][1]);
			assertEquals(3, b.cells[8][0]);
		}
	}

	@Test
	public void aShotWithNoFreePlaceBesideTheBallItHitIsLost() throws Exception {
		PuzzleBoard b = emptyBoard();
		synchronized (Game.class) {
			// No map rows are left, so the board's first row is the top.
			b.scenario.scrollOffset = -1;
			// every place beside (1,0) is taken, a bomb among them
			b.cells[0][0] = 11;
			b.cells[1][0] = 2;
			b.cells[2][0] = 3;
			b.cells[0][1] = 4;
			b.cells[1][1] = 5;
			shoot(b, 2, 1, 0, 1, 1);
			assertEquals(5, b.countCells());
			assertEquals(11, b.cells[0][0]);
			// The lost shot uses no ball and does not set off the bomb.
			assertEquals(0, Level.ballsUsed);
		}
	}

	@Test
	public void theTopRowHoldsTheBallsThatReachItWhereTheyReachIt() throws Exception {
		PuzzleBoard b = emptyBoard();
		synchronized (Game.class) {
			// the map's rows used up: the board's first row is the top
			b.scenario.scrollOffset = -1;
			b.evenStart = true;
			// a ball crossing the top in one step sticks where it crossed it, by column 2, not 5
			Ball ball = new Ball();
			ball.color = 2;
			ball.x = 60;
			ball.y = b.getTopY() + 10;
			ball.aim(61, ball.y - 1);
			ball.update(149);
			assertEquals(2, b.cells[2][0]);
			assertEquals(0, b.cells[5][0]);
			// it hangs from the top, and a ball below that hangs from nothing falls
			b.cells[5][1] = 4;
			shoot(b, 3, 2, 0, 3, 0);
			assertEquals(2, b.cells[2][0]);
			assertEquals(3, b.cells[3][0]);
			assertEquals(0, b.cells[5][1]);

			// with rows of the map left, the top row is the map's: a ball takes the free place nearest to it
			clear(b);
			b.scenario.scrollOffset = 2;
			for (int col = 0; col < b.width; col++)
				b.scenario.topCells[col][0] = b.scenario.topCells[col][1] = 0;
			b.scenario.topCells[4][1] = 3;
			Point target = new Point();
			b.computeCellCenter(4, -2, target);
			b.attachToTopRow((char) 2, target.x, target.y);
			assertEquals(3, b.scenario.topCells[4][1]);
			assertEquals(2, b.scenario.topCells[3][1]);
		}
	}

	@Test
	public void aMapReadsAlikeWithEitherLineEndAndGivesItsTimeLimit() {
		Scenario crlf = new Scenario(), lf = new Scenario();
		assertEquals(1, crlf.loadScenario("/map_1.txt"));
		// map_1 with LF line ends and a time limit of 45
		assertEquals(1, lf.loadScenario("/map_lf.txt"));
		assertEquals(10, crlf.timeLimit);
		assertEquals(45, lf.timeLimit);
		assertEquals(10, lf.ballLimit);
		assertEquals(crlf.twoStarScore, lf.twoStarScore);
		assertEquals(crlf.threeStarScore, lf.threeStarScore);
		assertEquals(crlf.scrollOffset, lf.scrollOffset);
		assertEquals(crlf.specialCount, lf.specialCount);
		assertArrayEquals(crlf.ballTypes, lf.ballTypes);
		for (int col = 0; col < 10; col++)
			assertArrayEquals(crlf.topCells[col], lf.topCells[col]);
	}

	@Test
	public void starsOnAWinTheLimitLosesOtherwiseNoResult() throws Exception {
		PuzzleBoard b = emptyBoard();
		synchronized (Game.class) {
			Scenario s = b.scenario; // map_1: 1 item, 2 stars at 30, 3 stars at 100, 10 balls
			CareerData.records[0].score = 0;
			Level.ballsUsed = s.ballLimit - 1;
			// One ball left with the item still on the board gives no result yet.
			assertEquals(0, b.requestResult());
			Level.ballsUsed = s.ballLimit;
			assertEquals(-1, b.requestResult());

			// all items collected wins, even with the last ball
			Level.specialsCollected = s.specialCount;
			Level.score = s.twoStarScore - 1;
			assertEquals(1, b.requestResult());
			// The record holds the stars: 1 below the two-star score.
			assertEquals(1, CareerData.records[0].score);
			Level.score = s.twoStarScore;
			b.requestResult();
			assertEquals(2, CareerData.records[0].score);
			Level.score = s.threeStarScore;
			b.requestResult();
			assertEquals(3, CareerData.records[0].score);
			// a poorer win keeps the record
			Level.score = 0;
			// The win still counts, though the record is not lowered.
			assertEquals(1, b.requestResult());
			assertEquals(3, CareerData.records[0].score);

			// the record is the played level's: galaxy 2, level 3
			GameLogic.stage = 2;
			GameLogic.step = 3;
			// The index is (stage - 1) * 10 + (step - 1): galaxy 2, level 3 gives 12.
			CareerData.records[12].score = 0;
			b.requestResult();
			assertEquals(1, CareerData.records[12].score);
			// the paused game is still drawn with level 1's images
			GameLogic.stage = 1;
			GameLogic.step = 1;
		}
	}

	@Test
	public void galaxiesOpenByTotalStarsAndLevelsByTheLevelBefore() throws Exception {
		synchronized (Game.class) {
			for (int i = 0; i < CareerData.records.length; i++)
				CareerData.records[i].score = 0;
			CareerData.records[0].score = 3;
			CareerData.records[1].score = 3;
			CareerData.records[2].score = 3;
			ScreenManager.setScreen(new GalaxySelectScreen());
		}
		assertTrue("galaxy 1 is open", okEnabled());
		// galaxy 2 needs 10 stars: with 9 it stays shut
		press(RIGHT);
		Screen galaxies = ScreenManager.getCurrent();
		assertFalse(okEnabled());
		press(FIRE);
		assertSame(galaxies, ScreenManager.getCurrent());

		synchronized (Game.class) {
			// Level 4 of galaxy 1 brings the total to 10.
			CareerData.records[3].score = 1;
		}
		// Moving away and back makes the screen check the galaxy's lock again.
		press(LEFT);
		press(RIGHT);
		assertTrue(okEnabled());
		press(FIRE);
		waitForScreen(LevelSelectScreen.class);
		assertEquals(2, GameLogic.stage);

		// the first level of a galaxy is open, though the galaxy before ends without stars
		assertTrue(okEnabled());
		// the next one waits for stars on the first; the first one's image is let go
		Sprite shown = ImageLoader.load("/menu/level_unlocked_2.png");
		press(RIGHT);
		Screen levels = ScreenManager.getCurrent();
		assertFalse(okEnabled());
		// A new object means the earlier image was released and loaded again.
		assertNotSame(shown, ImageLoader.load("/menu/level_unlocked_2.png"));
		press(FIRE);
		assertSame(levels, ScreenManager.getCurrent());

		synchronized (Game.class) {
			// Index 10 is galaxy 2, level 1.
			CareerData.records[10].score = 1;
		}
		press(LEFT);
		press(RIGHT);
		assertTrue(okEnabled());
		press(FIRE);
		waitForPlay();
		assertEquals(2, GameLogic.stage);
		assertEquals(2, GameLogic.step);
	}

	// the shown screen's OK button can be used
	private static boolean okEnabled() {
		synchronized (Game.class) {
			return ScreenManager.getCurrent().findItem(ScreenManager.okButtonId).isEnabled();
		}
	}

	// level 1 started afresh (as the galaxy selection starts the adventure), then the game loop paused and the board emptied
	private static PuzzleBoard emptyBoard() throws Exception {
		synchronized (Game.class) {
			GameLogic.modeType = 1;
			GameLogic.levelIndex = -1;
			GameLogic.stage = 1;
			GameLogic.step = 1;
			ScreenManager.setScreen(new PlayScreen());
		}
		waitForPlay();
		synchronized (Game.class) {
			// Paused so that the frame loop leaves the board alone while the test changes it.
			GameLogic.paused = true;
			clear(GameLogic.board);
			return GameLogic.board;
		}
	}

	/**
	 * Only the board's cells are emptied; the scenario's top rows keep the map's balls.
	 */
	private static void clear(PuzzleBoard b) {
		for (int col = 0; col < b.width; col++)
			for (int row = 0; row < b.height; row++)
				b.cells[col][row] = 0;
	}

	// a ball of a colour that hit the ball at (col,row) sticks at (toCol,toRow), and the board settles
	private static void shoot(PuzzleBoard b, int color, int col, int row, int toCol, int toRow) {
		Point target = new Point();
		b.computeCellCenter(toCol, toRow, target);
		b.attachPiece((char) color, target.x, target.y, col, row);
		// One update of 60 lets the board settle the pops and falls the attach set off.
		b.update(60);
	}
}
