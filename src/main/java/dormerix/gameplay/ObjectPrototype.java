package dormerix.gameplay;

/**
 * What every scenery object of one type shares.
 */
public final class ObjectPrototype {
	public String imageName, shadowImageName;
	public int priority, layer, flip, frameCount, columns, rows, frameDelay, loop, randomStartFrame;
	public float speed;
	public int type, flags, points;
}
