package dormerix.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.TextUtil;

/**
 * A box of text wrapped to its width, each line centred.
 */
public final class TextBox extends Widget {
	// the lines are centred vertically in the box, else written from its top
	private boolean centered;
	private String text = "";
	private Vector lines = new Vector();

	public TextBox(boolean centered, int x, int y, int width, int height) {
		this.centered = centered;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void setText(String text) {
		this.text = text;
		refresh();
	}

	public void refresh() {
		lines = TextUtil.wrapText(text, "+", width, 0);
	}

	public void paint() {
		int lineHeight = Game.font.getLineHeight();
		int top = centered ? y + (height - lines.size() * lineHeight) / 2 : y;
		for (int i = 0; i < lines.size(); i++)
			TextUtil.drawText((String) lines.elementAt(i), x + width / 2, top + i * lineHeight, Graphics.TOP | Graphics.HCENTER, 0);
	}
}
