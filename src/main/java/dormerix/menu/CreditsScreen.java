package dormerix.menu;

import dormerix.core.Game;
import dormerix.system.ImageCache;
import dormerix.system.OptionsScreen;
import dormerix.system.ScreenConfig;
import dormerix.ui.Screen;

/**
 * A dialog that shows the credit text.
 * 
 */
public final class CreditsScreen extends DialogMenu {
    public CreditsScreen( boolean activateMenu, int selectMenu, boolean menuRef, Screen parent )
    {
        super( ScreenConfig.margin, ScreenConfig.top, Game.screenWidth - 2 * ScreenConfig.margin, ScreenConfig.height, true, 0, false, parent );

        // layout transforms
        resetLayout();

        // set the title to this text
        String title = Game.texts.getText(OptionsScreen.languageIndex, "TID_CREDITS" );
        String text = Game.texts.getText(OptionsScreen.languageIndex, "TID_CREDITS_TEXT");
        setText( text );

        // set button layout
        setButtons( null, null, ImageCache.backButton, ImageCache.backButtonSelected );
    }

	@Override
	public boolean onBack() {
        if ( body != null )
        {
        	finished = true;
            return true;
        }
        return false;
	}

	@Override
	public boolean onSelect() {
		// by default do nothing
		return false;
	}
    
}
