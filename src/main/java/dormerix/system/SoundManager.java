package dormerix.system;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import dormerix.core.Game;
import dormerix.core.Logger;

/**
 * Simple sound manager for MIDI music playback.
 */

public final class SoundManager {	
	// sound files
	private static String[] wavFiles = 
		{
			"/crowd_1.wav",
			"/snow_skate_1.wav",
			"/snow_skate_2.wav",
			"/beep_start_1.wav",
			"/beep_start_2.wav",
		};
	
	/**
	 * Three tracks repeat in order, so indices 0, 3 and 6 give the same file.
	 */
	private static String[] midFiles = 
		{
			"/antigravity.mid",
			"/breakneck.mid",
			"/skiJump.mid",
			"/antigravity.mid",
			"/breakneck.mid",
			"/skiJump.mid",
			"/antigravity.mid",
			"/breakneck.mid",
			"/skiJump.mid",
			"/antigravity.mid",
			"/breakneck.mid",
			"/skiJump.mid",
			"/antigravity.mid",
			"/breakneck.mid",
			"/skiJump.mid",
			"/antigravity.mid",
			"/breakneck.mid",
			"/skiJump.mid",
		};
	
	
	public static int
		// minimum volume to be set
		minVolume=0,
		maxVolume=100,
		fullVolume=100,
		// default volume level
		defaultVolume=100;
	
	private boolean mixingSupported = false;
	/**
	 * The max, full and default levels are all 100, so toggleVolume only moves the volume between
	 * 0 and 100.
	 */
	public static int currentVolume=SoundManager.maxVolume;
	
	// sound and music flags
	private boolean
		soundEnabled=true, 
		musicEnabled=true;
	
	// sound player, midi sound
	private Player midiPlayer;	
	// player pool
	private Player[] playerPool=new Player[15];
	// state of the channels
	private boolean[] channelEnabled= new boolean[]{true,true,true,true};
	
	public SoundManager() {
	}
	
	// enable sound interface
	public final void enableSound() {
		soundEnabled=true;
	}
	
	// disable sound interface
	public final void disableSound() {
		soundEnabled=false;
	}
	
	// check sound availability
	public final boolean isSoundEnabled() {
		return soundEnabled;
	}
	
	// play MIDI sound
	public final void playMidi(String sound) {			
		System.out.println("SOUND TO LAUNCH: "+sound);
		// if sound is disabled, we do not launch it
		if(!soundEnabled)
			return;
		
		// up to 10 attempts, the player is created again on every attempt
		for(int i=0;i<10;i++)
			try {					
				Thread.sleep(20);
				
				if(midiPlayer!=null) {
					midiPlayer.stop();
					midiPlayer.close();
					midiPlayer=null;
				}
				
				InputStream resourceStream=this.getClass().getResourceAsStream(sound);
				midiPlayer = Manager.createPlayer(resourceStream, "audio/midi");
				// A loop count of -1 replays the track without end until the player is stopped.
				midiPlayer.setLoopCount(-1);
				midiPlayer.start();

				break;
			} catch (Exception e){
				e.printStackTrace();
				Logger.log(2,"Playing mid failed");
			}
	}

	// stop playing music
	public final void stopMusic() {
		stopMidi();
	}	
	
	// stop midi and release it
	public final void stopMidi() {
		try {
			if(midiPlayer!=null) {
				midiPlayer.stop();
				midiPlayer.close();
				midiPlayer=null; 
			}
		} catch (Exception e){
		}	
	}
	
	// stop all sounds
	public final void stopAllSounds(){
		stopMidi();
		
		// The bound 15 matches the size of playerPool.
		for (int i=0;i<15;i++) {
			try {
				if(playerPool[i]!=null) {
					playerPool[i].stop();
					playerPool[i].close();
					playerPool[i]=null;
				}
			} catch (Exception e){
			}
		}
	}

	// check if device supports channel mixing
	public final boolean checkMixingSupport() {
		try {
			// check mixing support supported by the device
			mixingSupported = System.getProperty("supports.mixing").compareTo("true")==0;
			return mixingSupported;
		} catch (Exception e){
			return false;
		}
	}
		
	// change sound volume
	public final void toggleVolume(int nextVolume) {
		// sound is off - switch it on
		if(currentVolume==0) {
			soundEnabled=true;
			currentVolume=SoundManager.fullVolume;
			return;
		}
		
		// if full volume was set, change state to off
		if(SoundManager.fullVolume==currentVolume) {
			// stop all music
			Game.sound.stopAllSounds();
			// disable sound
			soundEnabled=false;
			currentVolume=0;			
		}
	}
}
