package dormerix.gameplay;

import dormerix.core.Point;
import dormerix.core.RandomSource;
import dormerix.system.ScreenConfig;
import java.util.Vector;

public final class PuzzleBoard
{
    private static int dropTimer = 0;
    private static int dropInterval = 30 * 1000;
    private static int initialRows = 6;
    private static int lockDuration = 50;
    public static float cellSize = 27.0f;
    private static float cellWidth = cellSize * 2.0f;
    private static float rowHeight = cellWidth * 1.732f / 2.0f;
    public static float originX = (480.0f - 10 * cellWidth - cellSize) / 2;
    private static float originY = 0.0f;
    private static int firstCellY = 0;
    private static int[] evenRowOffsets = { -1, 0, 1, 0, -1, -1 };
    private static int[] oddRowOffsets = { 0, 1, 1, 1, 0, -1 };
    private static int[] rowDeltas = { -1, -1, 0, 1, 1, 0 };

    public static void prepare()
    {}

    private Vector pendingCells;
    public char[][] cells;
    private char[][] cellTags;
    private int[][] visited;
    private int chainLength = 0;
    public int width;
    public int height;
    /** Ball removal timer */
    public int lockTimer = -1;
    private int lastRow = -1;
    private int lastCol = -1;
    private float rowOffset = 0.0f;
    private int bounceCount = 2;
    public boolean evenStart;
    BoardListener listener;
    Scenario scenario = null;

    public PuzzleBoard(int columns, int rows, BoardListener boardListener, Scenario scen)
    {
        scenario = scen;
        listener = boardListener;
        evenStart = (scenario.scrollOffset % 2) == 0;
        width = 10;
        height = rows;
        dropTimer = 0;
        originY = ScreenConfig.top;
        pendingCells = new Vector(width << 7);
        cells = new char[width][height];
        cellTags = new char[width][height];
        visited = new int[width][height];
        Point tl = new Point();
        computeCellCenter(0, 10, tl);
        firstCellY = (int)tl.y;
        for (int i = 0; i < initialRows; ++i)
        {
            generateNewRow();
        }
    }

    private void generateNewRow()
    {
        if(GameLogic.levelIndex < 0)
        {
            if( scenario == null || scenario.scrollOffset < 0)
            {
                System.out.println("GenerateNewRow: Scenario m_nOffset < 0");
                return;
            }
            for (int j = height - 2; j >= 0; --j)
            {
                for (int i = 0; i < width; ++i)
                {
                    cells[i][j + 1] = cells[i][j];
                    cellTags[i][j + 1] = cellTags[i][j];
                }
            }
            for (int i = 0; i < width; ++i)
            {
                char cellType = scenario.topCells[i][scenario.scrollOffset];
                cells[i][0] = cellType;
                char cellTag = scenario.bottomCells[i][scenario.scrollOffset];
                cellTags[i][0] = cellTag;
            }
            --scenario.scrollOffset;
            listener.onNewLineGenerated();
            return;
        }
        int j;
        int i;
        if (scenario == null || scenario.scrollOffset < 0)
        {
            Scenario level = (Scenario)GameLogic.mapList.levels.elementAt(RandomSource.nextInt() % GameLevels.levelCount);
            level.scrollOffset = level.rowSize - 1;
            scenario = level;
        }
        for (j = height - 2; j >= 0; --j)
        {
            for (i = 0; i < width; ++i)
            {
                cells[i][j + 1] = cells[i][j];
            }
        }
        for (i = 0; i < width; ++i)
        {
            char cellType = scenario.topCells[i][scenario.scrollOffset];
            cells[i][0] = cellType;
        }
        scenario.scrollOffset--;
        System.out.println("GenerateNewRow: Scenario m_nOffset = " + scenario.scrollOffset);
        listener.onNewLineGenerated();
    }

    private void shiftRowsUp()
    {
        scenario.scrollOffset++;
        for (int i = 0; i < height; ++i)
        {
            for (int j = 0; j < width; ++j)
            {
                if (i == 0)
                {
                    scenario.topCells[j][scenario.scrollOffset] = cells[j][i];
                }
                if (i < height - 1)
                {
                    cells[j][i] = cells[j][i + 1];
                    cellTags[j][i] = cellTags[j][i + 1];
                }
                else
                {
                    cellTags[j][i] = (cells[j][i] = '\u0000');
                }
            }
        }
    }

