/*
 * Keeps achievement progress in static fields: 14 unlock flags and five counters, saved as the
 * "Achievements" record. load must run before save, because save refuses to write until loaded is
 * set, so defaults are not written before stored data is read. unlock sets a flag once and asks
 * AchievementPopup to show it. The gameplay hooks compare counters with thresholds and call
 * unlock.
 */
package dormerix.gameplay;

import dormerix.system.RecordStorage;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class AchievementStore
{
	/**
	 * Indexed by achievement id, so unlock and isUnlocked throw ArrayIndexOutOfBoundsException for
	 * ids outside 0..13.
	 */
	private static boolean[] unlocked = new boolean[14];
	private static int survivalTime;
	private static int bubblesCount; 
	private static int comboCount; 
	private static int cleanCount; 
	private static int timePlayed;
	private static boolean loaded = false;
	
	public static void reset()
	{
		for (int i=0;i<14;i++)
		{
			AchievementStore.unlocked[i]= false;
		}
		AchievementStore.survivalTime = 0;
		AchievementStore.bubblesCount = 0;
		AchievementStore.comboCount = 0;
		AchievementStore.cleanCount = 0;
		AchievementStore.timePlayed = 0;
	}
	
	public static void unlock(int achievementId)
	{
		// Repeated unlocks of the same id are ignored, so the popup appears only the first time.
		if(!AchievementStore.unlocked[achievementId])
		{
			AchievementStore.unlocked[achievementId] = true;
			AchievementPopup.show(achievementId);
		}
	}
	
	public static boolean isUnlocked(int achievementId)
	{
		return AchievementStore.unlocked[achievementId];
	}
	
	public static void load()
	{
		RecordStorage astore = RecordStorage.openForReading("Achievements");
		if(astore == null)
		{
			System.out.println("No Achievements store!!!!!!!!!!!!!!!!!!!!!!!");
			loaded = true;
			return;
		}
		try
		{
			DataInputStream input = astore.getInputStream();
			// An empty record leaves the current fields as they are but still marks the store as
			// loaded.
			if (input != null && input.available() > 0)
			{
				// Record layout is 14 booleans followed by five ints in this order; save writes
				// the same order, so both methods must change together.
				for (int i=0;i<14;i++)
				{
					AchievementStore.unlocked[i]= input.readBoolean();
				}
				AchievementStore.survivalTime = input.readInt();
				AchievementStore.bubblesCount = input.readInt();
				AchievementStore.comboCount = input.readInt();
				AchievementStore.cleanCount = input.readInt();
				AchievementStore.timePlayed = input.readInt();
			}
			astore.close();
			loaded = true;
		}
		catch(Exception e)
		{
			// A truncated or unreadable record discards any fields already read by resetting
			// everything to defaults.
			astore.close();
			AchievementStore.reset();
			loaded = true;
		}
	}
	
	public static void save()
	{
		if (!loaded){
			System.out.println("No Achievements loaded!!!!!!!!!!!!!!!!!!!!!!!");
			return;
		}
		RecordStorage astore = RecordStorage.openForWriting("Achievements");		
		if(astore == null)
			return;
		try
		{
			DataOutputStream output = astore.getOutputStream();
			for (int i=0;i<14;i++)
			{
				output.writeBoolean(AchievementStore.unlocked[i]);
			}
			output.writeInt(AchievementStore.survivalTime);
			output.writeInt(AchievementStore.bubblesCount);
			output.writeInt(AchievementStore.comboCount);
			output.writeInt(AchievementStore.cleanCount);
			output.writeInt(AchievementStore.timePlayed);
			astore.close();
		}
		catch (IOException e){
		}
	}
	
	public static void onBubbleCleaned()
	{
		// Bubbles count only while GameLogic.levelIndex is negative.
		if(GameLogic.levelIndex >= 0) return;
		bubblesCount = bubblesCount + 1;
		// Thresholds use ==, so each fires once at the exact count; for example, the 100th call
		// unlocks 4.
		if(bubblesCount == 100)
			unlock(4);
		else if(bubblesCount == 200)
			unlock(5);
		else if(bubblesCount == 500)
			unlock(6);
		else if(bubblesCount == 1000)
			unlock(7);
	}
	
	public static void addPlayTime(int t)
	{
		// The checks are nested so only the highest threshold reached unlocks. A call taking
		// survivalTime from 0 to 30000000 unlocks 13 but not 12 or 11. Once 12 is unlocked, 11 is
		// no longer checked.
		survivalTime += t;
		if(!unlocked[13]){
			if(survivalTime >= 28800000) 
				unlock(13);
			else if(!unlocked[12]){
				if(survivalTime >= 14400000) 
					unlock(12);
				else if(!unlocked[11]){
					if(survivalTime >= 3600000) 
						unlock(11);
				}
			}
		}
	}
	
	public static void checkExplorerAchievement(){ if(CareerData.canEnter(1)) unlock(9);}
	
	public static void checkVoyagerAchievement(){ if(CareerData.canEnter(2)) unlock(8);}
	
	public static void checkDeepSpaceAchievement() { if(CareerData.isBossUnlocked(2)) unlock(10);}
}
