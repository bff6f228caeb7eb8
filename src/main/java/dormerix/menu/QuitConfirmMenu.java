/*
 * Asks whether to quit to the main menu in a dialog as wide as the screen minus a margin on each
 * side, and on confirm clears the current screen before opening a new MainMenu.
 */
package dormerix.menu;

import static dormerix.core.Game.texts;

import dormerix.core.Game;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.system.ScreenConfig;
import dormerix.ui.ScreenManager;

public final class QuitConfirmMenu extends DialogMenu {
    public QuitConfirmMenu() {
        super(ScreenConfig.margin, ScreenConfig.top, Game.screenWidth - 2 * ScreenConfig.margin, ScreenConfig.height, false);
        this.resetLayout();
        texts.getText(OptionsScreen.languageIndex, "TID_QUIT_TO_MAIN_MENU");
        this.addItem(texts.getText(OptionsScreen.languageIndex, "TID_SURE_QUIT"));
        this.setButtons(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.cancelButton, ImageCache.cancelButtonSelected);
    }

    public final boolean onSelect() {
        ScreenManager.setScreen(null);
        ScreenManager.setScreen(new MainMenu());
        return true;
    }
}
