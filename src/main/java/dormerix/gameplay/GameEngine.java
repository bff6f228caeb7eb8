/*
 * Runs one play session. start loads career, achievement and sprite data and seeds the random
 * source, and release swaps image sets and rewinds loading. Repeated loadStep calls then open a
 * level file and build the level one stage per call. Once loaded, tick forwards time to GameLogic,
 * render draws the board and a HUD, and onPointer and onKey turn input into aiming, ball color
 * swaps and the pause menu, sharing the inherited pauseSelected flag with render.
 */
package dormerix.gameplay;

import dormerix.engine.BaseEngine;
import dormerix.core.Game;
import dormerix.core.KeyEvent;
import dormerix.core.Logger;
import dormerix.core.Point;
import dormerix.core.PointerEvent;
import dormerix.core.RandomSource;
import dormerix.core.TextUtil;
import dormerix.graphics.ImageLoader;
import dormerix.graphics.Renderer;
import dormerix.menu.PauseMenu;
import dormerix.system.ImageCache;
import dormerix.system.ResourceLoader;
import dormerix.ui.ScreenManager;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;

public final class GameEngine extends BaseEngine {

    /**
     * Currently loaded level data
     */
    public LevelSet levelData = null;
    /**
     * Input stream for reading
     */
    private DataInputStream stream = null;
    /**
     * What part of loading operation have to be done
     */
    private int loadState = 0;
    private dormerix.graphics.Sprite ballIcons[] = null;

    public final int start() {
        CareerData.loadPowerups();
        CareerData.reset();
        CareerData.load();
        AchievementStore.load();
        ballIcons = new dormerix.graphics.Sprite[3];
        ballIcons[0] = ImageLoader.load("/gameplay/item_ball.png");
        ballIcons[1] = ImageLoader.load("/gameplay/roll_ball1.png");
        ballIcons[2] = ImageLoader.load("/menu/hud_ico_ball.png");
        hudIcons = new dormerix.graphics.Sprite[3];
        hudIcons[0] = ImageLoader.load("/menu/hud_ka.png");
        hudIcons[1] = ImageLoader.load("/menu/hud_sd.png");
        hudIcons[2] = ImageLoader.load("/menu/hud_tw.png");

        hudIconsInactive  = new dormerix.graphics.Sprite[3];
        hudIconsInactive[0] = ImageLoader.load("/menu/hud_ka_i.png");
        hudIconsInactive[1] = ImageLoader.load("/menu/hud_sd_i.png");
        hudIconsInactive[2] = ImageLoader.load("/menu/hud_tw_i.png");    

        PuzzleBoard.prepare();
        BulletPool.initPool();

        RandomSource.init();
        // The long is cast to int before the remainder is taken, so the seed lies between -999 and
        // 999.
        RandomSource.setSeed((int) System.currentTimeMillis() % 1000);
        return GameLogic.getBuildId();
    }
    private dormerix.graphics.Sprite[] hudIcons = null;
    private dormerix.graphics.Sprite[] hudIconsInactive = null;
    
    public final int release() {
        // Frees every loaded image first, so only the renderer and hit-effect images loaded next
        // stay resident.
        ImageLoader.releaseAll();
        
        GameRenderer.loadImages();
        HitEffect.load();
        stream = null;
        loadState = 0;
        return 1;
    }
    /**
     * Set on the first handled press and cleared on release, so a held or dragged touch swaps
     * colors at most once.
     */
    private boolean pressHandled = false;

    /**
     * Each call does one stage: 0 opens the file, 1 reads the LevelSet, 2 lays out the screen and
     * 3 starts the game, and later calls do nothing but return 1. It returns 0 if no stream opens
     * or a stage throws, and loadState then stays on the failed stage.
     */
    public final int loadStep(String path) {
        try {
            if (loadState == 0) // make sure path exists and open it
            {

                System.out.println(new StringBuffer("Start loading ").append(path).toString());
                // open path
                InputStream inputstream;
                // Falls back to the default resource, and returns 0 only when both sources fail.
                if ((inputstream = ResourceLoader.open(path)) == null) {
                    inputstream = ResourceLoader.openDefault();
                }
                if (inputstream == null) {
                    return 0;
                }
                stream = new DataInputStream(inputstream);
                loadState = 1;
            } else if (loadState == 1) // Load scenery data
            {
                if (stream != null) {
                    levelData = new LevelSet();
                    levelData.load(stream);
                    stream.close();
                }
                loadState = 2;
            } else if (loadState == 2) //Do screen layout
            {
                if (stream != null) {
                    GameLogic.layoutScreen();
                }
                loadState = 3;
            } else if (loadState == 3)  // Do other tasks
            {
                if (stream != null) {
                    GameLogic.startGame();
                }
                loadState = 4;
            }
            
            
        } catch (Exception ex) {
            Logger.log(16, new StringBuffer("Engine ").append(path).append(" loading error!!!").toString());
            return 0;
        }
        return 1;
    }