    public final void computeCellCenter(int col, int row, Point out)
    {
        if (row >= 0 && row % 2 == 0 || row < 0 && -row % 2 == 0)
        {
            out.x = originX + col * cellWidth + cellSize;
            out.y = originY + rowOffset + cellSize * 1.3f + row * rowHeight;
        }
        else
        {
            out.x = originX + col * cellWidth + cellSize + cellSize;
            out.y = originY + rowOffset + cellSize * 1.3f + row * rowHeight;
        }
    }

    public final int countUsedRows()
    {
        int column;
        for (column = 0; column < height; ++column)
        {
            int total = 0;
            for (int i = 0; i < width; ++i)
            {
                total += cells[i][column];
            }
            if (total == 0)
            {
                break;
            }
        }
        return column;
    }

    public final char getCell(int col, int row)
    {
        if (row < 0)
        {
            row = Math.max(0, scenario.scrollOffset + 1 + row);
            return scenario.topCells[col][row];
        }
        return cells[col][row];
    }
    
    public final void setCell(int col, int row, char theType)
    {
        if (row < 0)
        {
            row = Math.max(0, scenario.scrollOffset + 1 + row);
            scenario.topCells[col][row] = theType;
        }
        else
        {
            cells[col][row] = theType;
        }
    }

    private static int neighbourX(int x, int y, int k)
    {
        if (y >= 0 && y % 2 == 0 || y < 0 && -y % 2 == 0)//even
        {
            return x + evenRowOffsets[k];
        }
        return x + oddRowOffsets[k];
    }

    private static int neighbourXForParity(int x, int k, boolean b)
    {
        if (b)
        {
            return x + evenRowOffsets[k];
        }
        return x + oddRowOffsets[k];
    }

    public final float getTopY() {
		int nOffsetAdjusted = scenario.scrollOffset + (evenStart ? 0 : 1);
		
		float fTopY = originY + rowOffset + cellSize * 1.3f;
		fTopY -= Math.max(nOffsetAdjusted, 0) * rowHeight;
		
		return fTopY;
	}

    public final void attachPiece(char theType, float targetX, float targetY, int col, int row)
    {
        int targetK = -1;
        float bestDist = 100000.0f;
        // Lowest row index a neighbour may occupy
        int minRow;
        if( scenario.scrollOffset < 0)
        {
            minRow = 0;
        }
        else
        {
            minRow = -((scenario.scrollOffset + (evenStart ? 0 : 1)));
        }
        
        for (int k = 0; k < 6; ++k)
        {
            int n3 = neighbourX(col, row, k);
            int n4 = row + rowDeltas[k];
            if (n3 < 0 || n4 < minRow || n3 >= width || n4 >= height)
            {
                continue;
            }
            if (getCell(n3, n4) != '\u0000')
            {
                continue;
            }
            computeCellCenter(n3, n4, Point.scratch);
            float dx;
            float dy;
            float dist = (dx = Point.scratch.x - targetX) * dx + (dy = Point.scratch.y - targetY) * dy;
            if (dist >= bestDist)
            {
                continue;
            }
            bestDist = dist;
            targetK = k;
        }
        if (targetK >= 0)
        {
            int n3 = neighbourX(col, row, targetK);
            int n4 = row + rowDeltas[targetK];
            setCell(n3, n4, theType);
            lastCol = n3;
            lastRow = n4;
            listener.onNewBallOnBoard(n3, n4, theType);
            lockTimer = lockDuration;
        }
        for (int en = 0; targetK >= 0 && en < 6; ++en)
        {
            int n3 = neighbourX(lastCol, lastRow, en);
            int n4 = lastRow + rowDeltas[en];
            if (n3 < 0 || n4 < minRow || n3 >= width || n4 >= height)
            {
                continue;
            }
            if( getCell(n3, n4) <= '\u0006' )
            {
                continue;
            }

            if( getCell(n3, n4) == '\u000b' || getCell(n3, n4) == '\t' || getCell(n3, n4) == 10 )
            {
                lockTimer = -1;
            }
            listener.onHitBall(this, n3, n4, getCell(n3, n4), theType);
        }
        dropDisconnected();
    }
    public final void attachToTopRow(char type, float targetX, float targetY)
    {
        int col = -1;
        float mindist = 100000.0f;
        int row = -( Math.max(0, scenario.scrollOffset + (evenStart ? 0 : 1)) );

        for( int c = 0; c < width; ++c )
        {
            computeCellCenter(c, row, Point.scratch);
            float dx;
            float dy;
            float dist = (dx = Point.scratch.x - targetX) * dx + (dy = Point.scratch.y - targetY) * dy;
            if (dist < mindist && getCell(c, row) == 0)
            {
                mindist = dist;
                col = c;
            }
        }
        if( col >= 0 )
        {
            setCell(col, row, type);
            lockTimer = lockDuration;
            lastCol = col;
            lastRow = row;
            listener.onNewBallOnBoard(col, row, type);
        }
        dropDisconnected();
    }
    private void clearVisited()
    {
        for (int i = 0; i < width; ++i)
        {
            for (int j = 0; j < height; ++j)
            {
                visited[i][j] = 0;
            }
        }
    }
    private void enqueueCell(int col, int row)
    {
        //Board Vs. Scenario Checks
        if (col < 0 || row < 0 || col >= width || row >= (scenario.scrollOffset + 1) + height)
        {
            return;
        }
        if (row >= (scenario.scrollOffset + 1))
        {
            //Subtract scrollOffset
            int boardRow = row - (scenario.scrollOffset + 1);
            if( cells[col][boardRow] > 0 && visited[col][boardRow] == 0)  //if cell is empty, or visited, don't queue cell
            {
                pendingCells.addElement(new CellPosition(this, col, row));
                visited[col][boardRow] = 1;
            }
        }
        else if (scenario.topCells[col][row] > 0 && scenario.overlay[col][row] == 0)//if cell is empty, or visited, don't queue cell
        {
            pendingCells.addElement(new CellPosition(this, col, row));
            scenario.overlay[col][row] = 1;
        }
    }

