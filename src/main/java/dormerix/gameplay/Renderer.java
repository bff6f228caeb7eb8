/*
 * Abstracts rendering so gameplay code draws PuzzleBoard sprites, numbered tiles and a background
 * without depending on any one graphics backend, and sets alpha and layer through the same
 * interface.
 */
package dormerix.gameplay;

/**
 * Drawing operations used by the game.
 */
public interface Renderer
{
    public void drawSprite( final PuzzleBoard sprite, final int x, final int y, final int frame );
    public void drawSpriteFlipped( final PuzzleBoard sprite, final int x, final int y, final int frame, final boolean isFlipped );

    public void drawTile( final int tile, final int x, final int y );
    public void drawTileAlt( final int tile, final int x, final int y );

    /**
     * Unlike drawSprite, the transformation argument comes before the frame index.
     */
    public void drawFrame( final PuzzleBoard sprite, final int x, final int y, final int transformation, final int frame );
    
    public void setAlpha( final int a );
    public void setLayer( final int layer );
    
    void begin();
    void end();

    void drawBackground( final PuzzleBoard sprite );
    public int measure( final PuzzleBoard sprite );
}
