/*
 * Draws the gameplay scene in screen pixels by mapping logical coordinates through GameLogic.scale
 * plus offsetX and offsetY, which layoutScreen sets. loadImages must run before any drawing,
 * because every sprite array is filled there. Ball sprites are indexed by color or type minus one,
 * so those values must be 1..12, and border rows by stage minus one. drawPlayerBall also applies
 * left/right key input to the aim angle each frame before drawing the guide, the ship and the
 * balls in flight. The other draw methods serve bullets, hit effects and moving objects.
 */
package dormerix.gameplay;

import dormerix.core.Game;
import dormerix.core.Point;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Renderer;
import dormerix.graphics.Sprite;
import dormerix.system.Application;

public final class GameRenderer {
    /**
     * Measured in screen pixels and taken from the screen height at class load, so it is not
     * scaled with GameLogic.scale.
     */
    private static float aimLength;
    private static int segments;
    private static float rollSpeed;
    private static float baseRotation;
    public static float offsetX;
    public static float offsetY;
    private static Sprite[] ballImages;
    public static Sprite[][] borderImages;
    private static Sprite[] aimImages;
    private static Sprite shipImage;
    private static Point scratchVector;
    private static float rollAccumulator;

    public static void loadImages() {
        ImageLoader.load("/gameplay/marker.png");
        // Slot k holds the sprite for color or type k+1: slots 0-5 are the rolling colors and
        // slots 6-11 the special balls.
        ballImages[0] = ImageLoader.load("/gameplay/roll_ball1.png");
        ballImages[1] = ImageLoader.load("/gameplay/roll_ball2.png");
        ballImages[2] = ImageLoader.load("/gameplay/roll_ball3.png");
        ballImages[3] = ImageLoader.load("/gameplay/roll_ball4.png");
        ballImages[4] = ImageLoader.load("/gameplay/roll_ball5.png");
        ballImages[5] = ImageLoader.load("/gameplay/roll_ball6.png");
        ballImages[6] = ImageLoader.load("/gameplay/wall_ball.png");
        ballImages[7] = ImageLoader.load("/gameplay/time_ball.png");
        ballImages[8] = ImageLoader.load("/gameplay/rainbow_ball.png");
        ballImages[9] = ImageLoader.load("/gameplay/fire_ball.png");
        ballImages[10] = ImageLoader.load("/gameplay/bomb_ball.png");
        ballImages[11] = ImageLoader.load("/gameplay/item_ball.png");
        shipImage = ImageLoader.load("/gameplay/spaceship.png");
        int i = 0;
        while (i < borderImages.length) {
            borderImages[i][0] = ImageLoader.load("/gameplay/border" + (i + 1) + "_left.png");
            borderImages[i][1] = ImageLoader.load("/gameplay/border" + (i + 1) + "_right.png");
            borderImages[i][2] = ImageLoader.load("/gameplay/border" + (i + 1) + "_top.png");
            i++;
        }
        aimImages[0] = ImageLoader.load("/gameplay/hud_aim_1.png");
        aimImages[1] = ImageLoader.load("/gameplay/hud_aim_2.png");
        aimImages[2] = ImageLoader.load("/gameplay/hud_aim_3.png");
        aimImages[3] = ImageLoader.load("/gameplay/hud_aim_4.png");
        aimImages[4] = ImageLoader.load("/gameplay/hud_aim_5.png");
        aimImages[5] = ImageLoader.load("/gameplay/hud_aim_6.png");
    }

