package dormerix.menu;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.KeyEvent;
import dormerix.core.PointerEvent;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.ui.Screen;
import dormerix.ui.ScreenManager;

/**
 * A splash screen that shows the Baltoro Games logo.
 */
public final class LogoScreen extends Screen {
	private float timer = 0.0F;
	private int frame;
	private Sprite[] images = new Sprite[1];
	private int[] frameIds = { -1 };

	public LogoScreen() {
		images[0] = ImageLoader.load("/menu/logo_baltoro.png");
		timer = 0;
		frame = 0;
	}

	public void draw() {
	}

	public void paint() {
		Renderer.setColor(frameIds[frame]);
		Renderer.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

		if (images[frame] != null) {
			Renderer.drawImage(images[frame], Game.screenWidth / 2,
					Game.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public boolean onPointer(PointerEvent event) {
		if (!event.dragging) {
			// finish? instant transition to the menu
			timer = 0;

			frame++;
			if (frame >= images.length) {
				finished = true;
				// release the image data
				if (images[0] != null) {
					ImageLoader.release(images[0]);
				}
				ScreenManager.setScreen(null);
				Game.onSplashDone();
			}
		}
		return true;
	}

	public boolean onKey( KeyEvent event )
	{
		if ( event.pressed )
		{
			// finish? instant transition to the menu
			timer = 0;

			frame++;
			if ( frame >= images.length )
			{
				finished = true;
				
				// release the image data
				if( images[ 0 ] != null )
					ImageLoader.release( images[ 0 ] );
				
				ScreenManager.setScreen( null );
				Game.onSplashDone();
			}
			return true;
		}

		return false;
	}

	public void update(float deltaTime) {
		// increase timer
		this.timer += deltaTime;

		// every three seconds, transition to the next screen
		if (this.timer > 3.0f) {
			this.timer = 0;

			frame++;
			if (frame >= images.length) {
				finished = true;
				// release the image data
				if (images[0] != null)
					ImageLoader.release(images[0]);
				ScreenManager.setScreen(null);
				Game.onSplashDone();
			}
		}
	}
}
