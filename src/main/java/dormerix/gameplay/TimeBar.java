/*
 * Drains a survival time bar faster the longer play lasts, storing the visible fill width in the
 * static barWidth that GameEngine.render reads. load must run first, since advance reads the fill
 * image.
 */
package dormerix.gameplay;

public final class TimeBar {

    private static float maxScale = 2f;
    private static float scaleRate = 1.0f;
    public static dormerix.graphics.Sprite barImages[] = new dormerix.graphics.Sprite[2];
    public static int barWidth = 0;
    private float fillPercent;
    private int elapsedMillis;

    public final void load() {
        fillPercent = 100f;
        elapsedMillis = 0;
        barImages[0] = dormerix.graphics.ImageLoader.load("/menu/survival_bar_bg.png");
        barImages[1] = dormerix.graphics.ImageLoader.load("/menu/survival_bar_fill.png");
        barWidth = barImages[1].getWidth();
    }

    public final void advance(int ms) {
        elapsedMillis += ms;
        // The drain rate in percent per second rises by scaleRate each minute. At 30 s elapsed the
        // scale is 2.5, so a 100 ms step removes 0.25 percent.
        float scale = maxScale + scaleRate * (elapsedMillis / 60000.0f);
        float drain = scale * ms / 1000.0f;
        fillPercent -= drain;
        barWidth = (int) ((barImages[1].getWidth() * (fillPercent / 100.0f)));
    }

    public final void refill(float amount) {

        fillPercent += amount;
        // Capped at 100, so a refill cannot push the bar past full.
        if (fillPercent > 100.0f) {
            fillPercent = 100.0f;
        }

    }

    public final boolean isEmpty() {
        if (fillPercent <= 0f) {
            return true;
        }
        return false;
    }
}
