package dormerix.menu;

import static dormerix.core.Game.texts;

import dormerix.core.Game;
import dormerix.state.GameProgress;
import dormerix.state.GameStats;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.system.ScreenConfig;
import dormerix.ui.Screen;

public final class ResetConfirmMenu extends DialogMenu {
    public ResetConfirmMenu() {
        super(ScreenConfig.margin, ScreenConfig.top, Game.screenWidth - 2 * ScreenConfig.margin, ScreenConfig.height, false);
        this.resetLayout();
        this.confirmOnSelect = true;
        this.addItem(texts.getText(OptionsScreen.languageIndex, "TID_SURE_RESET"));
        this.addButton(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.cancelButton, ImageCache.cancelButtonSelected);
    }

    public final boolean onBack() {
        Screen.setScreen(new OptionsScreen());
        return true;
    }

    public final boolean onSelect() {
        OptionsScreen.reloadTexts();
        GameProgress.reset();
        GameStats.reset();
        Screen.setScreen(new OptionsScreen());
        return true;
    }
}