    public static void drawPlayerBall() {
        if (GameLogic.currentBall == null) {
            return;
        }
        if (Application.gameCanvas.isLeftPressed()) {
            // The limit is checked before the change, so the angle can overshoot by one step.
            // Example: with frameDelta 40 the step is 3.6 degrees, so from 64 the angle reaches
            // 67.6 and then stops rising.
            float delta = 180.0f * Game.frameDelta / 2000.0f;
            if (!(GameLogic.currentBall.aimAngle < -65.0f)) {
                GameLogic.currentBall.aimAngle -= delta;
            }
        } else if (Application.gameCanvas.isRightPressed()) {
            float delta = 180.0f * Game.frameDelta / 2000.0f;
            if (!(GameLogic.currentBall.aimAngle > 65.0f)) {
                GameLogic.currentBall.aimAngle += delta;
            }
        }
        Point.fromAngle(GameLogic.currentBall.aimAngle, scratchVector);
        int shipX = (int) (GameLogic.currentBall.x * GameLogic.scale);
        int shipY = (int) ((GameLogic.currentBall.y + 0.0f) * GameLogic.scale);
        // The guide end lies aimLength pixels back along the aim direction, the same subtraction
        // stepFrame uses for its target point.
        int guideX = (int) (shipX - (aimLength * scratchVector.x));
        int guideY = (int) (shipY - (aimLength * scratchVector.y));
        // The guide appears only on devices without a pointer and only while the game runs. With
        // segments 5, the loop draws dots at 1/5, 2/5 and 3/5 of the line.
        if (!Game.hasPointer && !GameLogic.gameOver) {
            int startX = shipX + (int) offsetX;
            int startY = shipY + (int) offsetY;
            int endX = guideX + (int) offsetX;
            int endY = guideY + (int) offsetY;
            float dx = endX - startX;
            float dy = endY - startY;
            float lengthValue = (dx * dx) + (dy * dy);
            float length = (float) Math.sqrt(lengthValue);
            float unitX = dx / length;
            float unitY = dy / length;
            Renderer.setColor(16777215);
            rollAccumulator += Game.frameDelta / rollSpeed;
            int seg = 1;
            while (seg < segments - 1) {
                int segX = (int) (startX + ((unitX * length * seg) / segments));
                int segY = (int) (startY + ((unitY * length * seg) / segments));
                // The dot sprite follows the current color, which must be 1..6 to index aimImages.
                Renderer.drawImage(aimImages[GameLogic.currentBall.currentColor - 1], segX, segY, 3);
                seg++;
            }
        }
        float ballX = GameLogic.currentBall.x;
        // The next ball is drawn two cells below the shooter and the ship one cell below.
        float ballTopY = GameLogic.currentBall.y + 0.0f + (2.0f * PuzzleBoard.cellSize);
        char nextColor = GameLogic.currentBall.nextColor;
        if (GameLogic.bonusSlotThree != null && GameLogic.bonusSlotOne != null
                && GameLogic.bonusSlotOne.playTime < 0) {
            nextColor = GameLogic.currentBall.nextColor;
        }
        Renderer.drawImageCentered(ballImages[nextColor - 1],
                (int) (ballX * GameLogic.scale) + (int) offsetX,
                (int) (ballTopY * GameLogic.scale) + (int) offsetY);
        Renderer.drawImageCentered(shipImage,
                (int) (GameLogic.currentBall.x * GameLogic.scale) + (int) offsetX,
                (int) ((GameLogic.currentBall.y + 0.0f + PuzzleBoard.cellSize) * GameLogic.scale) + (int) offsetY);
        // The loaded ball appears one cell above the shooter only while slot one is idle and the
        // shooter state is 1.
        if (GameLogic.bonusSlotOne != null && GameLogic.bonusSlotOne.playTime < 0
                && GameLogic.currentBall.state == 1) {
            Renderer.drawImageCentered(ballImages[GameLogic.currentBall.currentColor - 1],
                    (int) (GameLogic.currentBall.x * GameLogic.scale) + (int) offsetX,
                    (int) ((GameLogic.currentBall.y + 0.0f - PuzzleBoard.cellSize) * GameLogic.scale) + (int) offsetY);
        }
        // Balls in flight come from the shooter's bubbles list and use the same logical-to-screen
        // mapping.
        int i = 0;
        while (i < GameLogic.currentBall.bubbles.size()) {
            Ball ball = (Ball) GameLogic.currentBall.bubbles.elementAt(i);
            Renderer.drawImageCentered(ballImages[ball.color - 1],
                    (int) (ball.x * GameLogic.scale) + (int) offsetX,
                    (int) ((ball.y + 0.0f) * GameLogic.scale) + (int) offsetY);
            i++;
        }
    }

