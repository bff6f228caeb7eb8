/*
 * Moves a launched ball each update and decides where it stops. aim sets a unit direction and the
 * launch speed. update advances the ball and first checks for contact with the nearest occupied
 * cell. Failing that, it bounces off a side wall or stops at the board's top edge. On a stop it
 * passes its color and position to the board.
 */
package dormerix.gameplay;

import dormerix.core.Point;

public final class Ball
{
	/**
	 * Units per second given to a ball by aim; being static, a change affects later aims on every
	 * ball.
	 */
	public static int launchSpeed = 2000;
    /**
     * Scratch points shared by all balls and only read within a single update call.
     */
    private static Point probe    = new Point();
    private static Point hitPoint = new Point();

    public char color = 1;
    public float x, y;
    private float vx, vy;
    public float speed;
    /**
     * Zero while moving; set to 'd' on a stop, after which update only increments it.
     */
    private char state = 0;
    private int gridCol = -1, gridRow = -1;

    public final char getState() { return state; }

    public final void update(int dtMs)
    {
        // once the ball has stopped, the state just counts further updates
        if (state > 0) {state++; return;}
        // Step length: speed is per second and dtMs is in milliseconds, e.g. 2000 * 16 / 1000 =
        // 32.
        float dist = speed * dtMs / 1000.0f;
        float x1 = x, y1 = y, dx = dist * vx, dy = dist * vy, x2 = x1 + dx, y2 = y1 + dy;
        //test collision.
        Point pt  = hitPoint;
        Point pt2 = probe;
        // Squared contact distance: centres closer than 2 * cellSize count as touching.
        float minDist2 = 4 * PuzzleBoard.cellSize * PuzzleBoard.cellSize;
        float candHitDist2 = -1, candHitX = 0, candHitY = 0;
        int candHitCol = -1, candHitRow = -1;
        // find the nearest occupied cell within two radii of the end point
        int hiddenRows = GameLogic.board.scenario.scrollOffset + (GameLogic.board.evenStart ? 0 : 1);
        // Starts at a negative row so cells scrolled above row 0 are also tested, e.g.
        // scrollOffset 2 with evenStart false scans from row -3.
        int minRow = -Math.max(hiddenRows, 0);
        for (int i = 0; i < GameLogic.board.width; ++i)
            for (int j = minRow; j < GameLogic.board.height; ++j)
            {
                char c;
                if ((c = GameLogic.board.getCell(i, j)) == 0)   continue;
                GameLogic.board.computeCellCenter(i, j, pt2);
                float d2 = (x2 - pt2.x) * (x2 - pt2.x) + (y2 - pt2.y) * (y2 - pt2.y);
                // A negative candHitDist2 means no candidate yet, so the first cell within range
                // is taken.
                if (d2 < minDist2 && (d2 < candHitDist2 || candHitDist2 < 0))
                {
                    candHitDist2 = d2;
                    candHitX = pt2.x;
                    candHitY = pt2.y;
                    candHitCol = i;
                    candHitRow = j;
                }
            }
        float hitDist2;
        // 1000000 marks a miss and is rejected by the range test below.
        if (candHitCol < 0)   hitDist2 = 1000000;
        else
        {
            //test detailed collision against candidate collision targets
            float A = dx * dx + dy * dy;
            float B = 2 * x1 * dx + 2 * y1 * dy - 2 * candHitX * dx - 2 * candHitY * dy;
            float C = x1 * x1 + y1 * y1 - 2 * candHitX * x1 - 2 * candHitY * y1 + candHitX * candHitX + candHitY * candHitY - 4 * PuzzleBoard.cellSize * PuzzleBoard.cellSize;
            float D = B * B - 4 * A * C;
            if (D < 0) hitDist2 = 1000000;
            else
            {
                gridCol = candHitCol;
                gridRow = candHitRow; //collision detected
                float dist1 = -B;
                if (D == 0)         dist1 /= 2 * A;
                else
                {
                    float s = (float) Math.sqrt(D);
                    dist1 = (dist1 - s) / (2 * A);
                    float dist2 = (-B + s) / (2 * A);
                    // Keeps the smaller root, the first point where the path reaches contact
                    // distance.
                    if (dist2 < dist1)  dist1 = dist2;
                }
                float x0 = x1 + dist1 * dx, y0 = y1 + dist1 * dy;
                pt.x = x0;
                pt.y = y0;
                hitDist2 = dist1 * dx * (dist1 * dx) + dist1 * dy * (dist1 * dy);
            }
        }
        // NaN fails both comparisons, so a zero-length step, whose solve divides 0 by 0, counts as
        // a miss.
        if (!(hitDist2 >= 0 && hitDist2 < 1000000f))
        {
            // no hit. process wall bounces
            float nearX = x + dist * vx;
            if (vx < 0 && nearX < PuzzleBoard.cellSize + PuzzleBoard.originX)
            {
                // Fraction of the step taken before the wall, e.g. x = 100, nearX = 80 and a wall
                // at 90 give 1 - 10/20 = 0.5. The ball lands on x = 90, and the rest of the step
                // is dropped before vx is mirrored.
                float frac = 1 - (PuzzleBoard.cellSize + PuzzleBoard.originX - nearX) / (x - nearX);
                x += frac * (dist * vx);
                y += frac * (dist * vy);
                vx = -vx;
            }
            else if (vx > 0 && nearX > 480 - (PuzzleBoard.cellSize + PuzzleBoard.originX))
            {
                float frac = 1 - (nearX - (480 - (PuzzleBoard.cellSize + PuzzleBoard.originX))) / (nearX - x);
                x += frac * (dist * vx);
                y += frac * (dist * vy);
                vx = -vx;
            }
            else
            {
                // no wall bounce. check the top edge, otherwise just move
                float nearY  = y + dist * vy;
                float chkY = GameLogic.board.getTopY();
                if (nearY < chkY)
                {
                    // we hit the top area. let board add to grid.
                    float frac = 1 - (chkY - nearY) / (y - nearY);
                    x += frac * (dist * vx);
                    y += frac * (dist * vy);
                    state = 'd';
                    GameLogic.board.attachToTopRow(color, x, y);
                }
                else
                {
                    x += dist * vx;
                    y += dist * vy;
                }
            }
        }
        else
        {
            // hit grid
            state = 'd';
            x = pt.x;
            y = pt.y;
            if (gridCol >= 0)   GameLogic.board.attachPiece(color, x, y, gridCol, gridRow);
        }
    }

    public final void aim(float x, float y)
    {
        vx = x - this.x;
        vy = y - this.y;
        // Normalising makes speed alone set the distance covered per second.
        float l = (float) Math.sqrt(vx * vx + vy * vy);
        vx /= l;
        vy /= l;
        speed = launchSpeed;
    }
}