    private void clearSingleColor()
    {
        if (scenario.scrollOffset >= 0)
        {
            return;
        }
        int n = -1;
        for (int i = 0; i < width; ++i)
        {
            for (int j = 0; j < height; ++j)
            {
                if (cells[i][j] > 0 && cells[i][j] != 7)
                {
                    if (n < 0)
                    {
                        n = cells[i][j];
                    }
                    else if (cells[i][j] != n)
                    {
                        return;
                    }
                }
            }
        }
        for (int i = 0; i < width; ++i)
        {
            for (int j = 0; j < height; ++j)
            {
                if (cells[i][j] > 0)
                {
                    listener.onBallDestroyed(this, i, j, cells[i][j], true);
                    cells[i][j] = 0;
                }
            }
        }
    }

    private void dropDisconnected()
    {
        clearVisited();
        scenario.clearOverlay();

        // Seed the search from the topmost row
        pendingCells.removeAllElements();
        for (int k = 0; k < width; ++k)
        {
            enqueueCell(k, scenario.scrollOffset >= 0 && evenStart ? 1 : 0);
        }
        
        int nBFSIdx = 0;
        for (CellPosition cell = null; pendingCells.size() > nBFSIdx; )
        {
            cell = (CellPosition)pendingCells.elementAt(nBFSIdx++);            
            for (int k = 0; k < 6; k++)
            {
                int x = evenStart ? neighbourXForParity(cell.cellX, k, cell.cellY % 2 != 0) : neighbourX(cell.cellX, cell.cellY, k);
                enqueueCell(x, cell.cellY + rowDeltas[k]);
            }
        }

        pendingCells.removeAllElements();

        int droppedCount = 0;

        //Check for Separated cells and drop
        for (int i = 0; i < width; ++i)
        {
            for (int j = 0; j < (scenario.scrollOffset + 1) + height; ++j)
            {
                if( j >= (scenario.scrollOffset + 1) )
                {
                    int row = j - (scenario.scrollOffset + 1);
                    if (cells[i][row] > 0 && visited[i][row] == 0)  //if cell is unvisited and filled, drop
                    {
                        ++droppedCount;
                        if( cells[i][row] == 8 )
                        {
                            cells[i][row] = cellTags[i][row];
                        }
                        
                        //Spawn bullet first
                        computeCellCenter(i, row, Point.scratch);
                        BulletPool.spawnBullet(Point.scratch.x, Point.scratch.y, cells[i][row]);
                        //Then remove cell from board
                        listener.onBallSeparated(this, i, row, cells[i][row]);
                        cells[i][row] = 0;
                    }
                }
                else
                {
                    if (scenario.topCells[i][j] > 0 && scenario.overlay[i][j] == 0)  //if cell is unvisited and filled, drop
                    {
                        ++droppedCount;
                        if( scenario.topCells[i][j] == 8 )
                        {
                            scenario.topCells[i][j] = scenario.bottomCells[i][j];
                        }
                        
                        //Spawn bullet first
                        computeCellCenter(i, j - (scenario.scrollOffset + 1), Point.scratch);
                        BulletPool.spawnBullet(Point.scratch.x, Point.scratch.y, scenario.topCells[i][j]);
                        //Then remove cell from board
                        listener.onBallSeparated(this, i, j - (scenario.scrollOffset + 1), scenario.topCells[i][j]);
                        scenario.topCells[i][j] = 0;
                    }
                }
            }
        }

        clearVisited();
        scenario.clearOverlay();
        System.out.println("CheckSeparates: " + droppedCount);
        if (droppedCount > 0)
        {
            listener.onCleaningSeparatedFinished(droppedCount);
        }
        
    }

