package dormerix.menu;

import dormerix.core.Game;
import dormerix.system.ImageCache;
import dormerix.ui.Button;

/**
 * A menu of text items, one under the other; up and down move the cursor.
 * A text item sends handleButton(1000 + its index, pressed).
 */
public class MenuScreen extends CursorScreen {
	// the items are a list (the only style here)
	protected boolean listStyle = true;
	// the items spread over the height of the screen, else they stand close together
	protected boolean variableSpacing = false;

	public void addItem(String text) {
		addItem(text, true);
	}

	public void addItem(String text, boolean enabled) {
		Button item = new Button(0, 0, ImageCache.buttonGray, ImageCache.buttonSelected, ImageCache.buttonGray, 1000 + items.size());
		item.setLabel(text);
		item.setEnabled(enabled);
		addItem(item);
		layoutItems();
	}

	public void clearItems() {
		items.removeAllElements();
	}

	private void layoutItems() {
		int count = items.size();
		int itemHeight = ImageCache.buttonGray.getHeight();
		int spacing = variableSpacing ? Game.screenHeight * 2 / 3 / count : itemHeight + 2;
		if (spacing < itemHeight + 2)
			spacing = itemHeight + 2;
		int top = (Game.screenHeight - count * spacing) / 2;
		for (int i = 0; i < count; i++) {
			Button item = (Button) items.elementAt(i);
			item.x = (Game.screenWidth - item.width) / 2;
			item.y = top + i * spacing + (spacing - itemHeight) / 2;
		}
	}

	public boolean selectNext() {
		if (items.size() > 0)
			selectedIndex = (selectedIndex + 1) % items.size();
		return true;
	}

	public boolean selectPrevious() {
		if (items.size() > 0)
			selectedIndex = (selectedIndex + items.size() - 1) % items.size();
		return true;
	}

	public void drawButtons() {
		refreshSelection();
		super.drawButtons();
	}

	public boolean handleButton(int id, boolean pressed) {
		if (!pressed && id >= 1000) {
			selectedIndex = id - 1000;
			return onSelect();
		}
		return super.handleButton(id, pressed);
	}
}
