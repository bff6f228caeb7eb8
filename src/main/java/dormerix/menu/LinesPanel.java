package dormerix.menu;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.TextUtil;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.system.ImageCache;

/**
 * Full-screen panel that shows wrapped text lines above an image.
 * 
 */
public class LinesPanel extends CursorScreen {
	/**
	 * Holds Strings. The constructor replaces it with the wrapped lines.
	 */
	private Vector lines = new Vector(); // < String >;
	private Sprite[] frames;
	private Sprite image;
	private int frameIndex = 0;

	/**
	 * Create the panel.
	 * 
	 * @param header
	 *            The header text (not shown).
	 * @param bodyText
	 *            The text, with lines separated by "+".
	 * @param active
	 *            Not used.
	 * @param imagePath
	 *            Path prefix of the image frames.
	 * @param frameCount
	 *            Number of image frames.
	 */
	public LinesPanel(String header, String bodyText, int active,
			String imagePath, int frameCount) {
		width = Game.screenWidth;
		height = Game.screenHeight;

		// parse out the text
		lines = TextUtil.wrapText(bodyText, "+", width, 0);

		// set button layout
		setButtons(ImageCache.okButton, ImageCache.okButtonSelected,
				ImageCache.cancelButton, ImageCache.cancelButtonSelected);

		// load images
		frames = new Sprite[frameCount];
		// Any load exception is swallowed and ends the loop, leaving the remaining frames null.
		// The check below catches that.
		try {
			for (int i = 0; i < frameCount; ++i) {
				frames[i] = ImageLoader.load(imagePath + i + ".png");
			}
		} catch (Exception e) {
		}

		// check frames
		boolean valid = true;
		for (int i = 0; i < frameCount; ++i) {
			if (frames[i] == null) {
				valid = false;
				break;
			}
		}

		// if any frame is missing, load only the first frame
		if (!valid) {
			// Falls back to frame 0 alone. Paint still works if this is null, laying out the text
			// without an image.
			frames = new Sprite[1];
			frames[0] = ImageLoader.load(imagePath + 0 + ".png");
		}
	}

	public void resetTransitions() {
	}

	public void draw() {
		showBorder = false;

		// tile the menu background over the whole screen
		int width = ImageCache.menuBackground.getWidth();
		int height = ImageCache.menuBackground.getHeight();
		int width_tiles = Game.screenWidth / width;
		int height_tiles = Game.screenHeight / height;

		// Using <= draws one extra column and row to cover the remainder. For example, a 240-wide
		// screen with 64-wide tiles draws four columns, reaching 256.
		for (int i = 0; i <= width_tiles; i++) {
			for (int j = 0; j <= height_tiles; j++) {
				Renderer.drawImage(ImageCache.menuBackground, width * i,
						height * j, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public void paint() {
		// Only the first frame is ever drawn.
		if (frames != null) {
			image = frames[0];
		}

		int textDataRows = lines.size();
		final int textSpacing = Game.font.getLineHeight();
		// Centres the text block and image together. For example, height 320, four lines of 16 and
		// a 100-high image give top (320-64-100)/2 = 78.
		int textBoxTop = (height - (textDataRows * textSpacing) - (image != null ? image
				.getHeight()
				: 0)) / 2;
		int lineY = 0;

		// draw the lines
		for (int i = 0; i < textDataRows; ++i) {
			lineY = i * textSpacing + textBoxTop;

			// draw text
			TextUtil.drawText((String)lines.elementAt(i),
					width >> 1, lineY, Graphics.TOP
							| Graphics.HCENTER, 0);
		}

		// draw pop up image
		if (image != null) {
			// One line below the last line's top, so directly under the text. With no lines, lineY
			// stays 0 and the image sits at textSpacing.
			Renderer.drawImage(image, width >> 1, lineY + textSpacing,
					Graphics.TOP | Graphics.HCENTER);
		}
	}
}
