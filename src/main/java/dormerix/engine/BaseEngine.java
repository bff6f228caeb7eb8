package dormerix.engine;

import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;

/**
 * The game engine the frame loop runs while a game is played.
 */
public abstract class BaseEngine {
	// the pause button is held
	public static boolean pauseSelected = false;

	// loads what every game needs, once
	public abstract int start();

	// frees the last game's data before the next is loaded
	public abstract int release();

	// one step of loading a game from the data file at the path; 0 on error
	public abstract int loadStep(String path);

	// the game is loaded: play it
	public abstract int reset();

	public abstract void tick(long dt);

	public abstract void render();

	public abstract void onKey(KeyEvent evt);

	public abstract void onPointer(PointerEvent evt);
}
