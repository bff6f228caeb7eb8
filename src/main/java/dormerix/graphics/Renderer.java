/*
 * Static drawing wrapper around one MIDP Graphics context: each draw method forwards to the stored
 * graphics, so setGraphics must be called before any of them. scaleImage builds a new image by
 * bilinear resampling of the ARGB pixels.
 */
package dormerix.graphics;

import dormerix.system.Application;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Renderer {
	/**
	 * Null until setGraphics is called.
	 */
	private static Graphics graphics = null;

	public static void setGraphics(Graphics p_Graphics) {
		graphics = p_Graphics;
	}

	public static void repaint() {
		Application.gameCanvas.flushFrame();
	}

	public static void setColor(int p_Color) {
		graphics.setColor(p_Color);
	}

	public static void fillRect(int p_X1, int p_Y1, int p_X2, int p_Y2) {
		// The third and fourth arguments reach Graphics.fillRect as width and height, not as
		// corner coordinates.
		graphics.fillRect(p_X1, p_Y1, p_X2, p_Y2);
	}

	public static void setClip(int p_X1, int p_Y1, int p_X2, int p_Y2) {
		graphics.setClip(p_X1, p_Y1, p_X2, p_Y2);
	}

	public static void drawImageCentered(Sprite p_Sprite, int p_X, int p_Y) {
		// Centres by subtracting half the image size and drawing with top-left anchor 0.
		graphics.drawImage(p_Sprite.image, p_X - p_Sprite.image.getWidth() / 2,p_Y - p_Sprite.image.getHeight() / 2, 0);
	}

	public static void drawSpriteCentered(Sprite p_Image, int p_X, int p_Y) {
		graphics.drawRegion(p_Image.image, 0, 0, p_Image.image.getWidth(), p_Image.image.getHeight(), 4,p_X, p_Y, 3);
	}

	public static void drawString(String text, int x, int y, int anchor, Font font) {
		graphics.setFont(font);
		graphics.drawString(text, x, y, anchor);
	}

	public static void drawImage(Sprite p_Image, int p_X, int p_Y, int p_Anchor) {
		graphics.drawImage(p_Image.image, p_X, p_Y, p_Anchor);
	}

	public static void drawRegion(Sprite p_Image, int p_XSrc, int p_YSrc,int p_Width, int p_Height, int p_Transform, int p_XDest,int p_YDest, int p_Anchor) {
		graphics.drawRegion(p_Image.image, p_XSrc, p_YSrc, p_Width, p_Height,p_Transform, p_XDest, p_YDest, p_Anchor);
	}

	/**
	 * Scale the Image using Bilinear sampling
	 * 
	 * @param image
	 *            image to be scaled
	 * @param p_Dst_Width
	 *            requested width
	 * @param p_Dst_Height
	 *            requested height
	 * 
	 * @return Image New scaled Image, the source image if the size already
	 *         matches, or null if its pixels cannot be read
	 */
	public static Image scaleImage(Image image, int p_Dst_Width,
			int p_Dst_Height, boolean Smooth) {
		int[] dstPixel = new int[p_Dst_Width * p_Dst_Height];
		int[] srcPixel = new int[image.getWidth() * image.getHeight()];

		// Nothing to scale when the size already matches
		if (image.getWidth() == p_Dst_Width
				&& image.getHeight() == p_Dst_Height)
			return image;

		try {
			// returns ARGB pixels
			image.getRGB(srcPixel, 0, image.getWidth(), 0, 0,
					image.getWidth(), image.getHeight());
		} catch (Exception e) {
			// Returns null when the pixels cannot be read, so callers must handle a null image.
			return null;
		}

		int dstWidth = p_Dst_Width;
		int dstHeight = p_Dst_Height;
		int srcWidth = image.getWidth();
		int srcHeight = image.getHeight();
		int dstPixels[] = dstPixel;

		// BILINEAR SCALING
		int srcPixels[] = srcPixel;
		int x, y;

		// Example: a 100-wide source scaled to 50 gives xRatio 2.0, so destination column 10
		// samples source column 20.0.
		float xRatio = (float) (srcWidth - 0) / dstWidth;
		float yRatio = (float) (srcHeight - 0) / dstHeight;
		float x2;
		float y2;

		for (x = 0; x < dstWidth; ++x) {
			for (y = 0; y < dstHeight; ++y) {
				int x1;
				int y1;
				int y2_;
				int x2_;

				// Find the four points in original matrix
				x2 = xRatio * x;
				y2 = yRatio * y;

				x1 = (int) x2;
				y1 = (int) y2;

				// The integer part selects the top-left sample and the fraction is the weight of
				// the next one; for example, 7.6 takes 0.4 of column 7 and 0.6 of column 8.
				x2 -= x1;
				y2 -= y1;

				float _x2 = 1.0f - x2;
				float _y2 = 1.0f - y2;

				// At the last column or row the neighbour is clamped, so the edge pixel is reused.
				x2_ = ((x1 + 1) >= srcWidth) ? x1 : (x1 + 1);
				y2_ = ((y1 + 1) >= srcHeight) ? y1 : (y1 + 1);

				// The three lower bytes are blended separately. Alpha comes from the top-left
				// sample only; its sign-extended value is shifted back by 24, which restores the
				// same top byte.
				float A_r = (int) (srcPixel[x1 + (y1 * srcWidth)] & 0x000000ff);
				float A_g = (int) (srcPixel[x1 + (y1 * srcWidth)] >> 8 & 0x000000ff);
				float A_b = (int) (srcPixel[x1 + (y1 * srcWidth)] >> 16 & 0x000000ff);
				float A_a = (int) (srcPixel[x1 + (y1 * srcWidth)] >> 24);

				float B_r = (int) (srcPixel[x2_ + (y1 * srcWidth)] & 0x000000ff);
				float B_g = (int) (srcPixel[x2_ + (y1 * srcWidth)] >> 8 & 0x000000ff);
				float B_b = (int) (srcPixel[x2_ + (y1 * srcWidth)] >> 16 & 0x000000ff);

				float C_r = (int) (srcPixel[x1 + (y2_ * srcWidth)] & 0x000000ff);
				float C_g = (int) (srcPixel[x1 + (y2_ * srcWidth)] >> 8 & 0x000000ff);
				float C_b = (int) (srcPixel[x1 + (y2_ * srcWidth)] >> 16 & 0x000000ff);

				float D_r = (int) (srcPixel[x2_ + (y2_ * srcWidth)] & 0x000000ff);
				float D_g = (int) (srcPixel[x2_ + (y2_ * srcWidth)] >> 8 & 0x000000ff);
				float D_b = (int) (srcPixel[x2_ + (y2_ * srcWidth)] >> 16 & 0x000000ff);

				// Each channel is A(1-fx)(1-fy) + B·fx(1-fy) + C(1-fx)fy + D·fx·fy. Every result
				// fits in 0..255, so adding the shifted channels does not overlap.
				dstPixels[x + (y * dstWidth)] = ((int) ((A_r * _x2 + B_r * x2)
						* _y2 + (C_r * _x2 + D_r * x2)
						* y2))
						+ (((int) ((A_g * _x2 + B_g * x2) * _y2
								+ (C_g * _x2 + D_g * x2) * y2)) << 8)
								+ (((int) ((A_b * _x2 + B_b * x2) * _y2
										+ (C_b * _x2 + D_b * x2)
										* y2)) << 16) + (((int) (A_a)) << 24);

			}
		}

		// processAlpha is true, so the copied alpha byte is kept in the new image.
		return Image.createRGBImage(dstPixel, p_Dst_Width, p_Dst_Height, true);
	}

}
