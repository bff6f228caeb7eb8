package dormerix.menu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

import dormerix.core.Game;
import dormerix.core.GameHarness;

/**
 * The demo edition: its first main menu item offers the full version and hands its URL to the phone;
 * its play item shows the trial notice, and its survival item opens the survival chooser.
 */
public class DemoTest extends GameHarness {
	@BeforeClass
	public static void startEmulator() throws Exception {
		// The demo descriptor sets the edition flags checked below.
		start("--propertiesjad", "editions/demo.jad");
	}

	@Test
	public void demoItemAsksThenHandsTheFullVersionUrlToThePhone() throws Exception {
		assertTrue(Game.isDemo);
		assertFalse(Game.isFullVersion);
		final List<String> requests = new Vector<String>();
		// Every message the emulator shows is recorded, and the phone's request arrives as one of
		// them.
		Message.addListener((level, title, text, cause) -> requests.add(text));

		toMainMenu();

		// back, and "no", return to the main menu
		press(FIRE);
		waitForScreen(BuyConfirmMenu.class);
		press(SOFT_RIGHT);
		waitForScreen(MainMenu.class);
		press(FIRE);
		waitForScreen(BuyConfirmMenu.class);
		press(FIRE);
		waitForScreen(MainMenu.class);

		// "yes" opens the dialog; its back returns to the question
		press(FIRE);
		waitForScreen(BuyConfirmMenu.class);
		// DOWN picks "yes"; FIRE alone picks "no".
		press(DOWN);
		press(FIRE);
		waitForScreen(BuyFullDialog.class);
		press(SOFT_RIGHT);
		waitForScreen(BuyConfirmMenu.class);
		press(DOWN);
		press(FIRE);
		waitForScreen(BuyFullDialog.class);
		// Nothing is asked of the phone before OK.
		assertTrue(requests.isEmpty());

		// OK: the phone is asked to open the URL; MicroEmulator answers false
		press(FIRE);
		waitForScreen(MainMenu.class);
		// the URL of the edition's descriptor
		waitFor("the phone's request", () -> requests.toString().contains("http://localhost/dormerix/full-version"));
		// The phone refusing the request does not stop the game.
		assertTrue(Game.running);
		assertTrue(Game.isDemo);
	}

	@Test
	public void playItemShowsTheTrialNoticeAndSurvivalOpensTheChooser() throws Exception {
		toMainMenu();

		// the second item: the trial notice; its back returns to the main menu
		press(DOWN);
		press(FIRE);
		waitForScreen(TrialNoticeMenu.class);
		press(SOFT_RIGHT);
		waitForScreen(MainMenu.class);

		// the third item: the survival chooser
		press(DOWN);
		press(DOWN);
		press(FIRE);
		waitForScreen(StartGameScreen.class);
		press(SOFT_RIGHT);
		waitForScreen(MainMenu.class);
	}
}
