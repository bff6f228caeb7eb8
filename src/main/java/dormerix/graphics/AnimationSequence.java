/*
 * Loads the numbered images prefix1.png, prefix2.png and so on, and draws the frame chosen by
 * elapsed ticks centred at a point. loadFrames must succeed before use; it returns false at the
 * first missing image.
 */
package dormerix.graphics;

public final class AnimationSequence {
	private Sprite[] frames = null;
	private int index = 0;
	private long frameDuration = 0;

	public final boolean loadFrames(int p_FrameCount, long p_FrameDuration,String prefix) {
		frames = new Sprite[p_FrameCount];

		// Load frames
		for (int i = 0; i < p_FrameCount; i++) {
			frames[i] = ImageLoader.load(prefix+(i+1)+".png");
			if (frames[i] == null) {
				return false;
			}
		}
		frameDuration = p_FrameDuration;

		return true;
	}

	public final void selectFrame(long ticks) {
		// Example: duration 100 with 3 frames at ticks 450 gives 4 % 3 = 1.
		index = (int) ((ticks / frameDuration) % frames.length);
	}

	public final void draw(int x, int y) {
		// Anchor 3: horizontally and vertically centred
		Renderer.drawImage(frames[index], x, y, 3);
	}
}
