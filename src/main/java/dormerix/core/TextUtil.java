package dormerix.core;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import dormerix.graphics.Renderer;

/**
 * Writes, measures, splits and wraps texts in the game's font.
 */
public final class TextUtil {
	private static final int TEXT_COLOR = 0xFFFFFF;

	// anchor: MIDP's, where VCENTER (2) centres the text on y as well
	public static void drawText(String text, int x, int y, int anchor, int font) {
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= Game.font.getHeight() / 2;
			anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
		}
		if ((anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) == 0)
			anchor |= Graphics.LEFT;
		if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0)
			anchor |= Graphics.TOP;
		Renderer.setColor(TEXT_COLOR);
		Renderer.drawString(text, x, y, anchor, Game.font.font);
	}

	public static int stringWidth(String text, int font) {
		return Game.font.font.stringWidth(text);
	}

	// the parts of a text between separators
	public static Vector split(String text, String separator) {
		Vector parts = new Vector();
		int start = 0, end;
		while ((end = text.indexOf(separator, start)) >= 0) {
			parts.addElement(text.substring(start, end));
			start = end + separator.length();
		}
		parts.addElement(text.substring(start));
		return parts;
	}

	// the lines of a text broken at the separators and wrapped to a width
	public static Vector wrapText(String text, String separator, int width, int font) {
		Vector lines = new Vector();
		Vector parts = split(text, separator);
		for (int i = 0; i < parts.size(); i++) {
			String line = "";
			Vector words = split((String) parts.elementAt(i), " ");
			for (int w = 0; w < words.size(); w++) {
				String word = (String) words.elementAt(w);
				String longer = line.length() == 0 ? word : line + " " + word;
				if (line.length() > 0 && stringWidth(longer, font) > width) {
					lines.addElement(line);
					line = word;
				} else {
					line = longer;
				}
			}
			lines.addElement(line);
		}
		return lines;
	}
}
