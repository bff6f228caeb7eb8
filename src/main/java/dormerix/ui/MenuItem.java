package dormerix.ui;

/**
 * A part of a screen that can be selected; it reports presses with its id.
 */
public abstract class MenuItem extends Widget {
	public int id;
	private boolean selected = false;
	private boolean enabled = true;

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public abstract void draw();
}
