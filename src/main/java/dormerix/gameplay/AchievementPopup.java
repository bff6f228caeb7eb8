/*
 * Shows one notification at a time for an unlocked achievement. Ids below 100 use a per-id header
 * text and any other id uses the new-survival-map text. While a notification is active,
 * lastUnlockTime is non-zero and later ids wait in a first-in, first-out queue. update must be
 * called regularly: 3000 ms after a notification it clears the timer and shows the next waiting
 * id.
 */
package dormerix.gameplay;

import dormerix.system.OptionsScreen;

import java.util.Vector;

// Shows the popup for an unlocked achievement or a new survival map
public final class AchievementPopup {
    /**
     * Holds boxed Integer ids in arrival order; update always takes element 0.
     */
    private static Vector pendingPopups = new Vector();
    /**
     * Zero means nothing is on screen; otherwise this is the System.currentTimeMillis value when
     * the current notification was shown.
     */
    private static long lastUnlockTime = 0;
    
    public static void show(int achievementId) {
        if (lastUnlockTime > 0) {
            pendingPopups.addElement(new Integer(achievementId));
        } else {
        	lastUnlockTime = System.currentTimeMillis();
        	        	
	        String levelText;
	        
	        // Example: id 3 looks up TID_ACHIEVEMENT_HEADER_3, while id 100 or more uses the fixed
	        // survival-map key.
	        if (achievementId < 100) {
	            levelText = dormerix.core.Game.texts.getText(OptionsScreen.languageIndex,"TID_ACHIEVEMENT_HEADER_" + achievementId);
	            
	            dormerix.ui.Notification.show(levelText,dormerix.core.Game.font.format("+"));
	        } else {
	            levelText = dormerix.core.Game.texts.getText(OptionsScreen.languageIndex,"TID_POPUP_NEW_SURVIVAL_MAP_AVAILABLE");
	            dormerix.ui.Notification.show(levelText,dormerix.core.Game.font.format("+"));
        	}
        }
    }

    // once the shown popup is gone, shows the next one waiting
    public static void update() {
        if (lastUnlockTime > 0 && System.currentTimeMillis() - lastUnlockTime >= 3000) {
            // Clearing the timer before show(next) is required, because show only displays when
            // lastUnlockTime is 0 and would otherwise queue the id again.
            lastUnlockTime = 0;
            if (!pendingPopups.isEmpty()) {
                int next = ((Integer) pendingPopups.elementAt(0)).intValue();
                pendingPopups.removeElementAt(0);
                show(next);
            }
        }
    }
}
