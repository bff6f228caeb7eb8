package dormerix.system;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import dormerix.core.Game;
import dormerix.ui.ScreenManager;

/**
 * Tracks shown and paused state, and combines latched direction flags with the polled GameCanvas
 * key state.
 */
public class BaseCanvas extends GameCanvas{
	
	public boolean firstShowPending = true;
	public boolean shown = true; // true while the canvas is shown
	protected boolean upHeld = false, downHeld = false, leftHeld = false, rightHeld = false;

	public static boolean paused = false;

	public BaseCanvas(){
		// false keeps the key events delivered to the key event handlers instead of suppressing
		// them.
		super(false);

		// switch the full-screen mode off and on again
		this.setFullScreenMode(false);
		this.setFullScreenMode(true);

		// pointer support is detected, then disabled
		Game.hasPointer = this.hasPointerEvents();
		Game.hasPointer = false;
	}

	/**
	 * Mirrors pauseApp, so a hide and a pause leave the game in the same state.
	 */
	protected void hideNotify() {
		shown = false;

		// open the pause menu when no screen is active
		if (Game.state != Game.STATE_MENU && ScreenManager.getCurrent() == null)
			Game.openPauseMenu();	
		// stop all ongoing processing
		Game.pause();

		// release held direction keys
		upHeld = downHeld = leftHeld = rightHeld = false;		

		if (Game.sound != null)
			Game.sound.stopMusic();

		// Makes the next startApp call count as a resume instead of a fresh start.
		paused = true;
	}

	protected void showNotify() {
		shown = true;

		// stop the MIDI player when shown again after the first time
		if (Game.sound != null && !firstShowPending) {
			Game.sound.stopMidi();
		}

		Game.resume();	

		// Cleared only after the first show, so the MIDI player is not stopped then.
		firstShowPending = false;
	}


	public final int screenHeight(){
		return getHeight();
	}

	public final int screenWidth(){
		return getWidth();
	}

	public final Graphics obtainGraphics() {
		return getGraphics();
	}

	public final void flushFrame() {
		super.flushGraphics();
	}

	/**
	 * A direction counts as pressed if its held flag or its current key bit is set. The held flags
	 * are cleared on hide and pause.
	 */
	public final boolean isLeftPressed() {
		return this.leftHeld || (getKeyStates() & LEFT_PRESSED) != 0;
	}

	public final boolean isRightPressed() {
		return this.rightHeld || (getKeyStates() & RIGHT_PRESSED) != 0;
	}

	public final boolean isUpPressed(){
		return this.upHeld || (getKeyStates() & UP_PRESSED) != 0;
	}

	public final boolean isDownPressed() {
		return this.downHeld || (getKeyStates() & DOWN_PRESSED) != 0;		
	}

	public int getGameAction(int n) {
		return super.getGameAction(n);
	}

	public boolean isShown() {
		return super.isShown();
	}
}
