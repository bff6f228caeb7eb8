/*
 * Builds the title menu, whose rows shift when a demo row or an upsell row is inserted, and keeps
 * one index field per action so that a row position maps to the screen it opens. Choices come from
 * the highlighted row on confirm or from released button commands, and each opens a new screen
 * through ScreenManager.
 */
package dormerix.menu;

import static dormerix.core.Game.texts;

import dormerix.core.Game;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;

public final class MainMenu extends MenuScreen {
    /**
     * Stays -1 unless a demo row is added at 0; upsellIndex works the same way, so with no such
     * row neither index matches a row position.
     */
    private int fullVersionIndex = -1;
    private int upsellIndex = -1;
    /**
     * Defaults fit the plain layout: play 0, startGameIndex 1 on the help row, optionsIndex 2 on
     * the settings row, quit 3, achievements 4. With both demo and upsell rows the increments give
     * demo 0, play 1, upsell 2, help 3, settings 4, quit 5, achievements 6.
     */
    private int achievementsIndex = 4;
    private int playIndex = 0;
    private int startGameIndex = 1;
    private int optionsIndex = 2;
    private int quitIndex = 3;

    public MainMenu() {
        if (Game.isDemo) {
            addItem(texts.getText(OptionsScreen.languageIndex, "ID_DEMO_VERSION"));
            fullVersionIndex = 0;
            ++this.playIndex;
            ++this.startGameIndex;
            ++this.optionsIndex;
            ++this.achievementsIndex;
            ++this.quitIndex;
        }

        addItem(texts.getText(OptionsScreen.languageIndex, Game.isDemo ? "ID_TRIAL_INFO_HEADER" : "TID_PLAY"));
        if (Game.hasUpsell) {
            addItem(texts.getText(OptionsScreen.languageIndex, "ID_UPSELL_GAME"), true);
            // The upsell row sits right after the play row, so every index after it moves down
            // one.
            this.upsellIndex = this.playIndex + 1;
            ++this.startGameIndex;
            ++this.optionsIndex;
            ++this.achievementsIndex;
            ++this.quitIndex;
        }

        addItem(texts.getText(OptionsScreen.languageIndex, "TID_HELP"));
        addItem(texts.getText(OptionsScreen.languageIndex, "TID_SETTINGS"));
        addItem(texts.getText(OptionsScreen.languageIndex, "TID_QUIT"));
        addItem(texts.getText(OptionsScreen.languageIndex, "TID_ACHIEVEMENTS"));
        if (!Game.isFullVersion) {
            setButtons(ImageCache.okButton, ImageCache.okButtonSelected, null, null);
        }

    }

    public final void onEnter() {
        super.onEnter();
        // Each time the menu is entered the highlight goes back to the first row.
        this.selectedIndex = 0;
    }

    public final void selectItem(int index) {
        // These are separate checks, not else-if, but because the row indices are distinct at most
        // one branch runs for a given row position.
        if (index == this.playIndex) {
            if (Game.isDemo) {
                ScreenManager.setScreen(new TrialNoticeMenu(false, 2, false, this));
            } else {
                ScreenManager.setScreen(new GalaxySelectScreen());
            }
        }

        if (index == this.startGameIndex) {
            ScreenManager.setScreen(new StartGameScreen());   
        }

        if (index == this.optionsIndex) {
            ScreenManager.setScreen(new OptionsScreen());
        }

        if (index == this.achievementsIndex) {
            ScreenManager.setScreen(new AchievementsScreen());
        }

        if (index == this.quitIndex) {
            ScreenManager.setScreen(new QuitDialog());
        }

        if (index == this.fullVersionIndex) {
            ScreenManager.setScreen(new BuyConfirmMenu());
        }

        if (index == this.upsellIndex) {
            ScreenManager.setScreen(new UpsellDialog());
        }

    }

    public final boolean handleButton(int command, boolean pressed) {
        // Presses go to the base class; only the release of a command of 1000 or more selects a
        // row here.
        if (pressed) {
            return super.handleButton(command, pressed);
        } else if (command >= 1000) {
            // Commands from 1000 upward pick the menu item at (command - 1000).
            this.selectItem(command - 1000);
            return true;
        } else {
            return super.handleButton(command, pressed);
        }
    }

    public final boolean onSelect() {
        this.selectItem(this.selectedIndex);
        return true;
    }
}
