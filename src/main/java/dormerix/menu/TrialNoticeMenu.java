/*
 * Dialog that shows a trial-only notice with just a back button. Its constructor ignores its own
 * option, mode and secondOption values and passes false, 2 and false to DialogMenu.
 */
package dormerix.menu;

import static dormerix.core.Game.texts;

import dormerix.core.Game;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.system.ScreenConfig;
import dormerix.ui.Screen;

public final class TrialNoticeMenu extends DialogMenu {
    public TrialNoticeMenu(boolean option, int mode, boolean secondOption, Screen parent) {
        super(ScreenConfig.margin, ScreenConfig.top, Game.screenWidth - 2 * ScreenConfig.margin, ScreenConfig.height, false, 2, false, parent);
        this.resetLayout();
        texts.getText(OptionsScreen.languageIndex, "ID_TRIAL_VERSION");
        this.addItem(texts.getText(OptionsScreen.languageIndex, "ID_NOT_AVAILABLE_IN_TRIAL"));
        // The ok images are null, leaving back as the only button shown.
        this.setButtons(null, null, ImageCache.backButton, ImageCache.backButtonSelected);
    }

    public final boolean onBack() {
        // When an onConfirm target exists, back marks the dialog consumed and reports it handled.
        // Otherwise it returns false and leaves the event to other handlers.
        if (this.onConfirm != null) {
            this.consumed = true;
            return true;
        } else {
            return false;
        }
    }

    public final boolean onSelect() {
        return false;
    }
}
