/*
 * Holds a mutable pair of cell coordinates, set once by the constructor.
 */
package dormerix.gameplay;

public final class CellPosition
{

    /**
     * Argument i becomes cellX, j becomes cellY.
     */
    public CellPosition(PuzzleBoard board, int i, int j)
    {
        cellX = i;
        cellY = j;
    }

    public int cellX;
    public int cellY;
}