    public final void update(int delta)
    {
        if (lockTimer > 0)
        {
            lockTimer -= delta;
            if (lockTimer <= 0)
            {
                int startCol = lastCol;
                int startRow = lastRow;
                chainLength = 0;
                clearVisited();
                scenario.clearOverlay();

                // Build neighbour-connectivity, build pending queue
                pendingCells.removeAllElements();
                char color = getCell(startCol, startRow);
                
                //Start from the last attached piece
                enqueueCell(startCol, startRow + (scenario.scrollOffset + 1));

                // Lowest row index a neighbour may occupy
                int minRow = scenario.scrollOffset >= 0 && evenStart ? 1 : 0;

                int nBFSIdx = 0;
                //Collect same-coloured neighbours
                for (CellPosition cell; pendingCells.size() > nBFSIdx;)
                {
                    cell = (CellPosition)pendingCells.elementAt(nBFSIdx++);
                    for (int k = 0; k < 6; k++)
                    {
                        int x = evenStart ? neighbourXForParity(cell.cellX, k, cell.cellY % 2 != 0) : neighbourX(cell.cellX, cell.cellY, k);
                        int y = cell.cellY + rowDeltas[k];
                        if( x < 0 || y < minRow || x >= width || y >= (scenario.scrollOffset + 1) + height ) 
                            continue; 
                        if( y >= (scenario.scrollOffset + 1) )
                        {
                            y = y - (scenario.scrollOffset + 1);
                            if( color == cells[x][y] )
                                enqueueCell(x, y + (scenario.scrollOffset + 1));
                            else
                            {
                                if( cells[x][y] == 8 && visited[x][y] == 0 )
                                {
                                    visited[x][y] = 1;
                                }
                            }
                        }
                        else
                        {
                            if( color == scenario.topCells[x][y] )
                            {
                                enqueueCell(x, y);
                            }
                            else
                            {
                                if( scenario.topCells[x][y] == 8 && scenario.overlay[x][y] == 0 )
                                {
                                    scenario.overlay[x][y] = 1;
                                }
                            }
                        }
                    }
                }

                chainLength = pendingCells.size();
                pendingCells.removeAllElements();
                
                System.out.println("CheckNeighbourSize: " + chainLength);
                if (chainLength >= 3)
                {
                    //Remove matched cells
                    for (int i = 0; i < width; ++i)
                    {
                        for (int j = 0; j < (scenario.scrollOffset + 1); ++j)
                        {
                            if (scenario.overlay[i][j] == 1)  //if cell was matched
                            {
                                //Remove/Clear Top Row Cells that are color-matched!
                                if( scenario.topCells[i][j] == 8 )
                                {
                                    scenario.topCells[i][j] = scenario.bottomCells[i][j];
                                }
                                else
                                {
                                    listener.onBallDestroyedHidden(i, j, scenario.topCells[i][j]);
                                    scenario.topCells[i][j] = 0;
                                }
                            }
                        }
                        for (int j = 0; j < height; ++j)
                        {
                            if (visited[i][j] == 1)  //if cell was matched
                            {
                                //Remove cell from board
                                if( cells[i][j] == 8 )
                                {
                                    cells[i][j] = cellTags[i][j];
                                }
                                else
                                {
                                    listener.onBallDestroyed(this, i, j, cells[i][j], true);
                                    cells[i][j] = 0;
                                }
                            }
                        }
                    }
                    listener.onCleaningDestroyedFinished(chainLength);
                    if(Level.currentCombo > 1)
                    {
                        computeCellCenter(startCol, startRow + 2, Point.scratch);
                        HitEffect.spawn(4 + ((Level.currentCombo - 2) % 4), Point.scratch.x, Point.scratch.y, 600L);
                    }
                }
                else
                {
                    listener.onShootWithoutMatch();
                }
                dropDisconnected();
                lockTimer = -1;
                lastCol = -1;
                lastRow = -1;
                if (GameLogic.modeType == 1)
                {
                    clearSingleColor();
                }
            }
        }
        
        if(GameLogic.levelIndex < 0)
        {
            if(rowOffset == 0.0f && lockTimer < 0)
            {
                countCells();
                if(countUsedRows() < 7 && scenario != null && scenario.scrollOffset > 0)
                {
                    rowOffset = 0.01f;
                    bounceCount = 1;
                    System.out.println("ROWS <7");
                }
                else if(countUsedRows() > 9)
                {
                    rowOffset = -0.01f;
                    bounceCount = -1;
                    System.out.println("ROWS >9");
                }
            }
            else
                System.out.println("OFFSET");
        }
        else
        {
            if(rowOffset == 0 && (countCells() < 20 && countUsedRows() < 6))
            {
                rowOffset = 0.01f;
                bounceCount = 2;
            }
        }

        if (GameLogic.levelIndex < 0)
        {
            if (rowOffset > 0.0f)
            {
                rowOffset += 1000.0f * delta / 1000.0f;
                if (rowOffset >= 2 * rowHeight)
                {
                    generateNewRow();
                    generateNewRow();
                    rowOffset = 0.0f;
                    bounceCount--;
                    if (bounceCount > 0)
                    {
                        rowOffset = 0.01f;
                    }
                }
            }
            else if (rowOffset < 0.0f)
            {
                rowOffset -= 1000.0f * delta / 1000.0f;
                if (rowOffset <= -2 * rowHeight)
                {
                    shiftRowsUp();
                    shiftRowsUp();
                    rowOffset = 0.0f;
                    bounceCount++;
                    if (bounceCount < 0)
                    {
                        rowOffset = -0.01f;
                    }
                }
            }
        }
        else if (GameLogic.isEndlessMode())
        {
            dropTimer += delta;
            if (rowOffset <= 0.0f && dropTimer < dropInterval)
            {
                return;
            }
            rowOffset += 1000.0f * delta / 1000.0f;
            if (rowOffset >= 2 * rowHeight || dropTimer >= dropInterval)
            {
                dropTimer = 0;
                generateNewRow();
                generateNewRow();
                rowOffset = 0.0f;
                bounceCount--;
                if (bounceCount > 0)
                {
                    rowOffset = 0.01f;
                }
            }
        }
        else
        {
            if (rowOffset > 0.0f)
            {
                rowOffset += 1000.0f * delta / 1000.0f;
                if (rowOffset >= 2 * rowHeight)
                {
                    dropTimer = 0;
                    generateNewRow();
                    generateNewRow();
                    rowOffset = 0.0f;
                    bounceCount--;
                    if (bounceCount > 0)
                    {
                        rowOffset = 0.01f;
                    }
                }
            }
        }
    }

