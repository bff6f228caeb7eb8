package dormerix.graphics;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * Loads images from the resources and keeps each loaded image until it is released.
 */
public final class ImageLoader {
	private static Hashtable loaded = new Hashtable();

	// the image at the path, or null when the resource is missing
	public static Sprite load(String path) {
		Sprite sprite = (Sprite) loaded.get(path);
		if (sprite == null) {
			try {
				sprite = new Sprite(Image.createImage(path));
				loaded.put(path, sprite);
			} catch (Exception e) {
				return null;
			}
		}
		return sprite;
	}

	public static void release(Sprite sprite) {
		for (Enumeration paths = loaded.keys(); paths.hasMoreElements();) {
			Object path = paths.nextElement();
			if (loaded.get(path) == sprite)
				loaded.remove(path);
		}
	}

	public static void releaseAll() {
		loaded.clear();
	}
}
