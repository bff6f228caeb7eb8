package dormerix.core;

import javax.microedition.lcdui.Font;

/**
 * The font the game writes with: the phone's own font.
 */
public final class GameFont {
	public final Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);

	// a text as this font writes it: the phone's font writes every character as it is
	public String format(String text) {
		return text;
	}

	public int getHeight() {
		return font.getHeight();
	}

	// distance between two lines of text
	public int getLineHeight() {
		return font.getHeight() + 2;
	}
}
