/*
 * Loads ten LevelGroups from one stream, preceded by prototype data. PrototypeRegistry holds that
 * data only while loading, because ObjectList resolves type IDs through it as objects are built.
 * After loading, update and lookup walk the groups in index order.
 */
package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.IOException;

public final class LevelSet {

    private static int maxTicks = 100;
    private LevelGroup groups[] = null;

    public final int load(DataInputStream stream) throws IOException {
        int i;

        // Cleaning memory

        if (groups != null) {
            // Release uses the same fixed size of 10 that load allocates.
            for (i = 0; i < 10; i++) {
                if (groups[i] != null) {
                    groups[i].clear();
                    groups[i] = null;
                }
            }
            groups = null;
        }
        PrototypeRegistry.clear();

        // Prototypes must be read before the groups, since each ObjectList looks up every type ID
        // in the registry while loading.
        PrototypeRegistry.load(stream);
        
        groups = new LevelGroup[10];
        
        groups[0] = new LevelGroup();
        for (i = 0; i < 10; i++) {
            groups[i] = new LevelGroup();
            groups[i].load(stream);
        }

        // The registry is emptied once loading ends. Objects keep the prototype fields copied into
        // them during loading.
        PrototypeRegistry.clear();

        return 1;
    }

    public final void update(int dt, int level) {
        // Updates groups at indices 0 through 8, each passing maxTicks as the upper list bound.
        for (int i = 0; i <= 8; i++) {
            groups[i].updateUpTo(0, maxTicks);
        }
    }

    public final MovingObject findObject(int objectType) {
        for (int i = 0; i < 10; i++) {
            // These null checks let lookup return null before any load instead of indexing a null
            // array.
            if (groups != null && groups[i] != null) {
                MovingObject res = groups[i].findObject(objectType);
                if (res != null) {
                    return res;
                }
            }
        }
        return null;
    }
}
