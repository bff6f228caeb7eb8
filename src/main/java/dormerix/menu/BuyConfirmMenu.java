/*
 * Shows a two-button confirmation screen whose buttons are stacked below the screen's vertical
 * center, with the button at id 200 above the one at 201. The field selectedIndex (0 or 1) mirrors
 * which button is highlighted, so the highlighted id is always 200 + selectedIndex. Keyboard moves
 * toggle it, and touch or press input re-derives it from the widgets. A confirmation then goes
 * back to MainMenu for index 0 or opens BuyFullDialog for index 1.
 */
package dormerix.menu;

import static dormerix.core.Game.texts;

import dormerix.core.Game;
import dormerix.graphics.Sprite;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.Button;
import dormerix.ui.ScreenManager;
import dormerix.ui.Widget;

public final class BuyConfirmMenu extends CursorScreen {
    private int selectedIndex;

    public BuyConfirmMenu() {
        this.selectedIndex = 0;
        setButtons(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.backButton, ImageCache.backButtonSelected);
        texts.getText(OptionsScreen.languageIndex, "ID_GET_FULL_VERSION_HEADER");
        // Both buttons share one x that centers a buttonGray-wide image. The first sits one button
        // height below center.
        int noX = Game.screenWidth / 2 - ImageCache.buttonGray.getWidth() / 2;
        int noY = Game.screenHeight / 2 + ImageCache.buttonGray.getHeight();
        Button button;
        // 200 is the "No" button, 201 the "Yes" button.
        (button = new Button(noX, noY, ImageCache.buttonGray, ImageCache.buttonSelected, ImageCache.buttonGray, 200)).setLabel(texts.getText(OptionsScreen.languageIndex, "ID_NO"));
        addItem(button);
        int yesX = Game.screenWidth / 2 - ImageCache.buttonGray.getWidth() / 2;
        // The expression is evaluated as (4 * h) / 2, so the second button sits two heights below
        // center. On a 480-high screen with 40-high buttons, the first y is 280 and the second is
        // 320.
        int yesY = Game.screenHeight / 2 + 4 * ImageCache.buttonGray.getHeight() / 2;
        (button = new Button(yesX, yesY, ImageCache.buttonGray, ImageCache.buttonSelected, ImageCache.buttonGray, 201)).setLabel(texts.getText(OptionsScreen.languageIndex, "ID_YES"));
        addItem(button);
        this.selectedIndex = 0;
        findItem(200).setSelected(true);
    }

    public final void resetLayout() {
        int height = this.layoutHeight;
        this.cursorY = 0;
        this.layoutY = this.baseLayoutY;
    }

    public final void update() {
        ((Widget) null).refresh();
    }

    public final boolean onBack() {
        ScreenManager.setScreen(new MainMenu());
        return true;
    }

    public final boolean onSelect() {
        if (this.selectedIndex == 0) {
            this.onBack();
        } else {
            ScreenManager.setScreen(new BuyFullDialog());
        }

        return true;
    }

    public final boolean selectNext() {
        // 1 - index flips 0 to 1 and 1 to 0. With only two buttons, next and previous are the same
        // move.
        this.selectedIndex = 1 - this.selectedIndex;
        this.clearSelection();
        this.findItem(200 + this.selectedIndex).setSelected(true);
        return true;
    }

    public final boolean selectPrevious() {
        this.selectedIndex = 1 - this.selectedIndex;
        this.clearSelection();
        this.findItem(200 + this.selectedIndex).setSelected(true);
        return true;
    }

    public final boolean onAccept() {
        return this.onSelect();
    }

    public final boolean handleButton(int command, boolean pressed) {
        // On press, the old highlight is cleared so that the base class can mark whichever button
        // the press landed on.
        if (pressed) {
            this.clearSelection();
        }

        if (super.handleButton(command, pressed)) {
            // The index is re-synced from the widgets so that later keyboard toggles start from
            // the button actually pressed.
            if (this.findItem(200).isSelected()) {
                this.selectedIndex = 0;
            } else if (this.findItem(201).isSelected()) {
                this.selectedIndex = 1;
            }

            return true;
        } else {
            if (!pressed) {
                this.refreshSelection();
                // On release, onSelect chooses its target by selectedIndex.
                if (command >= 200 && command <= 201) {
                    return this.onSelect();
                }
            }

            return false;
        }
    }
}
