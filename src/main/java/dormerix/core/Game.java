package dormerix.core;

import dormerix.engine.BaseEngine;
import dormerix.gameplay.AchievementPopup;
import dormerix.gameplay.AchievementStore;
import dormerix.gameplay.CareerData;
import dormerix.gameplay.GameEngine;
import dormerix.gameplay.HitEffect;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.menu.LanguageMenu;
import dormerix.menu.LogoScreen;
import dormerix.menu.MainMenu;
import dormerix.menu.PauseMenu;
import dormerix.system.Application;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.system.SoundManager;
import dormerix.ui.Notification;
import dormerix.ui.Screen;
import dormerix.ui.ScreenManager;

/**
 * The game's state and its frame loop: the shown screen, else while playing the engine.
 */
public final class Game {
	/**
	 * The texts are read from here at the start and again whenever the language changes.
	 */
	public static final String TEXTS_PATH = "/gameTexts.EEE";
	public static final String MUSIC_PATH = "/antigravity.mid";

	// states: menus, playing
	public static final int STATE_MENU = 3, STATE_PLAYING = 4;

	/**
	 * Read by each screen when it is constructed, so they must be set before the first screen is
	 * made.
	 */
	public static int screenWidth, screenHeight;
	public static int state = STATE_MENU;
	public static boolean running = true;
	// the frame loop waits while the MIDlet is paused or hidden
	public static boolean startPending = false;
	// milliseconds since the last frame
	public static long frameDelta = 0;
	public static boolean hasPointer = false;

	public static TextEngine texts;
	public static GameFont font;
	public static SoundManager sound;
	public static BaseEngine engine;

	// kept in the settings record
	public static int sensitivity = 0, platform = 0;

	// the soft key that pauses a game, under the pause button
	public static int menuKey = MainCanvas.SOFT_RIGHT;

	// the edition, from the MIDlet's attributes
	public static boolean isDemo, isFullVersion, hasUpsell;
	public static String fullVersionUrl, upsellUrl;

	/**
	 * Starts at 0, so the first frameDelta would span the whole epoch; initialize ends with
	 * refresh to prevent that.
	 */
	private static long lastTick = 0;

	public static void initialize() {
		Application app = Application.getInstance();
		isDemo = app.getBooleanProperty("Dormerix-Demo", false);
		isFullVersion = !isDemo;
		hasUpsell = app.getBooleanProperty("Dormerix-Upsell", false);
		fullVersionUrl = app.getPropertyOrDefault("Dormerix-Full-Version-URL", "");
		upsellUrl = app.getPropertyOrDefault("Dormerix-Upsell-URL", "");

		// Settings load first because the texts below are picked by the languageIndex they
		// restore.
		boolean settingsKept = OptionsScreen.loadSettings();
		texts = TextEngine.load(TEXTS_PATH, OptionsScreen.languageIndex);
		font = new GameFont();
		sound = new SoundManager();
		// A saved volume of 0 starts the game with sound off.
		if (SoundManager.currentVolume == 0)
			sound.disableSound();
		OptionsScreen.soundEnabled = sound.isSoundEnabled();
		ImageCache.loadImages();

		// The engine exists before any screen, so a screen's null check can fall back to it.
		engine = new GameEngine();
		engine.start();

		// the language and sound are asked at the first start only
		ScreenManager.setScreen(settingsKept ? new LogoScreen() : new LanguageMenu());
		refresh();
	}

	/**
	 * The update and the drawing run under the Game.class lock, the same lock the canvas takes for
	 * input, so a key never lands mid-frame; the repaint runs outside it.
	 */
	public static void tick() {
		synchronized (Game.class) {
			long now = System.currentTimeMillis();
			// lastTick moves on even while paused, so the first frame after a pause does not get
			// the whole pause as its delta.
			frameDelta = now - lastTick;
			lastTick = now;
			if (startPending)
				return;
			float seconds = frameDelta / 1000.0f;

			Screen screen = ScreenManager.getCurrent();
			if (screen != null)
				screen.update(seconds);
			else if (state == STATE_PLAYING)
				engine.tick(frameDelta);

			Renderer.setColor(0);
			Renderer.fillRect(0, 0, screenWidth, screenHeight);
			// Read again because update may have opened or closed a screen.
			screen = ScreenManager.getCurrent();
			if (screen != null) {
				screen.draw();
				screen.paint();
				screen.drawButtons();
			} else if (state == STATE_PLAYING) {
				engine.render();
			}
			Notification.update(seconds);
			AchievementPopup.update();
			Notification.draw();
		}
		Renderer.repaint();
	}

	public static void pause() {
		startPending = true;
	}

	public static void resume() {
		startPending = false;
		refresh();
	}

	public static void shutdown() {
		OptionsScreen.saveSettings();
		CareerData.save();
		AchievementStore.save();
		if (sound != null)
			sound.stopAllSounds();
	}

	public static void openPauseMenu() {
		ScreenManager.setScreen(new PauseMenu());
	}

	public static void showMenu() {
		// A screen closed after this point leaves the engine idle, since it only ticks in
		// STATE_PLAYING.
		state = STATE_MENU;
		ScreenManager.setScreen(new MainMenu());
	}

	// the start flow ends in the main menu
	public static void onSplashDone() {
		OptionsScreen.saveSettings();
		startMusic();
		showMenu();
	}

	// the texts and the level cleared / failed images in the chosen language
	public static void reloadResources() {
		texts = TextEngine.load(TEXTS_PATH, OptionsScreen.languageIndex);
		HitEffect.load();
	}

	public static void startMusic() {
		sound.playMidi(MUSIC_PATH);
	}

	// the new state starts with a fresh frame time
	public static void refresh() {
		// Called after a pause or a change of state, so that time is not fed to the engine as one
		// long frame.
		lastTick = System.currentTimeMillis();
	}

	// the canvas is drawn the way the phone holds it
	public static boolean isRotated() {
		return false;
	}

	// a small ball image, a unit of the menus' spacing
	public static Sprite getSprite(int index) {
		return ImageCache.rollBallsSmall[index];
	}
}
