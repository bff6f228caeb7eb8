/*
 * Holds the player's career progress in static state and persists it through a RecordStorage store
 * named "UserCareer". reset builds 50 fresh LevelRecord entries and the default unlocks. load and
 * save read and write the same fixed sequence of fields, so the two must change together. The
 * per-level getters and setters check the index against 0..49 before touching records. load reads
 * into existing LevelRecord objects, so reset must run first, or the first read fails into the
 * catch block, which then calls reset; loadPowerups separately overwrites the power-up tables from
 * a bundled resource.
 */
package dormerix.gameplay;

import dormerix.system.RecordStorage;
import dormerix.system.ResourceLoader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class CareerData {

    /**
     * Cumulative total needed to enter each world index; canEnter looks up entry widx, so valid
     * indexes are 0 to 4.
     */
    public static final int[] scoreThresholds = {0, 10, 25, 45, 70};
    public static final int[] classicUnlockScores = {0, 10, 20};
    public static final int[] timedUnlockScores = {0, 100, 200};
    public static final int[] zenUnlockScores = {0, 200, 400};
    /**
     * Ten power-up rows by five upgrade levels; loadPowerups overwrites every entry, reading it
     * interleaved with powerupRanges.
     */
    private static int[][] powerupDurations = {
        {0, 2, 3, 5, 8},
        {0, 2, 3, 5, 8},
        {0, 2, 3, 5, 8},
        {0, 2, 3, 5, 8},
        {0, 2, 3, 5, 8},
        {0, 2, 3, 5, 8},
        {0, 2, 3, 5, 8},
        {0, 2, 3, 5, 8},
        {0, 2, 3, 5, 8},
        {0, 2, 3, 5, 8}
    };
    private static int[][] powerupRanges = {
        {5, 7, 9, 11, 13},
        {5, 7, 9, 11, 13},
        {8, 10, 12, 14, 16},
        {5, 7, 9, 11, 13},
        {8, 10, 12, 14, 16},
        {5, 7, 9, 11, 13},
        {5, 7, 9, 11, 13},
        {5, 7, 9, 11, 13},
        {5, 7, 9, 11, 13},
        {5, 7, 9, 11, 13}
    };
    /**
     * Three rows of two ints each; reset zeroes them, and load and save stream them row by row,
     * interleaved with the timed and zen tables.
     */
    public static int[][] classicRecords = {{1, 2}, {3, 4}, {5, 6}};
    public static int[][] timedRecords = {{1, 2}, {3, 4}, {5, 6}};
    public static int[][] zenRecords = {{1, 2}, {3, 4}, {5, 6}};
    /**
     * Fifty slots, all null until reset fills them; totalStars, starsInWorld and the accessors
     * dereference entries without a null check.
     */
    public static LevelRecord[] records = new LevelRecord[50];
    private static String lastName;
    private static String lastTag;
    private static int currentLevel;
    private static int totalScore;
    private static int[] powerupCounts = new int[3];
    /**
     * reset sets every entry to -1; persisted right after the three powerupCounts.
     */
    private static int[] powerupLevels = new int[10];
    /**
     * Filled by loadPowerups from the values after the tables, skipping the int and float read
     * between the second and third entries.
     */
    private static int[] powerupParams = new int[3];
    /**
     * reset sets only column 0 of each of the three rows to true; persisted as nine booleans, row
     * by row.
     */
    public static boolean[][] modeUnlocked = new boolean[3][3];

    /**
     * Sums the score field, not stars, of all 50 records; with the thresholds above, a total of 30
     * opens worlds 1 and 2 (10 and 25) but not 3 (45).
     */
    public static int totalStars() {
        int total = 0;
        for (int i = 0; i < 50; i++) {
            total += records[i].score;
        }
        return total;
    }

    /**
     * Each world spans ten consecutive records, so widx 2 sums indices 20 to 29; widx must be 0 to
     * 4.
     */
    public static int starsInWorld(int widx) {
        int total = 0;
        int start = widx * 10;
        int end = start + 10;
        for (int i = start; i < end; i++) {
            total += records[i].score;
        }
        return total;
    }

    public static boolean isBossUnlocked(int widx) {
        int required = 0;
        if (records[44].score > required) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * World 0 is always open; otherwise the total must reach the threshold, e.g. widx 2 needs 25,
     * so 25 passes and 24 does not.
     */
    public static boolean canEnter(int widx) {
        if (widx == 0) {
            return true;
        }
        int required = scoreThresholds[widx];
        int total = totalStars();
        if (total >= required) {
            return true;
        }
        return false;
    }

    /**
     * Restores a fresh career: counters and mode tables go to zero, every level gets a new
     * LevelRecord, power-up levels go to -1 and only the first column of each modeUnlocked row
     * stays true.
     */
    public static void reset() {
        totalScore = 0;
        powerupCounts[0] = powerupCounts[1] = powerupCounts[2] = 0;
        if (records != null) {
            for (int i = 0; i < 50; i++) {
                records[i] = new LevelRecord();
            }
        }
        for (int i = 0; i < 10; i++) {
            powerupLevels[i] = -1;
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 2; j++) {
                classicRecords[i][j] = 0;
            }
            for (int j = 0; j < 2; j++) {
                timedRecords[i][j] = 0;
            }
            for (int j = 0; j < 2; j++) {
                zenRecords[i][j] = 0;
            }
        }
        currentLevel = 0;
        // Empty strings rather than null keep the writeUTF calls in save from throwing.
        lastName = "";
        lastTag = "";
        if (records == null) {
            records = new LevelRecord[50];
        }
        for (int i =0; i < 3; i++){
            for (int j=0; j<3; j++){
                if (j == 0) {
                    CareerData.modeUnlocked[i][j] = true;
                }
                else  {
                    CareerData.modeUnlocked[i][j] = false;
                }
            }
        }
    }

    /**
     * Out-of-range levels read as 0 instead of throwing.
     */
    public static int getTime(int level) {
        if ((level < 0) || (level >= 50)) {
            return 0;
        }
        return records[level].bestTime;
    }

    /**
     * Keeps only improvements: a time replaces the stored one only when strictly lower, and
     * out-of-range levels are ignored.
     */
    public static void setTime(int level, int time) {
        if ((level < 0) || (level >= 50)) {
            return;
        }
        if (time < records[level].bestTime) {
            records[level].bestTime = time;
        }
    }

    public static int getPlaceholder(int level) {
        if ((level < 0) || (level >= 50)) {
            return 0;
        }
        return 0;
    }

    public static int getStars(int level) {
        if ((level < 0) || (level >= 50)) {
            return 0;
        }
        return records[level].stars;
    }

    /**
     * Keeps the best value: a score replaces stars only when strictly higher.
     */
    public static void setStars(int level, int score) {
        if ((level < 0) || (level >= 50)) {
            return;
        }
        if (score > records[level].stars) {
            records[level].stars = score;
        }
    }

    public static int getPlaceholderB(int level) {
        if ((level < 0) || (level >= 50)) {
            return 0;
        }
        return 0;
    }

    public static void load() {
        RecordStorage recordStore = RecordStorage.openForReading("UserCareer");
        if (recordStore == null) {
            return;
        }
        try {
            DataInputStream is = null;
            is = recordStore.getInputStream();
            // A store that opens but holds no bytes leaves every field as it was.
            if (is != null && is.available() > 0) {
                currentLevel = is.readInt();
                totalScore = is.readInt();
                for (int i = 0; i < 3; i++) {
                    powerupCounts[i] = is.readInt();
                }
                for (int i = 0; i < 10; i++) {
                    powerupLevels[i] = is.readInt();
                }
                // Each of the 50 levels contributes three ints in the order stars, bestTime,
                // score.
                for (int i = 0; i < 50; i++) {
                    records[i].stars = is.readInt();
                    records[i].bestTime = is.readInt();
                    records[i].score = is.readInt();
                }
                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 2; j++) {
                        classicRecords[i][j] = is.readInt();
                    }
                    for (int j = 0; j < 2; j++) {
                        timedRecords[i][j] = is.readInt();
                    }
                    for (int j = 0; j < 2; j++) {
                        zenRecords[i][j] = is.readInt();
                    }
                }
                lastName = is.readUTF();
                lastTag = is.readUTF();
                for (int i = 0; i < 3; i++){
                    for (int j = 0; j < 3; j++) {
                        modeUnlocked[i][j] = is.readBoolean();
                    }
                }
            }
            recordStore.close();
        } catch (Exception e) {
            recordStore.close();
            CareerData.reset();
		}
    }

    public static void save() {
        // Returns without writing until reset has populated records.
        if (records == null || records[0] == null) {
            return;
        }
        RecordStorage recordStore = RecordStorage.openForWriting("UserCareer");
        if (recordStore == null) {
            return;
        }

        try {
            // The layout written here must match load field for field; adding a field to one side
            // only shifts every later read.
            DataOutputStream os = recordStore.getOutputStream();
            os.writeInt(currentLevel);
            os.writeInt(totalScore);
            for (int i = 0; i < 3; i++) {
                os.writeInt(powerupCounts[i]);
            }
            for (int i = 0; i < 10; i++) {
                os.writeInt(powerupLevels[i]);
            }
            for (int i = 0; i < 50; i++) {
                os.writeInt(records[i].stars);
                os.writeInt(records[i].bestTime);
                os.writeInt(records[i].score);
            }
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 2; j++) {
                    os.writeInt(classicRecords[i][j]);
                }
                for (int j = 0; j < 2; j++) {
                    os.writeInt(timedRecords[i][j]);
                }
                for (int j = 0; j < 2; j++) {
                    os.writeInt(zenRecords[i][j]);
                }
            }
            os.writeUTF(lastName);
            os.writeUTF(lastTag);
            for (int i = 0; i < 3; i++){
                for (int j = 0; j < 3; j++) {
                    os.writeBoolean(modeUnlocked[i][j]);
                }
            }
            recordStore.close();
        } catch (IOException ex) {
		}
    }

    /**
     * Adds to totalScore with no bounds; a negative xp lowers it.
     */
    public static void addExperience(int xp) {
        totalScore += xp;
    }

    public static void setCurrentLevel(int iLevel) {
        currentLevel = iLevel;
    }

    public static int getCurrentLevel() {
        return currentLevel;
    }

		public static void loadPowerups()
		{
				InputStream stream;
				DataInputStream in = null;
	      try {
	          // When the resource is missing, openDefault is called, its result discarded and the
	          // method returns, so the built-in tables stay.
	          if ((stream = ResourceLoader.open("/Powerups.aaa")) == null) {
	              ResourceLoader.openDefault();
	              return;
	          }
	          in = new DataInputStream(stream);
						// Each of the ten power-ups has five levels stored as (range, duration)
						// int pairs, 100 ints in all.
						for (int i = 0; i < 10; i++) {
							for (int j = 0; j < 5; j++) {
								powerupRanges[i][j] = in.readInt();
								powerupDurations[i][j] = in.readInt();
							}
						}
						
						powerupParams[0] = in.readInt();
						powerupParams[1] = in.readInt();
								
						in.readInt(); // Unused param.
						in.readFloat(); // Unused param.
						
						powerupParams[2] = in.readInt();
						
						in.readInt(); // Unused param.
						in.readFloat(); // Unused param.

		        in.readInt(); // Unused param.
		        in.readInt(); // Unused param.
		        in.readInt(); // Unused param.
		        in.readInt(); // Unused param.
	      } 
				catch (Exception ex) 
				{
	          // A read failure is printed and leaves any entries already read in place, mixed with
	          // the earlier values.
	          System.out.println("Error reading GlobalParams.sts");
	          ex.printStackTrace();
	      } 				
    }
}
