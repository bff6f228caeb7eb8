package dormerix.gameplay;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * The scenery's object types, read from the head of the scenery file:
 * a count, then for each: id (byte), image and shadow image names (UTF),
 * priority, layer, flip, frameCount, columns, rows, frameDelay, loop,
 * randomStartFrame (ints), speed (float), type, flags, points (ints).
 */
public final class PrototypeRegistry {
	private static Hashtable prototypes = new Hashtable();

	public static void clear() {
		prototypes.clear();
	}

	public static void load(DataInputStream stream) throws IOException {
		int count = stream.readInt();
		for (int i = 0; i < count; i++) {
			byte id = stream.readByte();
			ObjectPrototype proto = new ObjectPrototype();
			proto.imageName = stream.readUTF();
			proto.shadowImageName = stream.readUTF();
			proto.priority = stream.readInt();
			proto.layer = stream.readInt();
			proto.flip = stream.readInt();
			proto.frameCount = stream.readInt();
			proto.columns = stream.readInt();
			proto.rows = stream.readInt();
			proto.frameDelay = stream.readInt();
			proto.loop = stream.readInt();
			proto.randomStartFrame = stream.readInt();
			proto.speed = stream.readFloat();
			proto.type = stream.readInt();
			proto.flags = stream.readInt();
			proto.points = stream.readInt();
			prototypes.put(new Byte(id), proto);
		}
	}

	// null for an unknown id
	public static ObjectPrototype get(byte id) {
		return (ObjectPrototype) prototypes.get(new Byte(id));
	}
}