    public final int countCells()
    {
        int total = 0;
        for (int i = 0; i < width; ++i)
        {
            for (int j = 0; j < height; ++j)
            {
                if (cells[i][j] > '\u0000' && cells[i][j] != '\u0007')
                {
                    ++total;
                }
            }
        }
        return total;
    }

    public final boolean hasColor(int theType)
    {
        switch(theType)
        {
            case 8:
            case 9:
            case 10:
            case 11:
                return false;
        }
        
        boolean hasSpecial = false;
        int colorCount = 0;
        
        for (int i = 0; i < width; ++i)
        {
            for (int j = 0; j < height; ++j)
            {
                if( cells[i][j] == theType )
                    return true;
                else if( cells[i][j] == 9 || cells[i][j] == 10 || cells[i][j] == 11 || cells[i][j] == 8 )
                    hasSpecial = true;
                else if( cells[i][j] > 0 && cells[i][j] <= 6)
                    ++colorCount;
            }
        }
        
        if( hasSpecial && colorCount == 0 )
            return true;
        return false;
    }

    public final void render()
    {
        if (!evenStart && scenario.scrollOffset >= 0 || evenStart && scenario.scrollOffset > 0 )
        {
            for (int i = 0; i < width; ++i)
            {
                char theType;
                if ((theType = getCell(i, -1)) > '\u0000')// Draw Top Row
                {
                    computeCellCenter(i, -1, Point.scratch);
                    GameRenderer.drawBallType(theType, Point.scratch.x, Point.scratch.y);
                }
            }
        }
        for (int i = 0; i < width; ++i)
        {
            for (int j = 0; j < height; ++j)
            {
                if (cells[i][j] > '\u0000')
                {
                    computeCellCenter(i, j, Point.scratch);
                    GameRenderer.drawBallType(cells[i][j], Point.scratch.x, Point.scratch.y);
                }
            }
        }
    }

    public final int requestResult()
    {
        return listener.evaluateStars(this);
    }
}
