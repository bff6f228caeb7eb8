/*
 * Dialog variant that paints the same background and animated overlay as CursorScreen. Its
 * constructors only forward their arguments to Dialog.
 */
package dormerix.menu;

import dormerix.core.Game;
import dormerix.graphics.Renderer;
import dormerix.system.ImageCache;
import dormerix.ui.Dialog;
import dormerix.ui.Screen;

public class DialogMenu extends Dialog {
    protected boolean confirmOnSelect = true;
    private boolean drawFrame = true;

    public DialogMenu(int x, int y, int width, int height, boolean option, int mode, boolean secondOption, Screen parent) {
        super(x, y, width, height, option, mode, secondOption, parent);
    }

    public DialogMenu(int x, int y, int width, int height, boolean option) {
        // Dialog receives a fixed false here whatever option holds.
        super(x, y, width, height, false);
    }

    public DialogMenu(int x, int y, int width, int height, boolean option, Screen parent) {
        // Dialog receives a fixed true here, together with the parent screen.
        super(x, y, width, height, true, parent);
    }

    public final void draw() {
        Renderer.drawImage(ImageCache.menuBackground, Game.screenWidth / 2, Game.screenHeight, 33);
        int frame = (int)(this.elapsedTime * 2.0F) % 4;
        if (ImageCache.blankImages[frame] != null) {
            Renderer.drawImage(ImageCache.blankImages[frame], Game.screenWidth / 2, Game.screenHeight, 33);
        }

        boolean confirm = this.confirmOnSelect;
        boolean frameShown = this.drawFrame;
    }
}