    public final int reset() {
        ScreenManager.setScreen(null);
        Game.state = Game.STATE_PLAYING;
        Game.refresh();
        return 1;

    }

    public final void tick(long dt) {
        GameLogic.updateTicks((int) dt);
    }

    public final void render() {
        levelData.update(0, 8);
        GameLogic.renderFrame();

        // A negative level index shows balls used against the scenario limit and specials
        // collected against their total, and any other index shows a timer. All y positions come
        // from half the height of the current stage's border image, and stage counts from 1.
        if (GameLogic.levelIndex < 0) {

            TextUtil.drawText(Game.font.format("" + Level.score),
                    GameRenderer.borderImages[GameLogic.stage-1][2].getHeight() / 4,
                    GameRenderer.borderImages[GameLogic.stage-1][2].getHeight() / 2,
                    6, 0);
          
              Renderer.drawImage(ballIcons[1], Game.screenWidth - (GameRenderer.borderImages[GameLogic.stage-1][2].getHeight() / 4), GameRenderer.borderImages[GameLogic.stage-1][2].getHeight() / 2, 10);
            TextUtil.drawText(Game.font.format(Level.ballsUsed + "/" + GameLogic.board.scenario.ballLimit),
                    Game.screenWidth - (GameRenderer.borderImages[GameLogic.stage-1][2].getHeight() / 4) - ballIcons[1].getWidth(),
                    GameRenderer.borderImages[GameLogic.stage-1][2].getHeight() / 2, 10, 0);
            
              Renderer.drawImage(ballIcons[0], Game.screenWidth / 2, GameRenderer.borderImages[GameLogic.stage-1][2].getHeight() / 2, 6);
            TextUtil.drawText(Game.font.format(Level.specialsCollected + "/" + GameLogic.board.scenario.specialCount),
                    Game.screenWidth / 2 , 
                    GameRenderer.borderImages[GameLogic.stage-1][2].getHeight() / 2, 10, 0);
            

        } else {
            TextUtil.drawText(Game.font.format("" + Level.score),
                    GameRenderer.borderImages[GameLogic.stage-1][2].getHeight() / 4,
                    GameRenderer.borderImages[GameLogic.stage-1][2].getHeight() / 2,
                    6, 0);
          
            // Timed survival counts down from timeLeft and other modes count up from timeElapsed.
            // The millisecond value is cut to whole seconds and held at zero or above, so 2500
            // shows 2 and -300 shows 0.
            int seconds=0;
            if(GameLogic.isSurvivalGame() && GameLogic.isTimedMode()){
                seconds = Level.timeLeft / 1000;
            }else{
                seconds = Level.timeElapsed / 1000;
            }
            if(seconds < 0){
                seconds = 0;
            }
            // Reserves a right-hand slot as wide as " 888", so the icon stays in place as the
            // digits change.
            String widestTime = Game.font.format("888");
            int timeWidth = TextUtil.stringWidth( " "+widestTime, 0);
        
           Renderer.drawImage(ballIcons[0], Game.screenWidth -  timeWidth, (GameRenderer.borderImages[GameLogic.stage-1][2].getHeight() / 2) , 10);
            TextUtil.drawText(Game.font.format("  " + seconds), Game.screenWidth - timeWidth, (GameRenderer.borderImages[GameLogic.stage-1][2].getHeight() / 2), 6, 0);
            if (GameLogic.isSurvivalGame() && GameLogic.isClassicMode()) {
               Renderer.drawRegion(TimeBar.barImages[0], 0, 0, TimeBar.barImages[0].getWidth(), TimeBar.barImages[0].getHeight(), 0, Game.screenWidth / 2 - (TimeBar.barImages[1].getWidth() / 2), TimeBar.barImages[1].getHeight(), 36);
               // The fill is cropped to TimeBar.barWidth, so it shrinks as the bar drains.
               Renderer.drawRegion(TimeBar.barImages[1], 0, 0, TimeBar.barWidth, TimeBar.barImages[1].getHeight(), 0, Game.screenWidth / 2 - (TimeBar.barImages[1].getWidth() / 2), TimeBar.barImages[1].getHeight(), 36);
            }
        }

        if (BaseEngine.pauseSelected) {
            Renderer.drawImage(ImageCache.pauseButtonSelected, Game.screenWidth, Game.screenHeight, 40);
        } else {
            Renderer.drawImage(ImageCache.pauseButton, Game.screenWidth, Game.screenHeight, 40);
        }

    }

