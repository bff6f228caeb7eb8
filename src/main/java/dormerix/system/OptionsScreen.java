package dormerix.system;

import dormerix.core.Game;
import dormerix.core.TextEngine;
import dormerix.menu.CreditsScreen;
import dormerix.menu.MainMenu;
import dormerix.menu.MenuScreen;
import dormerix.menu.ProfileData;
import dormerix.menu.ResetConfirmMenu;
import dormerix.menu.PauseMenu;
import dormerix.ui.ScreenManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

// options menu
public final class OptionsScreen extends MenuScreen {
	
  // Menu items
  private static int soundAction = 0;
  /**
   * These indices must match the order of addItem calls in refreshMenu: sound 0, credits 1, reset
   * 2.
   */
  private static int creditsAction = 1;
  private static int resetAction = 2;
  
  public static boolean soundEnabled = false;
  
  public static int languageIndex = 0;
  
  // language text ids
  private final static String[] languageKeys = { "TID_ENGLISH", "TID_GERMAN", "TID_SPANISH", "TID_ITALIAN", "TID_FRENCH", "TID_PORTUGUESE"  };
  // saved name
  private static String savedName = new String();

  public OptionsScreen() {
	// menu type
	listStyle = true;
	// variable spacing
	variableSpacing = true;

	Game.texts.getText(languageIndex, "TID_OPTIONS");	
    refreshMenu();
    
	if(!Game.hasPointer)
		setButtons(
				ImageCache.okButton, ImageCache.okButtonSelected,
				ImageCache.backButton,	 ImageCache.backButtonSelected);
	else
		setButtons(null, null,
				ImageCache.backButton, ImageCache.backButtonSelected);
  }

  /**
   * Loads a new text table only when the chosen language differs from the loaded one.
   */
  public static void reloadTexts() {
	  // get language id for main text engine
	  int langId = TextEngine.currentLanguage;

	  if(langId != languageIndex)
		  // reload texts
		   Game.texts = TextEngine.load(Game.TEXTS_PATH, languageIndex);
  }
  
  public static void onStart() {
	  // nothing to do here
  }

  /**
   * Fields must be read in the order saveSettings writes them: flag, volume, name, profiles,
   * sensitivity, platform. Returns false on any exception and true otherwise.
   */
  public static boolean loadSettings() {
	// first load from system storage
	DataInputStream dis = null;
	RecordStorage strStorage = RecordStorage.openForReading("Configuration");
	// if we fail reading RMS
	try {
		dis = strStorage.getInputStream();
		// sound check
		if(dis != null && dis.available() > 0) {
			// stored sound flag is skipped
			dis.readBoolean();
			
			// load sound volume
			SoundManager.currentVolume = dis.readInt(); 
			
			// saved name
			OptionsScreen.savedName = dis.readUTF();

			// profiles
			ProfileData.load(dis);
			
			// sensitivity
			Game.sensitivity = dis.readInt();
		
			Game.platform = dis.readInt();
		}
		// close connection
		strStorage.close();
	} catch(Exception e) {
		if(strStorage != null)
			strStorage.close();
		return false;
	}
    return true;
  }

  public static void saveSettings() {
	  // first try to save to system storage
	  DataOutputStream dos = null;
	  // This write order is the format loadSettings reads. Changing it makes older stored data
	  // load into the wrong fields.
	  RecordStorage strStorage = RecordStorage.openForWriting("Configuration");
	  // we failed saving to RMS
	  try {
		  dos = strStorage.getOutputStream();			
		  // sound
		  dos.writeBoolean(soundEnabled);			
		  // sound volume
		  dos.writeInt(SoundManager.currentVolume);
		  // save name
		  dos.writeUTF(OptionsScreen.savedName);

		  // profile data
		  ProfileData.save(dos);			
		  
		  // current sensitivity
		  dos.writeInt(Game.sensitivity);		  
		  
		  dos.writeInt(Game.platform);
		  
		  strStorage.close();

	  } catch(IOException ioe) {
		  return;
	  }  
  }

