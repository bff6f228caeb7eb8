/*
 * Asks whether to play sound and clears the sound flag while the question is shown. Confirming
 * switches sound on and restores full volume if it was muted, going back mutes it, and either
 * answer then opens the logo screen.
 */
package dormerix.menu;

import dormerix.core.Game;
import dormerix.system.OptionsScreen;
import dormerix.system.SoundManager;
import dormerix.ui.ScreenManager;

public final class SoundToggleMenu extends LinesPanel
{
  public SoundToggleMenu(String title, String message, int color, String hint, int style, long time)
  {
    // Only title, message and hint are passed on; the colour and the value 4 are fixed here.
    super(title, message, -15001317, hint, 4);
    OptionsScreen.soundEnabled = false;
  }

  // Selecting turns sound on.
  public final boolean onSelect()
  {
    Game.sound.enableSound();
    if (SoundManager.currentVolume == 0)
      SoundManager.currentVolume = SoundManager.maxVolume;
    OptionsScreen.soundEnabled = true;
    showLogo();
    return true;
  }

  // Going back turns sound off.
  public final boolean onBack()
  {
    Game.sound.disableSound();
    if (SoundManager.currentVolume != 0)
      SoundManager.currentVolume = 0;
    OptionsScreen.soundEnabled = false;
    showLogo();
    return true;
  }

  public final boolean prevOption()
  {
    return selectPrevious();
  }

  public final boolean onAccept()
  {
    return onSelect();
  }

  private static void showLogo()
  {
    ScreenManager.setScreen(new LogoScreen());
  }
}
