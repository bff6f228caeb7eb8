/*
 * Parses a level text resource into 10-column character grids indexed [column][row], plus limits
 * and score targets. loadScenario reads a header of numbers and a ball list, then a top section
 * and an equally long bottom section of staggered rows, into fixed 128-row grids. loadScenarioRows
 * reads a header-free layout in which every line is a row and the grid is exactly as tall as the
 * file. Both fall back to ResourceLoader.openDefault when the path cannot be opened and return 1
 * on success or 0 for an unreadable or empty resource. clearOverlay relies on overlay having been
 * sized by one of them.
 */
package dormerix.gameplay;

import dormerix.system.ResourceLoader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Scenario
{

    /**
     * Rows read plus one in loadScenario, the line count minus one in loadScenarioRows.
     */
    public int scrollOffset = 0;
    /**
     * Rows allocated in each grid: 128 for loadScenario, the line count for loadScenarioRows.
     */
    public int rowSize = 0;
    public char[][] topCells = null;
    public char[][] bottomCells = null;
    public int timeLimit;
    public int ballLimit;
    public int twoStarScore;
    public int specialCount;
    public char[][] overlay = null;
    public int threeStarScore;
    private int ballCount;
    /**
     * Zero-based ids from the ball line in loadScenario; 1 to 5 in loadScenarioRows.
     */
    public int[] ballTypes;

    public final int loadScenario( String path )
    {
        Vector lines = new Vector();

        try
        {
            InputStream is;
            if ( (is = ResourceLoader.open( path )) == null )
            {
                if ((is = ResourceLoader.openDefault()) == null) return 0;
            }
            int x;
            StringBuffer data = new StringBuffer();
            // Each byte becomes one char, so multi-byte text is not decoded; only single-byte
            // characters parse as intended.
            while ((x = is.read()) != -1)
            {
                data.append((char) x);
            }
            is.close();

            StringBuffer cLine = new StringBuffer();
            int len = data.length();

            for (int i = 0; i < len; i++)
            {
                char ch;
                // \r, \n and \r\n each end one line; a blank line yields an empty string, which
                // still counts as a line below.
                if (((ch = data.charAt(i)) == '\r') || (ch == '\n'))
                {
                    lines.addElement(cLine.toString());
                    cLine.delete(0, data.length());
                    if (ch == '\r' && i + 1 < len && data.charAt(i + 1) == '\n') i++;
                } else
                {
                    cLine.append(ch);
                }
            }

            // A last line without a trailing break is kept.
            if (cLine.length() > 0)
            {
                lines.addElement(cLine.toString());
                cLine.delete(0, data.length());
            }
						
        } catch (java.io.IOException e)
        {
            System.out.println("Error1 scenario reading");
            e.printStackTrace();
            return 0;
        }
        // A fixed 128 rows, so a top section longer than that overruns the grid.
        rowSize = 10 * 12 + 8;
        System.out.println("Scenario row size: " + rowSize);

        topCells = new char[10][rowSize];
        bottomCells = new char[10][rowSize];
        overlay = new char[10][rowSize];

        // The first line must exist and be non-empty, though the grids have already been replaced
        // by then.
        if (lines.size() == 0 || ((String) lines.elementAt(0)).length() == 0)
        {
            System.out.println("Error2 scenario reading");
            return 0;
        }

        // Header order: time limit, two-star score, three-star score, ball limit, then the ball
        // line; each number line must parse as an int.
        String lengthA = (String) lines.elementAt(0);
        String lengthB = (String) lines.elementAt(1);

        lines.removeElementAt(0);
        lines.removeElementAt(0);

        timeLimit = Integer.parseInt(lengthA);
        twoStarScore = Integer.parseInt(lengthB);

        lengthA = (String) lines.elementAt(0);
        lines.removeElementAt(0);

        threeStarScore = Integer.parseInt(lengthA);

        lengthA = (String) lines.elementAt(0);
        lines.removeElementAt(0);

        ballLimit = Integer.parseInt(lengthA);
        
        System.out.println("Ball limit: " + ballLimit);

        lengthA = (String) lines.elementAt(0);
        // One digit per ball, stored minus one, so "132" gives types 0, 2, 1.
        ballCount = lengthA.length();
        
        ballTypes = new int[ballCount];
        
        // The ball line is removed whether or not it is empty.
        if (ballCount > 0)
        {
            lines.removeElementAt(0);

            System.out.println("Reading balls from file: " + ballCount);
            
            for (int i = 0; i < ballCount; i++)
            {
                int ballId = (lengthA.charAt(i) - '0' - 1);
                System.out.println(">:" + ballId);
                ballTypes[i] = ballId;
            }
        } else
        {
            lines.removeElementAt(0);
        }

        int row = 0;
        specialCount = 0;

        // Counted before the next line is dropped, so if no short line appears the loop below
        // reads every remaining line as a top row.
        scrollOffset = lines.size();

        // drop the following line
        lines.removeElementAt(0);

        for (row = 0; row < scrollOffset - 1; row++)
        {
            String line = (String) lines.elementAt(0);
            lines.removeElementAt(0);

            // a short line ends the top section
            if (line.length() < 19)
            {
                // A short line at row 6 gives scrollOffset 7, and the bottom loop then reads the
                // same 6 rows.
                scrollOffset = row + 1;

                // drop the following line
                lines.removeElementAt(0);

                break;
            }

            int sCoord;
            for (int col = 0; col < 10; col++)
            {
                // Rows are staggered: col 0 reads index 2 on even rows and 3 on odd rows, col 9
                // reads 20 or 21, so even rows need 21 characters and odd rows 22.
                sCoord = ((col + 1) << 1) + (row % 2);

                char c = (char) (line.charAt(sCoord) - 1);
                c += 1;

                // '0' and '1' both end up 0, since the else branch gives '1' - '0' - 1 = 0; other
                // digits drop by one, '5' giving 4; letters A, D, E, F, G map to 10, 11, 8, 9, 12.
                if ((c) == '0')
                {
                    topCells[col][row] = 0;
                } else if ((c) == 'A')
                {
                    topCells[col][row] = 10;
                } else if ((c) == 'D')
                {
                    topCells[col][row] = 11;
                } else if ((c) == 'E')
                {
                    topCells[col][row] = 8;
                } else if ((c) == 'F')
                {
                    topCells[col][row] = 9;
                } else if ((c) == 'G')
                {
                    specialCount++;

                    topCells[col][row] = 12;
                } else
                {
                    topCells[col][row] = (char) (c - '0' - 1);
                }
            }
        }


        if (lines.size() > 0)
        {
            // Reads exactly as many rows as the top section had, so too few remaining lines make
            // elementAt throw.
            for (row = 0; row < scrollOffset - 1; row++)
            {
                String line = (String) lines.elementAt(0);
                lines.removeElementAt(0);

                int sCoord;
                for (int col = 0; col < 10; col++)
                {
                    sCoord = ((col + 1) << 1) + (row % 2);

                    char c = (char) (line.charAt(sCoord) - 1);
                    c += 1;
                    
                    // Same mapping as the top section, with G also counted in specialCount.
                    if ((c) == '0')
                    {
                        bottomCells[col][row] = 0;
                    } else if ((c) == 'A')
                    {
                        bottomCells[col][row] = 10;
                    } else if ((c) == 'D')
                    {
                        bottomCells[col][row] = 11;
                    } else if ((c) == 'E')
                    {
                        bottomCells[col][row] = 8;
                    } else if ((c) == 'F')
                    {
                        bottomCells[col][row] = 9;
                    } else if ((c) == 'G')
                    {
                        specialCount++;

                        bottomCells[col][row] = 12;
                    } else
                    {
                        bottomCells[col][row] = (char) (c - '0' - 1);
                    }
                }
            }
        }
        
        System.out.println("Scenario m_nOffset: " + scrollOffset);

        return 1;
    }

    public final int loadScenarioRows( String path )
    {
        Vector lines = new Vector();

        try
        {
            InputStream is;
            if ( (is = ResourceLoader.open(path)) == null)
            {
                if ((is = ResourceLoader.openDefault()) == null) return 0;
            }

            int x;
            StringBuffer data = new StringBuffer();
            while ((x = is.read()) != -1)
            {
                data.append((char) x);
            }
            is.close();

            StringBuffer cLine = new StringBuffer();
            int len = data.length();

            for (int i = 0; i < len; i++)
            {
                char ch;
                if (((ch = data.charAt(i)) == '\r') || (ch == '\n'))
                {
                    lines.addElement(cLine.toString());
                    cLine.delete(0, data.length());
                    if (ch == '\r' && i + 1 < len && data.charAt(i + 1) == '\n') i++;
                } else
                {
                    cLine.append(ch);
                }
            }

            if (cLine.length() > 0)
            {
                lines.addElement(cLine.toString());
                cLine.delete(0, data.length());
            }
        } catch (java.io.IOException e)
        {
            System.out.println("Error1 scenario reading");
            e.printStackTrace();
            return 0;
        }

        // The grid is as tall as the file; bottomCells is not touched here and threeStarScore
        // keeps its previous value.
        rowSize = lines.size();

        System.out.println("Scenario row size: " + rowSize);

        topCells = new char[10][rowSize];
        overlay = new char[10][rowSize];

        if (lines.size() == 0 || ((String) lines.elementAt(0)).length() == 0)
        {
            System.out.println("Error2 scenario reading");
            return 0;
        }

        // read rows
        if (lines.size() % 2 > 0)
        {
            System.out.println("Error reading scenario ... odd number of lines");
            return 0;
        }

        for (int i = 0; i < lines.size(); i++)
        {
            String s = (String) lines.elementAt(i);
            int len = s.length();
			
            // The minimum lengths match the last index read: col 9 reads index 18 on even rows and
            // 19 on odd rows, hence 19 and 20 characters.
            if ((i % 2 == 0) && (len < 19))
            {
                System.out.println("Error scenario reading (line " + (i + 1) + ")");
                rowSize = 0;
                return 0;
            }
            if ((i % 2 > 0) && (len < 20))
            {
                System.out.println("Error scenario reading (line " + (i + 1) + ")");
                rowSize = 0;
                return 0;
            }

            for (int col = 0; col < 10; col++)
            {
                // The cell is the raw digit value, '7' giving 7, with no letter codes; the index
                // is col * 2 + row % 2, e.g. col 4 on row 3 reads index 9.
                topCells[col][i] = (char) (s.charAt((col << 1) + (i % 2)) - '0');
            }
						
            len = s.length();
        }

        // Starts at the last row.
        scrollOffset = rowSize - 1;
        System.out.println("Scenario m_nOffset: " + scrollOffset);

        // No header here, so ballTypes lists ids 1 through 5 and the four limits are all set to
        // 10000000.
        ballTypes = new int[5];
        for (int i = 0; i < 5; i++)
            ballTypes[i] = i + 1;

        ballLimit = 10000000;
        timeLimit = 10000000;
        specialCount = 10000000;
        twoStarScore = 10000000;
        
        return 1;
    }

    /**
     * Clears the overlay grid.
     */
    public final void clearOverlay()
    {
        // Must follow one of the loaders, since overlay starts null and rowSize must not exceed
        // the rows it was allocated with.
        for (int col = 0; col < 10; col++)
        {
            for (int row = 0; row < rowSize; row++)
            {
                overlay[col][row] = 0;
            }
        }
    }
}
