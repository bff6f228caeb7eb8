/*
 * Keeps a static pool of falling balls. initPool must run first to create both lists and
 * preallocate 64 objects. spawnBullet moves one object from the free list to the active list, and
 * allocates a new one only when the free list is empty. updateBullets applies gravity to each
 * active ball and hands any whose y exceeds 1000 back to the free list. drawBullets passes every
 * active ball to GameRenderer.drawBallType.
 */
package dormerix.gameplay;

import java.util.Vector;

public final class BulletPool {
    private static float launchSpeed;
    private static float gravity;
    private float x;
    private float y;
    private float velocityY;
    private char ballType;
    private static Vector activeBullets;
    private static Vector freeBullets;

    public static void initPool() {
        activeBullets = new Vector();
        freeBullets = new Vector();
        int i = 0;
        while (i < 64) {
            freeBullets.addElement(new BulletPool());
            i++;
        }
    }

    public static void updateBullets(int deltaMs) {
        // Walking from the end means removeElementAt(i) only shifts elements that were already
        // visited, so none is skipped.
        int i = activeBullets.size() - 1;
        while (i >= 0) {
            BulletPool b = (BulletPool) activeBullets.elementAt(i);
            b.update(deltaMs);
            if (b.isOffscreen()) {
                freeBullets.addElement(b);
                activeBullets.removeElementAt(i);
            }
            i--;
        }
    }

    public static void drawBullets() {
        int i = activeBullets.size() - 1;
        while (i >= 0) {
            BulletPool b = (BulletPool) activeBullets.elementAt(i);
            b.draw();
            i--;
        }
    }

    public static void spawnBullet(float x, float y, char ballType) {
        BulletPool bullet;
        if (freeBullets.size() > 0) {
            bullet = (BulletPool) freeBullets.elementAt(0);
            freeBullets.removeElementAt(0);
        } else {
            bullet = new BulletPool();
        }
        bullet.x = x;
        bullet.y = y;
        bullet.ballType = ballType;
        bullet.velocityY = launchSpeed;
        activeBullets.addElement(bullet);
    }

    private void update(int deltaMs) {
        // Worked example: with deltaMs 30, dt is 0.03, so a freshly spawned bullet's velocity goes
        // from 800 to 905 and its y grows by 27.15.
        float dt = deltaMs / 1000.0f;
        velocityY += gravity * dt;
        y += velocityY * dt;
    }

    private void draw() {
        GameRenderer.drawBallType(ballType, x, y);
    }

    private boolean isOffscreen() {
        return y > 1000.0f;
    }

    static {
        launchSpeed = 800.0f;
        gravity = 3500.0f;
        activeBullets = null;
        freeBullets = null;
    }
}
