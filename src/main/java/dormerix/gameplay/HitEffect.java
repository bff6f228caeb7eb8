/*
 * Plays short sprite animations and banners from a fixed pool of 32 reusable objects. load must
 * run first: it builds the frames table and fills idlePool, and spawn, update, render and
 * recycleAll all dereference the pools. spawn moves an object from idlePool to activePool, update
 * advances each active timer and picks a frame along an ease-out curve, and render draws the live
 * entries. Finished entries go back to idlePool, so nothing is allocated after load.
 */
package dormerix.gameplay;

import dormerix.graphics.Sprite;
import dormerix.graphics.ImageLoader;
import dormerix.system.OptionsScreen;
import java.util.Vector;

/**
 * Pooled hit and combo effect animations.
 */
public final class HitEffect
{
    /**
     * Indexed by effect type: 0 to 3 are 16-frame animations, 4 to 7 single combo images, 8 and 9
     * single cleared and failed banners.
     */
    public static Sprite[][] frames = null;
    private float posX;
    private float posY;

    /**
     * Time added by update each frame; -1 marks the effect as finished, and render draws only
     * non-negative timers.
     */
    private int timer;
    private int duration;

    int animFrame;
    int type;

    private static Sprite hitSprite;
    private static Vector idlePool = null;
    private static Vector activePool = null;

    public HitEffect()
    {
        timer = -1;
        duration = 500;
				type = -1;
    }

    public static void load()
    {
       frames = new Sprite[10][];

				frames[0] = new Sprite[16];
				for (int i=0; i<16; i++)
					frames[0][i] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/bug_hit_" + (i+1) + ".png");
       
				frames[1] = new Sprite[16];
				for (int i=0; i<16; i++)
					frames[1][i] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/bomb_" + (i+1) + ".png");
       
				frames[2] = new Sprite[16];
				for (int i=0; i<16; i++)
					frames[2][i] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/fire_" + (i+1) + ".png");

				frames[3] = new Sprite[16];
				for (int i=0; i<16; i++)
					frames[3][i] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/color_" + (i+1) + ".png");
			
				frames[4] = new Sprite[1];
				frames[4][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/hud_combo_x2.png");
			
				frames[5] = new Sprite[1];
				frames[5][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/hud_combo_x3.png");
			
				frames[6] = new Sprite[1];
				frames[6][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/hud_combo_x4.png");
			
				frames[7] = new Sprite[1];
				frames[7][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/hud_combo_x5.png");
				
				frames[8] = new Sprite[1];
				frames[9] = new Sprite[1];
				
				// A languageIndex outside 0 to 5 loads nothing here, leaving frames[8][0] and
				// frames[9][0] null.
				if (OptionsScreen.languageIndex == 0)
				{
					frames[8][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/lvl_cleared.png");
					frames[9][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/lvl_failed.png");
				}
				else if (OptionsScreen.languageIndex == 1) // German
				{
					frames[8][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/lvl_cleared_de.png");
					frames[9][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/lvl_failed_de.png");
				}
				else if (OptionsScreen.languageIndex == 2) // Spanish
				{
					frames[8][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/lvl_cleared_sp.png");
					frames[9][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/lvl_failed_sp.png");
				}
				else if (OptionsScreen.languageIndex == 3) // Italian
				{
					frames[8][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/lvl_cleared_it.png");
					frames[9][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/lvl_failed_it.png");
				}
				else if (OptionsScreen.languageIndex == 4) // French
				{
					frames[8][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/lvl_cleared_fr.png");
					frames[9][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/lvl_failed_fr.png");
				}
				else if (OptionsScreen.languageIndex == 5) // Portuguese
				{
					frames[8][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/lvl_cleared_pt.png");
					frames[9][0] = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/lvl_failed_pt.png");
				}
				
				hitSprite = ImageLoader.load("/gameplay/NORMALOBJECTS/HIT/10ptk.png");
				
        idlePool = new Vector();
        activePool = new Vector();

        HitEffect effect;
        // The pool size caps how many effects can be active at once.
        for (int i = 0; i < 32; i++)
        {
            effect = new HitEffect();
            idlePool.addElement(effect);
        }
    }

    public static void recycleAll()
    {
        HitEffect effect = null;

        int count = activePool.size();
        if (count > 0)
        {
            // Moves every active effect back to idle in reverse order, then empties the active
            // list in one call; timers keep their values until the next spawn resets them.
            for (int i = count - 1; i >= 0; i--)
            {
                effect = (HitEffect)activePool.elementAt(i);
                idlePool.addElement(effect);
            }

            activePool.removeAllElements();
        }
    }

    public static void spawn(int type, float x, float y, long duration)
    {
        HitEffect effect;
        int count = idlePool.size();

        if (count > 0)
        {
            // Taking from the end of the Vector shifts no other elements; when the pool is empty
            // the request is dropped without error.
            effect = (HitEffect)idlePool.elementAt(count - 1);
            idlePool.removeElementAt(count - 1);

            effect.type = type;
            // The timer starts at 1, and the long duration is truncated to int.
            effect.timer = 1;
            effect.duration = (int)duration;
            effect.animFrame = 0;
            effect.posX = x;
            effect.posY = y;

            activePool.addElement(effect);
        }
    }

    public static void update( int iFrametime )
    {
        HitEffect effect = null;

        // Walking from the end lets removeElementAt(i) drop an entry without skipping the one
        // after it.
        for (int i = activePool.size() - 1; i >= 0; i--)
        {
            effect = (HitEffect)activePool.elementAt(i);

            effect.timer += iFrametime;
            // Past its duration the timer becomes -1, so the effect is retired below, after its
            // frame is computed.
            if ( effect.timer > effect.duration )
            {
                effect.timer = -1;
            }
						
						// progress falls from 1 to 0 and easeOut = 1 - progress^4 climbs fast then
						// levels off: duration 500 and timer 250 give progress 0.5, progress^4
						// 0.0625, easeOut 0.9375, so a 16-frame animation already shows frame 15.
						float progress = 1.0f - (float)effect.timer / effect.duration;
						
						float x = progress;
						x *= x;
						float easeOut = 1.0f - x * x;
						
						int frames = HitEffect.frames[effect.type].length;
						
            effect.animFrame = (int)(frames * easeOut);
						
						// At timer == duration easeOut is exactly 1, so frames * 1 would index one
						// past the end; this clamps to the last frame, and single-frame types
						// always land on 0.
						if (effect.animFrame >= frames)
							effect.animFrame = frames-1;

            if ( effect.timer < 0 )
            {
                activePool.removeElementAt(i);
                idlePool.addElement(effect);
            }
        }
    }

    public static void render()
    {
        HitEffect effect = null;

        int count = activePool.size();

        for (int i = count - 1; i >= 0; i--)
        {
            effect = (HitEffect)activePool.elementAt(i);
            
						if (effect.timer >= 0)
						{
								GameRenderer.drawTile( effect, effect.posX, effect.posY );
								
								// render an additional 10 text if the hit effect is of type bug
								if (effect.type == 0 && effect.timer < 0.6f * effect.duration && effect.timer > 0.1f * effect.duration)
								{
									// 5 * timer / duration is integer division, so the overlay
									// rises in whole steps: with duration 500 it shows for timers
									// 51 to 299, lifted 0, then 1, then 2 units.
									GameRenderer.drawClamped( hitSprite, effect.posX, effect.posY - 5 * effect.timer / effect.duration );
								}
						}
        }
    }
}
