package dormerix.ui;

import dormerix.graphics.Sprite;

/**
 * A button that browses a screen's pages: released, it tells its listener.
 */
public final class ArrowButton extends Button {
	private Screen listener = null;
	private float direction = 0;

	public ArrowButton(int x, int y, Sprite image, Sprite selectedImage, int id) {
		super(x, y, image, selectedImage, image, id);
	}

	public void setListener(Screen listener) {
		this.listener = listener;
	}

	// -1 points left, 1 right: a held arrow is drawn moved that way
	public void setDirection(float direction) {
		this.direction = direction;
	}

	public void release() {
		if (listener != null)
			listener.handleButton(id, false);
	}

	protected int offsetX() {
		return isSelected() ? (int) (2 * direction) : 0;
	}
}
