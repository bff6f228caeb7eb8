/*
 * Confirmation dialog for wiping progress: accepting clears career data and achievements, saves
 * both, and returns to OptionsScreen, while backing out returns there without touching anything.
 */
package dormerix.menu;

import static dormerix.core.Game.texts;

import dormerix.core.Game;
import dormerix.gameplay.AchievementStore;
import dormerix.gameplay.CareerData;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.system.ScreenConfig;
import dormerix.ui.ScreenManager;

public final class ResetConfirmMenu extends DialogMenu {
    public ResetConfirmMenu() {
        super(ScreenConfig.margin, ScreenConfig.top, Game.screenWidth - 2 * ScreenConfig.margin, ScreenConfig.height, false);
        this.resetLayout();
        this.confirmOnSelect = true;
        this.addItem(texts.getText(OptionsScreen.languageIndex, "TID_SURE_RESET"));
        this.setButtons(ImageCache.okButton, ImageCache.okButtonSelected, ImageCache.cancelButton, ImageCache.cancelButtonSelected);
    }

    public final boolean onBack() {
        ScreenManager.setScreen(new OptionsScreen());
        return true;
    }

    public final boolean onSelect() {
        OptionsScreen.reloadTexts();
        // Both stores are reset before either is saved, so what gets written is the cleared state.
        CareerData.reset();
        AchievementStore.reset();
        CareerData.save();
        AchievementStore.save();
        ScreenManager.setScreen(new OptionsScreen());
        return true;
    }
}
