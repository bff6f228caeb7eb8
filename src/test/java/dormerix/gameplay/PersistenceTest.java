/*
 * Tests that the settings, career and achievement record stores read back what was saved, that
 * missing or one-byte stores give the defaults, and that the achievement rules unlock at their
 * thresholds. Each test changes the game's static state under the Game.class lock, which the
 * harness treats as the game loop's lock. The method order is fixed by name, so the popup test,
 * whose name sorts first, runs before the others unlock anything. To see a popup, TextRecorder
 * stands in for the renderer's Graphics and collects the strings the game draws.
 */
package dormerix.gameplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;
import java.util.function.Predicate;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import dormerix.core.Game;
import dormerix.core.GameHarness;
import dormerix.graphics.Renderer;
import dormerix.menu.LevelWonScreen;
import dormerix.system.Application;
import dormerix.system.OptionsScreen;
import dormerix.system.SoundManager;

/**
 * The record stores (settings, career, achievements) and the rules that unlock achievements.
 */
// the popup test first: a popup waits while another is shown
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PersistenceTest extends GameHarness {
	/**
	 * The names of the three record stores that the tests delete and damage.
	 */
	static final String SETTINGS = "Configuration", CAREER = "UserCareer", ACHIEVEMENTS = "Achievements";
	/**
	 * One hour in milliseconds (60 * 60 * 1000), the unit the survival test passes to addPlayTime.
	 */
	static final int HOUR = 3600000;

	/**
	 * A missing store is not an error, so a test can start from no store whatever ran before it.
	 */
	static void delete(String store) throws Exception {
		try {
			RecordStore.deleteRecordStore(store);
		} catch (RecordStoreNotFoundException e) {
			// already missing
		}
	}

	// a store whose record is one byte
	static void damage(String store) throws Exception {
		// Deleting first leaves the new store holding only the one-byte record; openRecordStore
		// with true would otherwise reopen the old store and add to its records.
		delete(store);
		RecordStore records = RecordStore.openRecordStore(store, true);
		records.addRecord(new byte[] { 1 }, 0, 1);
		records.closeRecordStore();
	}

	/**
	 * Each call reports one finished cleaning, with the argument 3, so count calls in a row grow
	 * the listener's combo.
	 */
	static void cleanings(BoardEventListener listener, int count) {
		for (int i = 0; i < count; i++)
			listener.onCleaningDestroyedFinished(3);
	}

	// the texts the game writes on the screen
	static class TextRecorder extends Graphics {
		/**
		 * Every string from every frame drawn while this recorder is installed, in order and never
		 * cleared, so the predicate sees all of them.
		 */
		final List<String> texts = new Vector<String>();

		public void drawString(String text, int x, int y, int anchor) {
			texts.add(text);
		}

		// nothing else is drawn
		public void setColor(int color) {
		}

		public void setFont(Font font) {
		}

		public void setClip(int x, int y, int width, int height) {
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void drawImage(Image image, int x, int y, int anchor) {
		}

		public void drawRegion(Image image, int sx, int sy, int w, int h, int t, int x, int y, int anchor) {
		}
	}

	// the texts of the frames drawn until they hold what is waited for
	static List<String> textsDrawnUntil(String what, Predicate<List<String>> shown) throws Exception {
		// Installed under the lock so the game loop does not draw while the Graphics is being
		// swapped.
		final TextRecorder screen = new TextRecorder();
		synchronized (Game.class) {
			Renderer.setGraphics(screen);
		}
		try {
			waitFor(what, () -> shown.test(screen.texts));
		} finally {
			synchronized (Game.class) {
				Renderer.setGraphics(Application.gameCanvas.obtainGraphics());
			}
		}
		return screen.texts;
	}

	static void waitForPopup(int achievement) throws Exception {
		// Looked up in the current language, so the header matches whatever language earlier code
		// set.
		final String header = Game.texts.getText(OptionsScreen.languageIndex, "TID_ACHIEVEMENT_HEADER_" + achievement);
		textsDrawnUntil("the popup " + header, texts -> texts.contains(header));
	}

	@Test
	public void anUnlockShowsItsPopupAndTheNextWaitsItsTurn() throws Exception {
		synchronized (Game.class) {
			AchievementStore.reset();
			AchievementStore.unlock(2);
			AchievementStore.unlock(3);
		}
		// The second wait uses a new recorder that starts after achievement 2's header was seen,
		// so it checks that popup 3 is shown after popup 2.
		waitForPopup(2);
		waitForPopup(3);
	}

	@Test
	public void eachStoreIsReadBackAsWritten() throws Exception {
		synchronized (Game.class) {
			OptionsScreen.languageIndex = 3;
			SoundManager.currentVolume = 0;
			OptionsScreen.saveSettings();
			// Changed before loading, so the assertions prove the values came from the store.
			OptionsScreen.languageIndex = 0;
			SoundManager.currentVolume = SoundManager.maxVolume;
			assertTrue(OptionsScreen.loadSettings());
			assertEquals(3, OptionsScreen.languageIndex);
			assertEquals(0, SoundManager.currentVolume);

			CareerData.reset();
			CareerData.records[7].score = 2;
			CareerData.records[7].bestTime = 1234;
			CareerData.zenRecords[2][1] = 5;
			CareerData.modeUnlocked[2][2] = true;
			CareerData.save();
			// Cleared between save and load, so only the store can bring the values back.
			CareerData.reset();
			CareerData.load();
			assertEquals(2, CareerData.records[7].score);
			assertEquals(1234, CareerData.records[7].bestTime);
			assertEquals(5, CareerData.zenRecords[2][1]);
			assertTrue(CareerData.modeUnlocked[2][2]);

			AchievementStore.reset();
			AchievementStore.unlock(6);
			AchievementStore.save();
			AchievementStore.reset();
			AchievementStore.load();
			assertTrue(AchievementStore.isUnlocked(6));
		}
	}

	@Test
	public void missingOrDamagedStoresGiveTheDefaults() throws Exception {
		synchronized (Game.class) {
			for (String store : new String[] { SETTINGS, CAREER, ACHIEVEMENTS })
				delete(store);
			assertFalse(OptionsScreen.loadSettings());
			CareerData.reset();
			CareerData.load();
			assertEquals(0, CareerData.records[7].score);
			assertTrue(CareerData.modeUnlocked[1][0]);
			AchievementStore.reset();
			AchievementStore.load();
			assertFalse(AchievementStore.isUnlocked(6));

			damage(SETTINGS);
			assertFalse(OptionsScreen.loadSettings());
			damage(CAREER);
			// Set away from the defaults, so the assertions prove that loading the damaged store
			// reset them.
			CareerData.records[7].score = 2;
			CareerData.modeUnlocked[1][0] = false;
			CareerData.load();
			assertEquals(0, CareerData.records[7].score);
			assertTrue(CareerData.modeUnlocked[1][0]);
			damage(ACHIEVEMENTS);
			// Unlocked before loading, so the result shows that loading a damaged store clears
			// unlocks held in memory.
			AchievementStore.unlock(6);
			AchievementStore.load();
			assertFalse(AchievementStore.isUnlocked(6));
			assertFalse(AchievementStore.isUnlocked(0));
		}
	}

	@Test
	public void combosOf5And10Unlock2And3() throws Exception {
		synchronized (Game.class) {
			AchievementStore.reset();
			BoardEventListener listener = new BoardEventListener();
			// a shot without a match breaks the combo
			cleanings(listener, 4);
			// The combo is four, then the miss, then four, which is not five in a row; the fifth
			// in a row unlocks 2, and four more plus one, ten in all, unlock 3.
			listener.onShootWithoutMatch();
			cleanings(listener, 4);
			assertFalse(AchievementStore.isUnlocked(2));
			cleanings(listener, 1);
			assertTrue(AchievementStore.isUnlocked(2));
			cleanings(listener, 4);
			assertFalse(AchievementStore.isUnlocked(3));
			cleanings(listener, 1);
			assertTrue(AchievementStore.isUnlocked(3));
		}
	}

	@Test
	public void hundredMatchesInTheAdventureUnlock4() throws Exception {
		synchronized (Game.class) {
			AchievementStore.reset();
			try {
				// Level index 0 is survival. The finally block puts back -1, the adventure value,
				// even if an assertion fails.
				GameLogic.levelIndex = 0; // survival: not counted
				for (int i = 0; i < 100; i++)
					AchievementStore.onBubbleCleaned();
				assertFalse(AchievementStore.isUnlocked(4));
				GameLogic.levelIndex = -1;
				for (int i = 0; i < 99; i++)
					AchievementStore.onBubbleCleaned();
				assertFalse(AchievementStore.isUnlocked(4));
				AchievementStore.onBubbleCleaned();
				assertTrue(AchievementStore.isUnlocked(4));
			} finally {
				GameLogic.levelIndex = -1;
			}
		}
	}

	@Test
	public void survivalHoursUnlock11To13() throws Exception {
		synchronized (Game.class) {
			AchievementStore.reset();
			int[] hours = { 1, 4, 8 };
			for (int i = 0; i < 3; i++) {
				int before = i == 0 ? 0 : hours[i - 1];
				// The thresholds add up: for i = 1 this adds (4 - 1) hours minus 1 ms, which
				// brings the total to 4 hours less 1 ms, short of achievement 12 until one more ms
				// is added.
				AchievementStore.addPlayTime((hours[i] - before) * HOUR - 1);
				assertFalse(AchievementStore.isUnlocked(11 + i));
				AchievementStore.addPlayTime(1);
				assertTrue(AchievementStore.isUnlocked(11 + i));
			}
		}
	}

	@Test
	public void levelWinsOpeningTheSecondAndThirdGalaxiesUnlock9And8() throws Exception {
		synchronized (Game.class) {
			CareerData.reset();
			AchievementStore.reset();
			for (int i = 0; i < 3; i++)
				CareerData.records[i].score = 3;
			// Building the screen checks the achievements. Three levels at 3 stars make 9 stars,
			// too few; record 3 at 1 star makes 10. Records 4 to 8 at 3 stars each then bring the
			// total to 25.
			new LevelWonScreen();
			assertFalse(AchievementStore.isUnlocked(9));
			CareerData.records[3].score = 1;
			new LevelWonScreen();
			assertTrue(AchievementStore.isUnlocked(9));
			assertFalse(AchievementStore.isUnlocked(8));
			// 25 stars open the third
			for (int i = 4; i < 9; i++)
				CareerData.records[i].score = 3;
			new LevelWonScreen();
			assertTrue(AchievementStore.isUnlocked(8));
			// Cleared again so that later tests start from an empty career.
			CareerData.reset();
		}
	}
}