  /**
   * Rebuilds the whole list, because item positions are the action indices used by handleAction.
   */
  private void refreshMenu() {
	  // clear the list
	  clearItems();
	  
	// set up language and refresh title and commands
	if(languageIndex != TextEngine.currentLanguage) {
		// set up texts engine
		Game.texts = TextEngine.load(Game.TEXTS_PATH, languageIndex);

		// title of the menu
		Game.texts.getText(languageIndex, "TID_SETTINGS");	
		// command for the menu
		setButtons(
				ImageCache.okButton, ImageCache.okButtonSelected,
				ImageCache.backButton,	 ImageCache.backButtonSelected);
	}	
	
    // update sound item to show correct state
    boolean soundState = Game.sound.isSoundEnabled();

    // With sound on, an item is added only when the volume equals one of the three preset levels.
    if (soundState) {
    	if(SoundManager.currentVolume == SoundManager.maxVolume)
    		addItem(Game.texts.getText(languageIndex, "TID_OPTIONS_SOUND_ON"));
    	else if(SoundManager.currentVolume == SoundManager.fullVolume)
    		addItem(Game.texts.getText(languageIndex, "TID_OPTIONS_SOUND_ON"));
    	else if(SoundManager.currentVolume == SoundManager.defaultVolume)
    		addItem(Game.texts.getText(languageIndex, "TID_OPTIONS_SOUND_ON"));
    }
    else
    	addItem(Game.texts.getText(languageIndex, "TID_OPTIONS_SOUND_OFF"));
    
	// credits item
	addItem(Game.texts.getText(languageIndex, "TID_CREDITS"));

    // The reset item exists only outside the playing state, so index 2 is offered only there.
    if(Game.state != Game.STATE_PLAYING)
    	// item to reset app data
    	addItem(Game.texts.getText(languageIndex, "TID_OPTIONS_RESETAPP_DATA"));
  }
  
  // handle menu action
  public final void handleAction(int selectionIndex) {
    if (selectionIndex == (OptionsScreen.soundAction)) {
      // get current sound state
      boolean isSoundEnabled = Game.sound.isSoundEnabled();
      // change volume
      Game.sound.toggleVolume(19);
      // get new state
      if (Game.sound.isSoundEnabled()) {
    	// flag to enable sound
    	soundEnabled = true;
    	
    	// start music if sound was off
    	if(isSoundEnabled == false)
    		Game.startMusic();    		
      } else {
    	// flag to disable sound
    	soundEnabled = false;
      }
      // Saved after every sound toggle, so the new volume is stored right away.
      saveSettings();
      
      
    // reset app data
    } else if (selectionIndex == OptionsScreen.resetAction) {     
      // Returns at once, because the screen has been replaced and this list needs no rebuild.
      ScreenManager.setScreen(new ResetConfirmMenu());
      return;
    }
    // credits
    else if (selectionIndex == (OptionsScreen.creditsAction)) {
    	ScreenManager.setScreen(new CreditsScreen(true, 0, false, this));
    }
    
	// Wraps the language index in both directions. For example, with a count of 6, -1 becomes 5
	// and 6 becomes 0.
	if (languageIndex < 0)
		languageIndex = Game.texts.languageCount() - 1;
	if (languageIndex >= Game.texts.languageCount())
		languageIndex = 0;   
    
    refreshMenu();
  }
  
  // leave the options menu
  public final boolean onBack() {
	// Any state other than the menu state goes back to the pause menu.
	if(Game.state != Game.STATE_MENU)
		ScreenManager.setScreen(new PauseMenu());
	else 
		ScreenManager.setScreen(new MainMenu());
    return true;
  }
  
  // activate option
  public final boolean onSelect() {  	
    // get current options item index
    int id = selectedIndex;
    handleAction(id);
    return true;
  }
  
  // activate option
  public final boolean handleButton(int id, boolean activate) {
	// Activation goes to the base class. Otherwise id minus 1000 is the item index, so 1001
	// selects credits.
	if (activate)
	  return super.handleButton(id, activate);
	// convert action id to index id
    handleAction(id - 1000);
	return true;
  }
}
