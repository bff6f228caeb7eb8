/*
 * Runs one puzzle-shooter session from static state shared with GameRenderer and the other
 * gameplay classes. layoutScreen sets the scale and screen offsets. startGame then builds the
 * shooter and the board, from a numbered map file when levelIndex is negative or from a random
 * GameLevels scenario otherwise, and resets the Level counters. updateTicks splits each elapsed
 * time into steps of at most 30 for stepFrame, which advances the board, shooter, bullets and
 * effects, fires a queued aim shot and checks the end conditions. Once gameOver is set, a
 * 2000-tick delay runs before the result screen replaces the game, and renderFrame keeps drawing
 * until then.
 */
package dormerix.gameplay;

import dormerix.core.Game;
import dormerix.core.MathUtil;
import dormerix.core.Point;
import dormerix.core.RandomSource;
import dormerix.graphics.ImageLoader;
import dormerix.menu.GameOverScreen;
import dormerix.menu.LevelWonScreen;
import dormerix.menu.ScoreScreen;
import dormerix.ui.ScreenManager;

public final class GameLogic {
    public static int stage;
    public static int step;
    /**
     * A negative value selects the numbered map progression; zero or more selects the survival
     * modes chosen by modeType (2 classic, 3 timed, 4 endless).
     */
    public static int levelIndex;
    public static int modeType;
    public static boolean gameOver;
    public static Shooter currentBall;
    public static PuzzleBoard board;
    public static float scale;
    public static boolean paused;
    public static MovingObject bonusSlotOne;
    public static MovingObject bonusSlotTwo;
    public static MovingObject bonusSlotThree;
    protected static int elapsedTicks;
    public static boolean portrait;
    public static boolean aiming;
    public static float aimX;
    public static float aimY;
    public static GameLevels mapList;
    public static TimeBar countdown;
    /**
     * Delay left after the game ends, counted down only while gameOver is set; the sign of
     * timerPhase picks the screen shown when it reaches zero.
     */
    private static int timeLeft;
    private static int timerPhase;
    private static Counter scoreTracker;

    public static boolean isSurvivalGame() {
        if (levelIndex >= 0) return true;
        return false;
    }

    public static boolean isClassicMode() {
        if (modeType == 2) return true;
        return false;
    }

    public static boolean isTimedMode() {
        if (modeType == 3) return true;
        return false;
    }

    public static boolean isEndlessMode() {
        if (modeType == 4) return true;
        return false;
    }

    /**
     * step runs from 1 to 10 within a stage and then rolls over, so stage 1 step 10 becomes stage
     * 2 step 1; startGame turns this into consecutive map numbers (stage-1)*10+step.
     */
    public static void advanceStage() {
        if (step < 10) {
            step++;
            return;
        }
        stage++;
        step = 1;
    }

    /**
     * The uniform scale is the smaller of the two ratios, so the 480x800 logical area fits the
     * screen and is centred. Example: on a 240x320 screen, sx is 0.5 and sy is 0.4, so scale is
     * 0.4, offsetX is (240-192)/2 = 24 and offsetY is 0. The ball and board are cleared, so
     * startGame must run before the next stepFrame or renderFrame.
     */
    public static void layoutScreen() {
        currentBall = null;
        board = null;
        portrait = false;
        try {
            float sx = Game.screenWidth / 480.0f;
            float sy = Game.screenHeight / 800.0f;

            if (sx < sy) {
                scale = sx;
            } else {
                scale = sy;
            }
            GameRenderer.offsetX = (Game.screenWidth - (480.0f * scale)) / 2.0f;
            GameRenderer.offsetY = (Game.screenHeight - (800.0f * scale)) / 2.0f;

            if (portrait) {
                GameRenderer.offsetX = (Game.screenWidth - (800.0f * scale)) / 2.0f;
                GameRenderer.offsetY = (Game.screenHeight - (480.0f * scale)) / 2.0f;
            }

        } catch (Exception e) {
        }

        return;
    }

