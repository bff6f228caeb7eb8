package dormerix.system;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import dormerix.core.Game;
import dormerix.core.MainCanvas;
import dormerix.graphics.Renderer;
import dormerix.ui.ScreenManager;

/**
 * MIDlet entry point and also the Runnable for the game loop thread that startApp starts.
 */
public class Application extends MIDlet implements Runnable{ 

	public static Application instance = null;

	public static MainCanvas gameCanvas = null;

	public Application() {
		instance = this;		
		gameCanvas = new MainCanvas();
		getPropertyOrDefault("MIDlet-Version", "1.0.1");
	}
	
	public static Application getInstance() {
		return instance;
	}

	// init application
	public void startApp() {
		// skip initialization when returning from pause mode
		if(BaseCanvas.paused) {
			// A resume must not re-run Game.initialize or start a second loop thread, so it only
			// clears the pending start.
			Game.startPending=false;
			return;
		}
		
		// If any step throws, the exception is swallowed and the loop thread is not started.
		try {
			// size of the canvas
			Game.screenWidth = gameCanvas.screenWidth();	 

			// height
			Game.screenHeight = gameCanvas.screenHeight();

			// swap the dimensions when rotated
			if (Game.isRotated()) {		
				// Both values are read from the canvas again, so no temporary is needed. For
				// example, a 240x320 canvas gives width 320 and height 240 when rotated.
				Game.screenHeight = gameCanvas.screenWidth();
				Game.screenWidth = gameCanvas.screenHeight();
			}

			Renderer.setGraphics(gameCanvas.obtainGraphics());

			// set current canvas to be displayed
			Display.getDisplay(this).setCurrent( gameCanvas );
			
			// Initialization finishes before the loop thread starts, so the first Game.tick sees
			// an initialized game.
			Game.initialize();		              
			// run the game loop in its own thread
			Thread runningThread = new Thread(this);
			runningThread.start();
		} catch (Exception e) {
			// nothing to do here
		}
	}

	// Suspend the game and enable stop button.
	public void pauseApp() {
		BaseCanvas.paused = true;

		try {
			System.out.println("               !!!!!!11"+"pauseApp() ");
			Game.pause();
		} catch(Exception e) {}

		gameCanvas.shown = false;

		// open the pause menu when no screen is active
		if (Game.state != Game.STATE_MENU && ScreenManager.getCurrent() == null)
			Game.openPauseMenu();

		// release held direction keys
		gameCanvas.downHeld = gameCanvas.upHeld = gameCanvas.leftHeld = gameCanvas.rightHeld = false;		

		if (Game.sound != null)
			Game.sound.stopMusic();

		BaseCanvas.paused = true;
	}

	// Stop any ongoing processing
	public void destroyApp(boolean unconditional) {  

		// stop all processing, and system services (sounds, screen etc.)
		try {
			Game.shutdown();
		} catch(Exception e) {}
	}

	public final boolean getBooleanProperty(String s, boolean def){
		String prop = this.readProperty(s);
		// Only the exact lowercase "true" gives true. A missing or unreadable property gives
		// false.
		if (prop != null && prop.compareTo("true")==0){
			return true;
		}else{
			return false;
		}
	}
	
	public final String getPropertyOrDefault(String s, String def){
		String prop = this.readProperty(s);
		if (prop == null){
			return def;
		}
		return prop;
	}
	
	/**
	 * Any failure of getAppProperty is turned into null, so callers treat it as an absent
	 * property.
	 */
	private String readProperty(String s){
		try {
			return getAppProperty(s);
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Each loop pass sleeps 20 ms after the tick. The loop exits once Game.running is false, and
	 * the thread then ends the MIDlet itself.
	 */
	public void run() {
		try {
			// game loop
			while (Game.running)	{
				// update and draw current game level
				Game.tick();
				// give other threads a chance
				Thread.sleep(20);
			}
			// application is ending - release resources
			Game.shutdown();
			instance.notifyDestroyed();
			// After this, getInstance returns null.
			instance = null;				
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
}
