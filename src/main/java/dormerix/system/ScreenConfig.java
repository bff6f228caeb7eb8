package dormerix.system;

import dormerix.core.Game;

/**
 * Layout of the dialog frame; its top is also the board's top (originY).
 */
public final class ScreenConfig {
	public static int margin = 8;
	public static int top = Game.screenHeight / 4;
	public static int height = Game.screenHeight / 2;
}