    /**
     * The shooter is created at logical (240, 700) before the board. Later code indexes
     * borderImages by stage-1, so stage must stay within 1..5.
     */
    public static void startGame() {
        currentBall = new Shooter();
        currentBall.x = 240.0f;
        currentBall.y = 700.0f;
        currentBall.prepareShot();
        currentBall.updateAim();
        currentBall.prepareShot();
        gameOver = false;
        paused = false;

        if (levelIndex < 0) {
            mapList = null;
            countdown = null;
            Scenario map = new Scenario();
            // Example: stage 2 step 3 loads "/map_13.txt".
            String mapPath = "/map_" + ((stage - 1) * 10 + step) + ".txt";
            map.loadScenario(mapPath);
            board = new PuzzleBoard(10, 128, new BoardEventListener(), map);
            board.listener.onNewBoardGenerated(board);
        } else {
            mapList = new GameLevels(modeType);
            Scenario tmpMap = (Scenario) mapList.levels.elementAt(RandomSource.nextInt() % GameLevels.levelCount);
            tmpMap.scrollOffset = tmpMap.rowSize - 1;
            board = new PuzzleBoard(10, 15, new BoardEventListener(), tmpMap);
            countdown = new TimeBar();
            countdown.load();
        }

        // Level.timeLeft starts at 60000 and is decremented in every step, but only timed mode
        // ends the game on it.
        Level.timeLeft = 60 * 1000;
        Level.timeElapsed = 0;
        Level.bestCombo = 0;
        Level.ballsUsed = 0;
        Level.score = 0;
        Level.missedShots = 0;
        Level.currentCombo = 0;
        Level.specialsCollected = 0;
        Level.combosDone = 0;
        HitEffect.recycleAll();
        // Reloads this stage's three border sprites into the same row that
        // GameRenderer.drawBorders reads.
        GameRenderer.borderImages[stage - 1][0] = ImageLoader.load("/gameplay/border" + stage + "_left.png");
        GameRenderer.borderImages[stage - 1][1] = ImageLoader.load("/gameplay/border" + stage + "_right.png");
        GameRenderer.borderImages[stage - 1][2] = ImageLoader.load("/gameplay/border" + stage + "_top.png");
        // A negative playTime on slot one and slot two is the idle state tested by stepFrame
        // before firing and by drawPlayerBall before drawing the loaded ball.
        bonusSlotOne = ((GameEngine) Game.engine).levelData.findObject(1);

        if (bonusSlotOne != null) {
            bonusSlotOne.playingIndex = 0;
            bonusSlotOne.playTime = -1;
        }

        bonusSlotTwo = ((GameEngine) Game.engine).levelData.findObject(2);

        if (bonusSlotTwo != null) {
            bonusSlotTwo.playingIndex = 0;
            bonusSlotTwo.playTime = -1;
        }

        bonusSlotThree = ((GameEngine) Game.engine).levelData.findObject(3);

        if (bonusSlotThree != null) {
            bonusSlotThree.visible = false;
        }

        aiming = false;
    }

    public static int getBuildId() {
        return 1;
    }

    /**
     * Survival play time and scoreTracker receive the full amount before splitting. Example: ticks
     * 75 runs stepFrame(30) twice (loop at 30 and 60), then stepFrame(15) for the remainder; ticks
     * 60 runs two 30-steps and no remainder.
     */
    public static void updateTicks(int ticks) {
        elapsedTicks = ticks;

        if (levelIndex >= 0) {
            AchievementStore.addPlayTime(ticks);
        }

        scoreTracker.add(ticks);

        if (ticks <= 30) {
            stepFrame(ticks);
        } else {
            int accumulated;
            for (accumulated = 30; accumulated <= ticks; accumulated += 30) {
                stepFrame(30);
            }

            int remainder = ticks % 30;

            if (remainder > 0) {
                stepFrame(remainder);
            }
        }
    }

