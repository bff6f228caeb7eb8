/*
 * Reads a list of moving objects from a binary stream, each entry being a type ID byte followed by
 * two position ints. Every other property is copied from the prototype that PrototypeRegistry
 * holds for that ID. The main and shadow images are loaded by name under /gameplay/, and the frame
 * size comes from whichever image loaded. Once loaded, updateAll steps every object and findByType
 * returns the first object with a matching type.
 */
package dormerix.gameplay;

import dormerix.core.RandomSource;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Sprite;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class ObjectList {

    private Vector entries = new Vector();

    public final int load(DataInputStream stream) throws IOException {

        ObjectPrototype proto;
        MovingObject object;

        byte typeID;
        int objectCount, i;

        // Old entries are dropped so that repeated loads do not accumulate objects.
        entries.removeAllElements();

        objectCount = stream.readInt();

        for (i = 0; i < objectCount; i++) {
            typeID = stream.readByte();
            // The registry must already be filled; LevelSet loads it before reading any groups.
            proto = PrototypeRegistry.get(typeID);
            // The two position ints are read only inside loadObject, so they are consumed only for
            // IDs the registry resolves.
            if (proto != null) {
                String str = new String(proto.imageName);
                object = new MovingObject();
                loadObject(object, typeID, stream);
                entries.addElement(object);
            } else {
                System.out.println(new StringBuffer("ERROR: Bad object ID (").append(typeID).append(")").toString());
            }
        }

        return 1;
    }

    // Reads one object's position and fills the rest from its prototype
    private void loadObject(MovingObject object, byte typeID, DataInputStream stream) throws IOException {
        // load calls this only for IDs the registry has already resolved.
        ObjectPrototype proto = PrototypeRegistry.get(typeID);
        if (proto == null) {
            System.out.println(new StringBuffer("ERROR: Bad object ID (").append(typeID).append(")").toString());
        }
        // Position is the only per-object data in the stream, read as x then y, each a big-endian
        // int as DataInputStream defines.
        object.x = stream.readInt();
        object.y = stream.readInt();
        // Index 0 holds the main image name and index 1 the shadow name, matching the sprites
        // array filled below.
        object.names = new String[2];
        object.names[0] = proto.imageName;
        object.names[1] = proto.shadowImageName;
        object.depth = proto.priority;
        object.layer = proto.layer;
        object.flip = proto.flip;
        object.frameCount = proto.frameCount;
        object.columns = proto.columns;
        object.rows = proto.rows;
        object.frameDuration = proto.frameDelay;
        object.loopMode = proto.loop;
        object.frame = 0;
        // A positive randomStartFrame starts the animation at a frame picked by
        // RandomSource.nextInt(frameCount); otherwise it starts at frame 0.
        if (proto.randomStartFrame > 0) {
            object.frame = RandomSource.nextInt(object.frameCount);
        }
        object.speed = proto.speed;
        object.type = proto.type;
        int flags = proto.flags;
        object.points = proto.points;
        object.sprites = new Sprite[2];
        // For example, an imageName of tree.png loads /gameplay/tree.png.
        String path = new StringBuffer("/gameplay/").append(object.names[0]).toString();
        object.sprites[0] = ImageLoader.load(path);
        String shadowPath = new StringBuffer("/gameplay/").append(object.names[1]).toString();
        object.sprites[1] = ImageLoader.load(shadowPath);
        // flip codes 1 and 2 are swapped, any other nonzero code becomes 3
        if (object.flip != 0) {
            if (object.flip == 1) {
                object.flip = 2;
            } else if (object.flip == 2) {
                object.flip = 1;
            } else {
                object.flip = 3;
            }
        } else {
            object.flip = 0;
        }
        // If nextInt() returns a negative value, Java's % keeps the dividend's sign, so elapsed
        // can range from -999 to 999.
        object.elapsed = RandomSource.nextInt() % 1000;
        // Frame size is the sheet size divided by columns and rows. For example, a 128x64 sheet
        // with 4 columns and 2 rows gives 32x32 frames. If neither image loads, width and height
        // are left unset.
        if (object.sprites[0] != null) {
            object.width = object.sprites[0].getWidth() / object.columns;
            object.height = object.sprites[0].getHeight() / object.rows;
        } else if (object.sprites[1] != null) {
            object.width = object.sprites[1].getWidth() / object.columns;
            object.height = object.sprites[1].getHeight() / object.rows;
        }
        // The results of these name checks are not used
        if (!object.names[0].equalsIgnoreCase("bus_stop_1.png") && !object.names[1].equalsIgnoreCase("bus_stop_1.png")
                && !object.names[0].equalsIgnoreCase("bus_stop_1_s.png")) {
            object.names[1].equalsIgnoreCase("bus_stop_1_s.png");
        }
        if (!object.names[0].equalsIgnoreCase("bus_stop_2.png") && !object.names[1].equalsIgnoreCase("bus_stop_2.png")
                && !object.names[0].equalsIgnoreCase("bus_stop_2_s.png")) {
            object.names[1].equalsIgnoreCase("bus_stop_2_s.png");
        }
        if (!object.names[0].equalsIgnoreCase("bus_stop_1_city.png")) {
            object.names[1].equalsIgnoreCase("bus_stop_1_city.png");
        }
        if (!object.names[0].equalsIgnoreCase("bus_stop_2_city.png")) {
            object.names[1].equalsIgnoreCase("bus_stop_2_city.png");
        }
    }

    public final void clear() {
        entries.removeAllElements();
    }

    public final void updateAll() {
        // Size is read once before the loop, so entries added during an update are not visited.
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            MovingObject object = (MovingObject) entries.elementAt(i);
            object.update();
        }
    }

    final MovingObject findByType(int objectType) {
        int size = entries.size();
        // Linear scan in insertion order, so the earliest matching entry wins.
        for (int i = 0; i < size; i++) {
            MovingObject object = (MovingObject) entries.elementAt(i);
            if (object.type == objectType) {
                return object;
            }
        }
        return null;
    }
}
