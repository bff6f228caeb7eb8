/*
 * Holds one message in static state: show splits it into lines and starts the countdown, update
 * runs it down, and draw paints each line on a top-bar strip until cleared.
 */
package dormerix.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import dormerix.core.TextUtil;
import dormerix.core.Game;
import dormerix.graphics.Renderer;
import dormerix.system.ImageCache;

/**
 * A message shown for a while over the top of the screen.
 */
public final class Notification {
	private static final float SHOWN_SECONDS = 3.0f;

	private static Vector lines = null;
	private static float timeLeft = 0;

	// the text's lines are broken at the separator
	public static void show(String text, String separator) {
		lines = TextUtil.split(text, separator);
		timeLeft = SHOWN_SECONDS;
	}

	public static void update(float deltaTime) {
		timeLeft -= deltaTime;
		if (timeLeft <= 0)
			lines = null;
	}

	public static void draw() {
		if (lines == null)
			return;
		int lineHeight = ImageCache.topBar.getHeight();
		for (int i = 0; i < lines.size(); i++) {
			Renderer.drawImage(ImageCache.topBar, Game.screenWidth / 2, i * lineHeight, Graphics.TOP | Graphics.HCENTER);
			TextUtil.drawText((String) lines.elementAt(i), Game.screenWidth / 2, i * lineHeight + lineHeight / 2, Graphics.HCENTER | Graphics.VCENTER, 0);
		}
	}
}
