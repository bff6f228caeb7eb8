/*
 * Holds an array of ObjectLists read from a binary stream: an int count, then each list's own data
 * in order. Updates run over a leading range of the lists. Lookup returns the first object of a
 * given type across them in index order.
 */
package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.IOException;

public final class LevelGroup {

    private ObjectList items[] = null;
    private int count = 0;

    public final int load(DataInputStream stream) throws IOException {
        int i;

        // Clearing first drops the old lists before the new count replaces the old one.
        clear();

        count = stream.readInt();
        items = new ObjectList[count];
        for (i = 0; i < count; i++) {
            items[i] = new ObjectList();
            items[i].load(stream);
        }
        return 1;
    }

    public final void updateUpTo(int t_min, int t_max) {
        // The upper index is clamped to count-1. For example, with count 5 and t_max 100, lists 0
        // to 4 are updated.
        for (int i = 0; i <= (t_max >= count ? count - 1 : t_max); i++) {
            items[i].updateAll();
        }
    }

    public final void clear() {
        if (items != null) {
            for (int i = 0; i < count; i++) {
                if (items[i] != null) {
                    items[i].clear();
                    items[i] = null;
                }
            }
            items = null;
        }
        count = 0;
    }

    final MovingObject findObject(int typeID) {
        // Requires a prior load, because items is null before load and after clear.
        int len = items.length;
        for (int i = 0; i < len; i++) {
            MovingObject res = items[i].findByType(typeID);
            if (res != null) {
                return res;
            }
        }
        return null;
    }
}