    private static void stepFrame(int ticks) {
        // Pausing skips every timer and end check here, though updateTicks has already counted the
        // ticks.
        if (paused) {
            return;
        }

        board.update(ticks);

        if (currentBall != null) {
            currentBall.update(ticks);
        }

        BulletPool.updateBullets(ticks);
        HitEffect.update(ticks);

        if (board.lockTimer == -1) {
            int usedRows = board.countUsedRows();

            if (usedRows < 5) {
                Counter tmpA = scoreTracker;
            } else if (usedRows < 7) {
                Counter tmpB = scoreTracker;
            } else if (usedRows < 8) {
                Counter tmpC = scoreTracker;
            } else if (usedRows < 9) {
                Counter tmpD = scoreTracker;
            } else {
                Counter tmpE = scoreTracker;
            }
        }

        Level.timeElapsed += ticks;
        Level.timeLeft -= ticks;

        // A queued aim is consumed once, and only while slot two is idle. The target lies 40 units
        // back along the aim direction from the ball, and the new angle is accepted only when it
        // lies strictly between -65 and 65.
        if (aiming && bonusSlotTwo != null && bonusSlotTwo.playTime < 0) {
            Shooter ball = currentBall;

            if (!gameOver && !paused && ball.state != 0) {
                Point dir = new Point();
                Point.fromAngle(currentBall.aimAngle, dir);
                float targetPx = currentBall.x - (dir.x * 40.0f);
                float targetPy = currentBall.y - (dir.y * 40.0f);

                if (angleDegrees(targetPx - ball.x, targetPy - ball.y) > -65.0f
                        && angleDegrees(targetPx - ball.x, targetPy - ball.y) < 65.0f) {
                    ball.aimAngle = angleDegrees(targetPx - ball.x, targetPy - ball.y);
                }

                // This rotates the points (0, offsetX) and (0, offsetY) by aimAngle and adds the
                // ball position. Because the cos*0 terms vanish, tip = (x - offsetX*sin, y +
                // offsetX*cos).
                float sin = (float) Math.sin(ball.aimAngle * 3.1415f / 180.0f);
                float cos = (float) Math.cos(ball.aimAngle * 3.1415f / 180.0f);
                ball.tipX = (cos * 0.0f) - (ball.offsetX * sin);
                ball.tipY = (sin * 0.0f) + (ball.offsetX * cos);
                ball.tipX += ball.x;
                ball.tipY += ball.y;
                ball.endX = (cos * 0.0f) - (ball.offsetY * sin);
                ball.endY = (sin * 0.0f) + (ball.offsetY * cos);
                ball.endX += ball.x;
                ball.endY += ball.y;
                Ball fired = new Ball();
                fired.x = ball.tipX;
                fired.y = ball.tipY;
                fired.aim(targetPx, targetPy);
                fired.color = ball.currentColor;
                fired.speed = Ball.launchSpeed;
                ball.bubbles.addElement(fired);
                // State 0 blocks a further queued shot, because the firing branch requires state
                // != 0.
                ball.state = 0;
                ball.timer = 1;
            }

            if (bonusSlotOne != null) {
                bonusSlotOne.playTime = 0;
            }

            // The flag is cleared even when no ball was fired, so a queued aim is dropped and not
            // retried.
            aiming = false;
        }

        // The timeLeft > 0 guard makes the screen switch happen once. A negative timerPhase from
        // endGame shows GameOverScreen in map mode or ScoreScreen in survival; timerPhase 1 from a
        // won board shows LevelWonScreen.
        if (gameOver) {
            if (timeLeft > 0) {
                timeLeft -= ticks;

                if (timeLeft <= 0) {
                    timeLeft = 0;

                    if (timerPhase < 0) {
                        if (levelIndex < 0) {
                            ScreenManager.setScreen(new GameOverScreen());
                        } else {
                            ScreenManager.setScreen(new ScoreScreen());
                        }
                    } else {
                        ScreenManager.setScreen(new LevelWonScreen());
                    }
                }
            }

            return;
        }

        if (isSurvivalGame()) {
            if (isClassicMode()) {
                if (countdown != null) {
                    countdown.advance(ticks);

                    if (countdown.isEmpty()) {
                        endGame(true);
                    } else if (board.requestResult() < 0) {
                        endGame(true);
                    }
                }
            } else if (isTimedMode()) {
                if (Level.timeLeft <= 0) {
                    endGame(true);
                } else if (board.requestResult() < 0) {
                    endGame(true);
                }
            } else if (isEndlessMode()) {
                if (board.requestResult() < 0) {
                    endGame(true);
                }
            }
        } else {
            // In map mode, a positive result wins, zero keeps playing and a negative result loses.
            int result = board.requestResult();

            if (result >= 0) {
                if (result > 0) {
                    if (!gameOver) {
                        gameOver = true;
                        timeLeft = 2000;
                        timerPhase = 1;
                    }
                }
            } else {
                endGame(true);
            }
        }
    }

    public static void renderFrame() {
        GameRenderer.drawPlayerBall();
        board.render();
        BulletPool.drawBullets();
        GameRenderer.drawBorders();
        HitEffect.render();
    }

    /**
     * Only the first ending takes effect; later calls leave timeLeft and timerPhase as they were.
     */
    private static void endGame(boolean cleared) {
        if (!gameOver) {
            gameOver = true;
            timeLeft = 2000;
            timerPhase = -1;
        }
    }

    /**
     * Because the x term is multiplied by zero, the value is acos(-ny): the angle from the upward
     * direction (0, -1), mirrored to 360-deg when dx is negative. Examples: (0,-1) gives 0, (1,0)
     * gives 90, (-1,0) gives 270. Zero or near-zero vectors (magSq at most 1e-6) return -3000.
     */
    public static float angleDegrees(float dx, float dy) {
        if (dx == 0.0f && dy == 0.0f) {
            return -3000.0f;
        }

        float magSq = (dx * dx) + (dy * dy);

        if (magSq <= 0.000001f) {
            return -3000.0f;
        }

        float mag = (float) Math.sqrt(magSq);
        float nx = (dx / mag) * 0.0f;
        float ny = dy / mag;
        float rad = (-1.0f * ny) + nx;
        rad = (float) MathUtil.acos(rad);
        float deg = rad * 57.29579f;

        if (dx < 0.0f) {
            deg = 360.0f - deg;
        }

        if (deg < 0.0f) {
            deg += 360.0f;
        }

        return deg;
    }

    public static Shooter getBall() {
        return currentBall;
    }

    static {
        // scoreTracker is created here because updateTicks uses it on every call without a null
        // check.
        stage = 1;
        step = 1;
        levelIndex = -1;
        modeType = 2;
        scale = 1.0f;
        paused = false;
        bonusSlotOne = null;
        bonusSlotTwo = null;
        bonusSlotThree = null;
        elapsedTicks = 0;
        portrait = true;
        aiming = false;
        aimX = 0.0f;
        aimY = 0.0f;
        mapList = null;
        countdown = null;
        timerPhase = 0;
        scoreTracker = new Counter();
    }
}
