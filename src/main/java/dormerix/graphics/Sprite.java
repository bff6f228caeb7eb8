/*
 * Wraps a MIDP image that the game draws, and reads its width and height straight from that image.
 */
package dormerix.graphics;

import javax.microedition.lcdui.Image;

/**
 * An image the game draws.
 */
public final class Sprite {
	public Image image;

	public Sprite(Image image) {
		this.image = image;
	}

	public int getWidth() {
		return image.getWidth();
	}

	public int getHeight() {
		return image.getHeight();
	}
}
