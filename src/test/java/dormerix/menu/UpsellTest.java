package dormerix.menu;

import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

import dormerix.core.Game;
import dormerix.core.GameHarness;

/**
 * The upsell edition: its "more games" item hands the upsell URL to the phone, and its survival
 * item opens the survival chooser.
 */
public class UpsellTest extends GameHarness {
	@BeforeClass
	public static void startEmulator() throws Exception {
		// The upsell descriptor sets the edition flags checked below.
		start("--propertiesjad", "editions/upsell.jad");
	}

	@Test
	public void moreGamesItemHandsItsUrlToThePhone() throws Exception {
		assertTrue(Game.hasUpsell);
		assertTrue(Game.isFullVersion);
		final List<String> requests = new Vector<String>();
		// Every message the emulator shows is recorded, and the phone's request arrives as one of
		// them.
		Message.addListener((level, title, text, cause) -> requests.add(text));

		toMainMenu();

		// The second main menu item is "more games".
		press(DOWN);
		press(FIRE);
		waitForScreen(UpsellDialog.class);
		press(SOFT_RIGHT);
		waitForScreen(MainMenu.class);
		// Backing out of the dialog asks nothing of the phone.
		assertTrue(requests.isEmpty());

		press(DOWN);
		press(FIRE);
		waitForScreen(UpsellDialog.class);
		press(FIRE);
		waitForScreen(MainMenu.class);
		// the URL of the edition's descriptor
		waitFor("the phone's request", () -> requests.toString().contains("http://localhost/dormerix/more-games"));
		// The game keeps running after the request.
		assertTrue(Game.running);
	}

	@Test
	public void survivalItemOpensTheChooser() throws Exception {
		toMainMenu();
		press(DOWN);
		press(DOWN);
		press(FIRE);
		waitForScreen(StartGameScreen.class);
		press(SOFT_RIGHT);
		waitForScreen(MainMenu.class);
	}
}
