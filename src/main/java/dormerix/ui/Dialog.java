package dormerix.ui;

/**
 * A message in a frame; back or its end returns to the screen that opened it.
 */
public class Dialog extends Screen {
	// frame of the dialog
	protected int x, y;
	// the message
	protected TextBox body = null;
	// the screen shown again when the dialog ends
	protected Screen onConfirm;
	// the dialog has been answered
	protected boolean consumed = false;

	public Dialog(int x, int y, int width, int height, boolean option, int mode, boolean secondOption, Screen parent) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		onConfirm = parent;
	}

	public Dialog(int x, int y, int width, int height, boolean option) {
		this(x, y, width, height, option, 0, false, ScreenManager.getCurrent());
	}

	public Dialog(int x, int y, int width, int height, boolean option, Screen parent) {
		this(x, y, width, height, option, 0, false, parent);
	}

	public void setText(String text) {
		body = new TextBox(true, x, y, width, height);
		body.setText(text);
	}

	// a dialog's item is a line of its message
	public void addItem(String text) {
		setText(text);
	}

	public void update(float deltaTime) {
		super.update(deltaTime);
		if (finished || consumed)
			ScreenManager.setScreen(onConfirm);
	}

	public void paint() {
		if (body != null)
			body.paint();
	}

	public boolean onBack() {
		ScreenManager.setScreen(onConfirm);
		return true;
	}
}
