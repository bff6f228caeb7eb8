/*
 * Holds position, movement and animation state for one sprite object. update is called each frame
 * and works in three steps: it moves the object horizontally by speed scaled with
 * GameLogic.elapsedTicks and wraps it across a 580-wide span. It then picks the animation frame
 * and passes itself to GameRenderer.drawSprite, except in the hidden-frame case below.
 */
package dormerix.gameplay;

import dormerix.graphics.Sprite;

public final class MovingObject {

    public int x, y, width, height, depth, frameCount, frameRepeat, frameSkip,
            frameDuration, extraFrames, startFrame;
    public int layer, group;
    public int elapsed, frame, loopMode;
    public float speed;
    public int playingIndex;
    public int playTime;
    public boolean visible;
    public Sprite sprites[];
    public String names[];
    public int type, flip, columns, rows, points;

    public MovingObject() {
        this.frameCount = 1;
        this.frameRepeat = 1;
        this.frameSkip = 1;
        this.frameDuration = 40;
        this.extraFrames = 0;
        this.startFrame = 0;
        this.elapsed = 0;
        this.frame = 0;
        this.loopMode = 0;
        this.speed = 0;
        this.playingIndex = -1;
        this.playTime = -1;
        this.visible = true;
    }

    public final void update() {
        // Move
        if (this.speed != 0) {
            // speed is in units per 1000 ticks; for example, speed 200 over 50 ticks gives 10. The
            // compound += truncates to int, so for positive x a step under 1 leaves x unchanged.
            float fixed = (this.speed * GameLogic.elapsedTicks / 1000f);
            this.x += fixed;

            if (fixed > 0) {
                // Leaving past 580 re-enters from -width; moving left past -width - 100 re-enters
                // at 580.
                if (this.x > 580) {
                    this.x = -this.width;
                }
            } else if (fixed < 0) {
                if (this.x < -this.width - 100) {
                    this.x = 580;
                }
            }
        }

        // Update animation
        if (this.frameCount > 1) {
            // One-shot mode: playTime -1 means idle on frame 0. After the last frame, loopMode 0
            // returns to idle and any other loopMode holds the last frame.
            if (playingIndex >= 0) {
                if (this.playTime < 0) {
                    this.frame = 0;
                } else {
                    this.playTime += GameLogic.elapsedTicks;
                    this.frame = this.playTime / this.frameDuration;
                    if (this.frame >= this.frameCount) {
                        if (this.loopMode == 0) {
                            this.frame = 0;
                            this.playTime = -1;
                        } else {
                            this.frame = this.frameCount - 1;
                        }
                    }
                }
            } else {
                this.elapsed += GameLogic.elapsedTicks;
                // Looping mode: extraFrames add invisible steps. Example: frameCount 4,
                // extraFrames 2, duration 40 and elapsed 170 give frame 4, which is skipped
                // without drawing.
                this.frame = this.elapsed / this.frameDuration;
                this.frame += this.startFrame;
                this.frame %= (this.frameCount + this.extraFrames);
                if (this.frame >= this.frameCount) {
                    return;
                }
            }
        }

        GameRenderer.drawSprite(this);
    }
}
