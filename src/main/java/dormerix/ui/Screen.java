package dormerix.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import dormerix.core.Game;
import dormerix.core.KeyEvent;
import dormerix.core.MainCanvas;
import dormerix.core.PointerEvent;
import dormerix.graphics.Sprite;

/**
 * A menu screen: its buttons, its soft buttons, and what its keys do.
 * Up and down call selectPrevious/selectNext, left and right pressLeft/pressRight
 * (a released arrow button then reports to handleButton), select and the
 * left soft key onSelect, the right soft key onBack.
 */
public class Screen {
	// seconds since the screen was created
	protected float elapsedTime = 0;
	// the screen has ended
	protected boolean finished = false;

	protected int selectedIndex = 0;
	protected int scrollOffset = 0, scrollTarget = 0, viewHeight = 0;
	/**
	 * Taken at construction, so a screen made before the screen size is known gets 0.
	 */
	protected int width = Game.screenWidth, height = Game.screenHeight;
	// vertical layout of the screen's content
	protected int anchorY = 0, layoutY = 0, baseLayoutY = 0, layoutHeight = 0, cursorY = 0;

	protected Vector items = new Vector();
	private Button okButton = null, backButton = null;

	public void update(float deltaTime) {
		elapsedTime += deltaTime;
	}

	public void draw() {
	}

	public void paint() {
	}

	// draws the buttons and the soft buttons
	public void drawButtons() {
		for (int i = 0; i < items.size(); i++)
			((MenuItem) items.elementAt(i)).draw();
		if (okButton != null)
			okButton.draw();
		if (backButton != null)
			backButton.draw();
	}

	// the screen is shown
	public void onEnter() {
		resetLayout();
	}

	public void resetLayout() {
	}

	public boolean onSelect() {
		return false;
	}

	public boolean onBack() {
		return false;
	}

	public boolean selectNext() {
		return false;
	}

	public boolean selectPrevious() {
		return false;
	}

	public boolean pressLeft() {
		return false;
	}

	public boolean pressRight() {
		return false;
	}

	public boolean onKey(KeyEvent event) {
		int action = event.gameAction;
		// A press only moves the selection; select, back and the soft keys act on the release.
		if (event.pressed) {
			if (action == Canvas.UP)
				return selectPrevious();
			if (action == Canvas.DOWN)
				return selectNext();
			if (action == Canvas.LEFT)
				return pressLeft();
			if (action == Canvas.RIGHT)
				return pressRight();
			return false;
		}
		// A released arrow goes to the selected ArrowButton, and only the first selected one.
		if (action == Canvas.LEFT || action == Canvas.RIGHT) {
			for (int i = 0; i < items.size(); i++) {
				MenuItem item = (MenuItem) items.elementAt(i);
				if (item.isSelected() && item instanceof ArrowButton) {
					((ArrowButton) item).release();
					return true;
				}
			}
			return false;
		}
		if (event.keyCode == MainCanvas.SOFT_RIGHT)
			return onBack();
		if (action == Canvas.FIRE || event.keyCode == MainCanvas.SOFT_LEFT)
			return onSelect();
		return false;
	}

	// a press on a button selects it; the release of a soft button selects or goes back
	public boolean onPointer(PointerEvent event) {
		// Drags are ignored; only a press and a release act.
		if (event.dragging)
			return false;
		MenuItem item = itemAt(event.x, event.y);
		// The release must also land on a button: one dragged off acts on nothing.
		return item != null && handleButton(item.id, event.pressed);
	}

	public boolean handleButton(int id, boolean pressed) {
		if (pressed) {
			MenuItem item = findItem(id);
			if (item == null)
				return false;
			// Cleared first, so only one item or soft button is selected at a time.
			clearSelection();
			item.setSelected(true);
			return true;
		}
		// A release acts only for the OK and back ids; other items act when pressed.
		if (id == ScreenManager.okButtonId)
			return onSelect();
		if (id == ScreenManager.backButtonId)
			return onBack();
		return false;
	}

	// the soft buttons: ok on the left, back on the right; null images leave one out
	public void setButtons(Sprite ok, Sprite okSelected, Sprite back, Sprite backSelected) {
		// OK sits at the bottom left and back at the bottom right, both aligned to the screen's
		// bottom edge.
		okButton = new Button(0, 0, ok, okSelected, ok, ScreenManager.okButtonId);
		okButton.y = Game.screenHeight - okButton.height;
		backButton = new Button(0, 0, back, backSelected, back, ScreenManager.backButtonId);
		backButton.x = Game.screenWidth - backButton.width;
		backButton.y = Game.screenHeight - backButton.height;
	}

	public void addItem(MenuItem item) {
		items.addElement(item);
	}

	/**
	 * The items are searched before the soft buttons, and the first matching id wins.
	 */
	public MenuItem findItem(int id) {
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			if (item.id == id)
				return item;
		}
		if (okButton != null && okButton.id == id)
			return okButton;
		if (backButton != null && backButton.id == id)
			return backButton;
		return null;
	}

	/**
	 * Where items overlap, the first in list order takes the point.
	 */
	private MenuItem itemAt(int x, int y) {
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = (MenuItem) items.elementAt(i);
			if (item.contains(x, y))
				return item;
		}
		if (okButton != null && okButton.contains(x, y))
			return okButton;
		if (backButton != null && backButton.contains(x, y))
			return backButton;
		return null;
	}

	public void clearSelection() {
		for (int i = 0; i < items.size(); i++)
			((MenuItem) items.elementAt(i)).setSelected(false);
		if (okButton != null)
			okButton.setSelected(false);
		if (backButton != null)
			backButton.setSelected(false);
	}

	// selects the item at selectedIndex alone
	public void refreshSelection() {
		for (int i = 0; i < items.size(); i++)
			((MenuItem) items.elementAt(i)).setSelected(i == selectedIndex);
	}
}