    public static void drawBorders() {
        // Borders are positioned at the bottom corners and the top middle in raw screen
        // coordinates, without offsetX or offsetY.
        Renderer.drawImage(borderImages[GameLogic.stage - 1][0], 0, Game.screenHeight, 36);
        Renderer.drawImage(borderImages[GameLogic.stage - 1][1], Game.screenWidth, Game.screenHeight, 40);
        Renderer.drawImage(borderImages[GameLogic.stage - 1][2], Game.screenWidth / 2, 0, 17);
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel; for example, x 102 at scale 0.4
     * gives 40.8 + 0.5, which becomes 41.
     */
    public static void drawBallType(char ballType, float x, float y) {
        Renderer.drawImageCentered(ballImages[ballType - 1],
                (int) (0.5f + (x * GameLogic.scale)) + (int) offsetX,
                (int) (0.5f + ((y + 0.0f) * GameLogic.scale)) + (int) offsetY);
    }

    public static void drawTile(HitEffect effect, float x, float y) {
        Sprite frame = HitEffect.frames[effect.type][effect.animFrame];
        if (frame != null) {
            int drawX = (int) (0.5f + (x * GameLogic.scale)) + (int) offsetX;
            int drawY = (int) (0.5f + ((y + 0.0f) * GameLogic.scale)) + (int) offsetY;
            // Effect types 4 to 7 are clamped horizontally so the frame stays within the screen
            // width. Example: a frame 60 wide at drawX 10 moves to 30.
            if (effect.type >= 4 && effect.type <= 7) {
                if (drawX < frame.getWidth() / 2) {
                    drawX = frame.getWidth() / 2;
                } else if (drawX > Game.screenWidth - (frame.getWidth() / 2)) {
                    drawX = Game.screenWidth - (frame.getWidth() / 2);
                }
                Renderer.drawImageCentered(frame, drawX, drawY);
            } else {
                Renderer.drawImageCentered(frame, drawX, drawY);
            }
        }
    }

    /**
     * The two checks run independently, so for a sprite wider than the screen the right-edge clamp
     * wins.
     */
    public static void drawClamped(Sprite sprite, float x, float y) {
        int drawX = (int) (0.5f + (x * GameLogic.scale)) + (int) offsetX;
        int drawY = (int) (0.5f + ((y + 0.0f) * GameLogic.scale)) + (int) offsetY;
        if (drawX < sprite.getWidth() / 2) {
            drawX = sprite.getWidth() / 2;
        }
        if (drawX > Game.screenWidth - (sprite.getWidth() / 2)) {
            drawX = Game.screenWidth - (sprite.getWidth() / 2);
        }
        Renderer.drawImage(sprite, drawX, drawY, 3);
    }

    public static void drawSprite(MovingObject obj) {
        if (!obj.visible) {
            return;
        }
        if (obj.type == 1) {
            if (GameLogic.portrait) {
                float centerX = obj.x + (obj.height / 2);
                float centerY = obj.y + (obj.width / 2);
                float rotatedY = 480.0f - centerY;
                Renderer.drawSpriteCentered(obj.sprites[0],
                        (int) (rotatedY * GameLogic.scale) + (int) offsetX,
                        (int) (centerX * GameLogic.scale) + (int) offsetY);
            } else if (obj.sprites[0] != null) {
                float centerX = obj.x + (obj.height / 2);
                float centerY = obj.y + (obj.width / 2);
                Renderer.drawImageCentered(obj.sprites[0],
                        (int) (centerX * GameLogic.scale) + (int) offsetX,
                        (int) (centerY * GameLogic.scale) + (int) offsetY);
            }
            return;
        }
        // The frame is picked from a grid sheet. Example: with 4 columns, frame 6 and 32x32 cells,
        // srcX is 64 and srcY is 32.
        int srcX = (obj.frame % obj.columns) * obj.width;
        int srcY = (obj.frame / obj.columns) * obj.height;
        // In portrait, the axes are swapped: screen x comes from 480 minus the logical centre y,
        // and screen y comes from the logical centre x.
        if (GameLogic.portrait) {
            float centerX = obj.x + (obj.height / 2);
            float centerY = obj.y + (obj.width / 2);
            float rotatedY = 480.0f - centerY;
            Renderer.drawRegion(obj.sprites[0], srcX, srcY, obj.width, obj.height, 4,
                    (int) (rotatedY * GameLogic.scale) + (int) offsetX,
                    (int) (centerX * GameLogic.scale) + (int) offsetY, 3);
        } else {
            float centerX = obj.x + (obj.height / 2);
            float centerY = obj.y + (obj.width / 2);
            Renderer.drawRegion(obj.sprites[0], srcX, srcY, obj.width, obj.height, 0,
                    (int) (centerX * GameLogic.scale) + (int) offsetX,
                    (int) (centerY * GameLogic.scale) + (int) offsetY, 3);
        }
    }

    static {
        aimLength = Game.screenHeight / 2;
        // Five segments give three guide dots, because the loop runs from 1 to segments-2.
        segments = 5;
        rollSpeed = 200.0f;
        baseRotation = 0.0f;
        offsetX = 0.0f;
        offsetY = 0.0f;
        ballImages = new Sprite[12];
        borderImages = new Sprite[5][3];
        aimImages = new Sprite[6];
        new Point();
        scratchVector = new Point();
        rollAccumulator = 0.0f;
    }
}
