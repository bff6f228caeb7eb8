/*
 * Base screen for menus that draws the shared menu background, anchored at bottom-center, plus an
 * optional animated overlay; update is a no-op default.
 */
package dormerix.menu;

import dormerix.core.Game;
import dormerix.graphics.Renderer;
import dormerix.system.ImageCache;
import dormerix.ui.Screen;

public class CursorScreen extends Screen {
    protected boolean showCursor = true;
    protected boolean showBorder = true;

    public void update() {
    }

    public void draw() {
        Renderer.drawImage(ImageCache.menuBackground, Game.screenWidth / 2, Game.screenHeight, 33);
        // Cycles through four overlay slots at two frames per time unit. For example, an
        // elapsedTime of 1.6 gives 3.2, so slot 3 is drawn. Empty slots are skipped.
        int frame = (int)(this.elapsedTime * 2.0F) % 4;
        if (ImageCache.blankImages[frame] != null) {
            Renderer.drawImage(ImageCache.blankImages[frame], Game.screenWidth / 2, Game.screenHeight, 33);
        }

        frame = Game.screenWidth;
        int height = Game.screenHeight;
        int width = Game.screenWidth;
        boolean cursor = this.showCursor;
        boolean border = this.showBorder;
    }
}
