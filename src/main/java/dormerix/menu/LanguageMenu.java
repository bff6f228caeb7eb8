/*
 * Shows a menu of eight languages whose row positions match the language numbers given to
 * setLanguage, so English is 0 and Turkish is 7. Picking a row, or a button command of 1000 plus
 * the number, loads that language's texts and reloads game resources; confirming a row also moves
 * on to the sound on/off question.
 */
package dormerix.menu;

import static dormerix.core.Game.texts;

import dormerix.core.Game;
import dormerix.core.TextEngine;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.ui.ScreenManager;

public final class LanguageMenu extends MenuScreen {
    /**
     * Puts the layout back at its base position and leaves the cursor at -4, since it is zeroed
     * before the 4 is taken off.
     */
    public final void resetLayout() {
        int height = this.layoutHeight;
        this.cursorY = 0;
        this.layoutY = this.baseLayoutY;
        this.cursorY -= 4;
    }

    public LanguageMenu() {
        this.addItem(texts.getText(OptionsScreen.languageIndex, "TID_ENGLISH"));
        this.addItem(texts.getText(OptionsScreen.languageIndex, "TID_GERMAN"));
        this.addItem(texts.getText(OptionsScreen.languageIndex, "TID_SPANISH"));
        this.addItem(texts.getText(OptionsScreen.languageIndex, "TID_ITALIAN"));
        this.addItem(texts.getText(OptionsScreen.languageIndex, "TID_FRENCH"));
        this.addItem(texts.getText(OptionsScreen.languageIndex, "TID_PORTUGUESE"));
        this.addItem(texts.getText(OptionsScreen.languageIndex, "TID_BRASIL"));
        this.addItem(texts.getText(OptionsScreen.languageIndex, "TID_TURKISH"));
        if (!Game.isFullVersion) {
            this.setButtons(ImageCache.okButton, ImageCache.okButtonSelected, null, null);
        }

        this.showBorder = false;
        texts.getText(OptionsScreen.languageIndex, "ID_SELECT_LANGUAGE");
        // The items above were labelled with the language index current before this call, which
        // then resets the index to 0 and reloads resources.
        this.setLanguage(0);
    }

    public final void setLanguage(int language) {
        // Language 0 uses the texts already loaded.
        if (language != 0) {
            // Replaces the shared text table, so later getText calls read the new language.
            texts = TextEngine.load(Game.TEXTS_PATH, language);
        }

        OptionsScreen.languageIndex = language;
        Game.reloadResources();
    }

    public final boolean handleButton(int command, boolean pressed) {
        if (command >= 1000) {
            this.setLanguage(command - 1000);
            return true;
        } else {
            return super.handleButton(command, pressed);
        }
    }

    public final boolean onBack() {
        return false;
    }

    public final boolean onSelect() {
        this.setLanguage(this.selectedIndex);
        ScreenManager.setScreen(new SoundToggleMenu(null, texts.getText(OptionsScreen.languageIndex, "TID_SOUND_QUESTION"), 0, "/menu/null_", 0, 0));
        return true;
    }
}
