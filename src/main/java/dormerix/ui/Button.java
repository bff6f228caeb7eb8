package dormerix.ui;

import javax.microedition.lcdui.Graphics;

import dormerix.core.TextUtil;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;

/**
 * An image button with an optional label written over it.
 */
public class Button extends MenuItem {
	private Sprite image, selectedImage, disabledImage;
	private String label = null;

	// the images may be null: such a button is not drawn
	public Button(int x, int y, Sprite image, Sprite selectedImage, Sprite disabledImage, int id) {
		this.x = x;
		this.y = y;
		this.image = image;
		this.selectedImage = selectedImage;
		this.disabledImage = disabledImage;
		this.id = id;
		refresh();
	}

	public void setLabel(String label) {
		this.label = label;
		refresh();
	}

	public void refresh() {
		width = image != null ? image.getWidth() : 0;
		height = image != null ? image.getHeight() : 0;
	}

	public void draw() {
		Sprite sprite = !isEnabled() ? disabledImage : isSelected() ? selectedImage : image;
		if (sprite == null)
			return;
		Renderer.drawImage(sprite, x + offsetX(), y, Graphics.TOP | Graphics.LEFT);
		if (label != null)
			TextUtil.drawText(label, x + width / 2, y + height / 2, Graphics.HCENTER | Graphics.VCENTER, 0);
	}

	// horizontal shift of the drawn image
	protected int offsetX() {
		return 0;
	}
}