    public final void onPointer(PointerEvent evt) {
        try {
        if (!evt.pressed) {
            pressHandled = false;
        }
        if (evt.pressed) {
            // A press on the bottom-right pause button only arms pauseSelected. The menu opens on
            // release, and any other press disarms it.
            if (evt.y > Game.screenHeight - ImageCache.pauseButton.getHeight()
                    && evt.x > Game.screenWidth - ImageCache.pauseButton.getWidth()) {
                BaseEngine.pauseSelected = true;
                return;
            }
            BaseEngine.pauseSelected = false;
        }

        if (evt.pressed && !pressHandled) {

            pressHandled = true;
            // The swap area runs from two cells above the ball downward and two cells to each
            // side. It is converted from board units to screen pixels with scale and offset.
            if (evt.y > (GameLogic.currentBall.y - (2 * PuzzleBoard.cellSize)) * GameLogic.scale + GameRenderer.offsetY && evt.x > (GameLogic.currentBall.x - (2 * PuzzleBoard.cellSize)) * GameLogic.scale + GameRenderer.offsetX && evt.x < (GameLogic.currentBall.x + (2 * PuzzleBoard.cellSize)) * GameLogic.scale + GameRenderer.offsetX) {
                GameLogic.currentBall.swapColors();
                return;
            }
        }
        // With a cell size of 10, ball y 200, scale 1 and offset 0, a press at the ball's x and y
        // 185 swaps colors, y 165 aims, and y 175 does neither. The aim point is converted back to
        // board units.
        if (evt.pressed && evt.y < (GameLogic.currentBall.y - (3 * PuzzleBoard.cellSize)) * GameLogic.scale + GameRenderer.offsetY) {
            GameLogic.aiming = true;
            GameLogic.aimX = (evt.x - GameRenderer.offsetX) * (1f / GameLogic.scale);
            GameLogic.aimY = (evt.y - GameRenderer.offsetY) * (1f / GameLogic.scale);
            if (GameLogic.bonusSlotTwo != null) {
                GameLogic.bonusSlotTwo.playingIndex = 0;
            }
            return;
        }
        // Opens the menu only if a press armed pauseSelected and the release lands on the button.
        if (!evt.pressed && BaseEngine.pauseSelected && evt.y > Game.screenHeight - ImageCache.pauseButton.getHeight()
                && evt.x > Game.screenWidth - ImageCache.pauseButton.getWidth()) {

            BaseEngine.pauseSelected = false;
            ScreenManager.setScreen(new PauseMenu());

            return;

        }
        
        } catch (Exception e) {
        }
    }

    public final void onKey(KeyEvent evt) {

        if (evt.pressed) {
            if (evt.keyCode == Canvas.KEY_NUM5) {
                GameLogic.aiming = true;
                Point dir = new Point();
                Point.fromAngle(GameLogic.currentBall.aimAngle, dir);
                // Sets the same aimX and aimY a touch would: the ball's position minus 40 times
                // the vector Point.fromAngle gives for aimAngle.
                GameLogic.aimX = GameLogic.currentBall.x - (40) * dir.x;
                GameLogic.aimY = GameLogic.currentBall.y - (40) * dir.y;
                if (GameLogic.bonusSlotTwo != null) {
                    GameLogic.bonusSlotTwo.playingIndex = 0;
                }
                return;
            } else if (evt.keyCode == Canvas.KEY_NUM2 || evt.keyCode == 1) {
                GameLogic.currentBall.swapColors();
                return;
            } else if (evt.keyCode != Canvas.KEY_NUM4 && evt.keyCode != Canvas.KEY_NUM6 && evt.keyCode != 1 && evt.keyCode == 6) {
                return;
            }
        } else {
            // Releasing the menu key opens the pause menu, but only when no other screen is
            // showing.
            if (ScreenManager.getCurrent() == null && evt.keyCode == Game.menuKey) {
                BaseEngine.pauseSelected = true;
            }
            if (ScreenManager.getCurrent() == null && evt.keyCode == Game.menuKey) {
                BaseEngine.pauseSelected = false;
                ScreenManager.setScreen(new PauseMenu());
            }

        }
    }
}
