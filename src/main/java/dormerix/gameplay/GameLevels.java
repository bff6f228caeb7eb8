/*
 * Builds one Scenario per level when constructed and stores them in order in the levels vector.
 * Each level's text resource is chosen from the mode number and the level index.
 */
package dormerix.gameplay;

import java.util.Vector;

public final class GameLevels {
    public static int levelCount = 4;
    public Vector levels = null;

    public GameLevels(int mode)
    {
        String name_of_level_file;
        
        levels = new Vector(levelCount);
        for(int i=0; i<levelCount; i++)
        {
            // Any mode other than 3 or 4 uses the survival files. For example, mode 3 with i=0
            // loads /timed_1.txt.
            name_of_level_file = "/survival_" + (i+1) + ".txt";
            if(mode == 3){
                name_of_level_file = "/timed_" + (i+1) + ".txt";
            }
            if(mode == 4){
                name_of_level_file = "/zen_" + (i+1) + ".txt";
            }
            Scenario scenario = new Scenario();
            scenario.loadScenarioRows( name_of_level_file );
            levels.addElement(scenario);
        }
    }
}
