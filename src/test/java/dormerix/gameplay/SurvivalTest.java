package dormerix.gameplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import dormerix.core.Game;
import dormerix.core.GameHarness;
import dormerix.menu.MainMenu;
import dormerix.menu.ModeSelectScreen;
import dormerix.menu.ScoreScreen;
import dormerix.menu.StartGameScreen;
import dormerix.ui.ScreenManager;

/**
 * The survival job: classic, timed and zen games from the main menu to the score screen.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the first test starts from the fresh start
public class SurvivalTest extends GameHarness {

	@Test
	public void playsATimedGameToTheScoreScreen() throws Exception {
		toMainMenu();

		press(DOWN);
		press(FIRE);
		waitForScreen(StartGameScreen.class);
		press(DOWN);
		press(FIRE);
		waitForScreen(ModeSelectScreen.class);
		press(FIRE);
		waitForPlay();
		// The second main menu item, then the second start item and the first mode, give a timed
		// game; survival has levelIndex 0.
		assertTrue(GameLogic.isTimedMode() && GameLogic.levelIndex == 0);

		// The wait for the shot makes sure the game is running before its state is changed.
		press('5');
		waitFor("the ball fired", new Callable<Boolean>() {
			public Boolean call() {
				return Level.ballsUsed == 1;
			}
		});

		synchronized (Game.class) {
			Level.score += 70; // a popped group, to tell the record from none
			// With no time left, the timed game ends.
			Level.timeLeft = 0;
		}
		waitForScreen(ScoreScreen.class);
		int score = Level.score;
		assertEquals(score, CareerData.timedRecords[0][0]);
		synchronized (Game.class) { // the record was saved
			// A different value is put in memory, so if load gives the score back, it came from
			// the store.
			CareerData.timedRecords[0][0] = 12345;
			CareerData.load();
		}
		assertEquals(score, CareerData.timedRecords[0][0]);

		press(FIRE);
		waitForScreen(ModeSelectScreen.class);
		// Back on the mode chooser, the timed mode type (3) is still chosen.
		assertEquals(3, GameLogic.modeType);
	}

	@Test
	public void rulesOfRowsBarZenAndRecords() throws Exception {
		// (a) row files: an even number of lines, even lines of 19 characters, odd ones of 20
		Scenario rows = new Scenario();
		// A file that is read gives 1 and a rejected one gives 0; this file has rows of 10 and
		// starts scrolled by 9.
		assertEquals(1, rows.loadScenarioRows("/timed_1.txt"));
		assertEquals(10, rows.rowSize);
		assertEquals(9, rows.scrollOffset);
		assertEquals(1, rows.topCells[9][1]); // an odd line is read one character further
		Scenario lfRows = new Scenario(); // timed_1 with LF line ends
		assertEquals(1, lfRows.loadScenarioRows("/rows_lf.txt"));
		for (int col = 0; col < 10; col++)
			assertArrayEquals(rows.topCells[col], lfRows.topCells[col]);
		assertEquals(0, new Scenario().loadScenarioRows("/rows_odd.txt"));
		assertEquals(0, new Scenario().loadScenarioRows("/rows_short.txt"));

		// (b) the classic bar drains faster later, refills up to full, and empties
		synchronized (Game.class) {
			// Both bars load alike, then late is run for 120 s until it is empty.
			TimeBar fresh = new TimeBar(), late = new TimeBar();
			fresh.load();
			late.load();
			late.advance(120000);
			assertTrue(late.isEmpty());
			for (int i = 0; i < 300; i++)
				late.refill(2);
			assertFalse(late.isEmpty());
			int freshSeconds = secondsToEmpty(fresh), lateSeconds = secondsToEmpty(late);
			// On failure, the message shows both times.
			assertTrue(freshSeconds + " s then " + lateSeconds + " s", lateSeconds < freshSeconds);
		}
		// an empty bar ends a classic game
		startMode(0);
		assertTrue(GameLogic.isClassicMode());
		synchronized (Game.class) { // drained frame by frame, as about 50 s of play
			// The bar is drained in 30 ms steps, as the frames of a game would drain it.
			while (!GameLogic.countdown.isEmpty())
				GameLogic.countdown.advance(30);
		}
		waitForScreen(ScoreScreen.class);

		// (c) zen drops a pair of rows after 30 s, and does not end when its time is up
		startMode(2);
		assertTrue(GameLogic.isEndlessMode());
		synchronized (Game.class) {
			// The game is paused so the frame loop does not move the board while the test steps
			// it.
			GameLogic.paused = true;
			PuzzleBoard board = GameLogic.board;
			int offset = board.scenario.scrollOffset;
			char[] top = new char[10];
			for (int i = 0; i < 10; i++)
				top[i] = board.cells[i][0];
			// 30000 ms drops two rows, so the offset falls by 2 and the old top row is now row 2.
			board.update(30000);
			assertEquals(offset - 2, board.scenario.scrollOffset);
			for (int i = 0; i < 10; i++)
				assertEquals(top[i], board.cells[i][2]);
			GameLogic.paused = false;
			Level.timeLeft = 0;
		}
		final int played = Level.timeElapsed;
		// This waits 2.5 s of game time past the end, or for any screen; a screen would mean zen
		// ended.
		waitFor("the end delay", new Callable<Boolean>() {
			public Boolean call() {
				return Level.timeElapsed > played + 2500 || ScreenManager.getCurrent() != null;
			}
		});
		assertNull(ScreenManager.getCurrent());
		assertFalse(GameLogic.gameOver);

		// (d) a best score (and longest time) is kept only when beaten, in its mode's slots
		int[][][] slots = { CareerData.classicRecords, CareerData.timedRecords, CareerData.zenRecords };
		synchronized (Game.class) {
			// Modes 2, 3 and 4 keep their records in slot mode - 2: classic, timed, zen.
			for (int mode = 2; mode <= 4; mode++) {
				for (int s = 0; s < 3; s++)
					slots[s][0] = new int[] { 500, 50000 };
				GameLogic.modeType = mode;
				// A lower score and a shorter time leave every slot as it was.
				Level.score = 400;
				Level.timeElapsed = 40000;
				new ScoreScreen();
				for (int s = 0; s < 3; s++)
					assertArrayEquals(new int[] { 500, 50000 }, slots[s][0]);
				Level.score = 600;
				Level.timeElapsed = 60000;
				new ScoreScreen();
				for (int s = 0; s < 3; s++) {
					int[] expected = { 500, 50000 };
					if (s == mode - 2)
						expected = new int[] { 600, mode == 3 ? 50000 : 60000 };
					assertArrayEquals("mode " + mode + " slot " + s, expected, slots[s][0]);
				}
			}
		}
	}

	@Test
	public void timedModesShowAndKeepEachTheirOwnRecord() throws Exception {
		synchronized (Game.class) {
			// The values 100, 200 and 300 tell which slot each mode's screen read.
			for (int i = 0; i < 3; i++)
				CareerData.timedRecords[i][0] = 100 * (i + 1);
		}
		show(new StartGameScreen());
		press(DOWN);
		press(FIRE);
		waitForScreen(ModeSelectScreen.class);
		// each timed mode shows its own best score
		String title = null;
		for (int i = 0; i < 3; i++) {
			// Each RIGHT moves to the next mode; this stops at "Timed 2" after at most three
			// presses.
			press(RIGHT);
			List<String> texts = PersistenceTest.textsDrawnUntil("a mode's best score",
					drawn -> drawn.toString().contains("Best score:")); // the Vector's own lock
			for (int mode = 1; mode <= 3; mode++)
				if (texts.contains("Timed " + mode)) {
					title = "Timed " + mode;
					assertTrue(texts.toString(), texts.contains("Best score: " + 100 * mode));
				}
			if ("Timed 2".equals(title))
				break;
		}
		assertEquals("Timed 2", title);

		// the second mode's game keeps its record in the second slot
		press(FIRE);
		waitForPlay();
		synchronized (Game.class) {
			Level.score = 250;
			Level.timeLeft = 0;
		}
		waitForScreen(ScoreScreen.class);
		// Only the second slot changed.
		assertEquals(100, CareerData.timedRecords[0][0]);
		assertEquals(250, CareerData.timedRecords[1][0]);
		assertEquals(300, CareerData.timedRecords[2][0]);
	}

	// 1000 ms steps until the bar is empty
	private static int secondsToEmpty(TimeBar bar) {
		int seconds = 0;
		// The 1000 s cap makes a bar that never empties fail at the assert instead of hanging.
		while (!bar.isEmpty() && seconds < 1000) {
			bar.advance(1000);
			seconds++;
		}
		assertTrue(bar.isEmpty());
		return seconds;
	}

	// a survival game of the mode at this item of the start game screen
	private static void startMode(int item) throws Exception {
		show(new StartGameScreen());
		for (int i = 0; i < item; i++)
			press(DOWN);
		press(FIRE);
		waitForScreen(ModeSelectScreen.class);
		press(FIRE);
		waitForPlay();
	}
}
