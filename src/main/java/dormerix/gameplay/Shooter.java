package dormerix.gameplay;

import dormerix.core.RandomSource;

import java.util.Vector;

public final class Shooter {

    private int[] pathPoints;
    private int pathIndex;
    private int[] colorUsed = new int[7];
    private int[] availableColors = new int[7];
    private int availableCount = 0;
    public float x, y;
    public char currentColor, nextColor, state;
    public int timer;
    public Vector bubbles = new Vector();
    public float aimAngle, offsetX, offsetY,
            tipX, tipY, endX, endY;

    public final void setPath(int pPath[]) {
        pathIndex = 0;
        pathPoints = new int[pPath.length];
        for (int i = 0; i < pPath.length; i++) {
            pathPoints[i] = pPath[i];
        }        
       
        do {
            this.nextColor = (char) pickColor();
        } while (GameLogic.board != null
                && !GameLogic.board.hasColor(this.nextColor)
                && GameLogic.board.countCells() != 0);
        this.currentColor = this.nextColor;

        do {
            this.nextColor = (char) pickColor();
        } while (GameLogic.board != null
                && !GameLogic.board.hasColor(this.nextColor)
                && GameLogic.board.countCells() != 0);
        
        	System.out.println("AAA: Color=" + (int) this.currentColor
                + "  NextColor=" + (int) this.nextColor);
       }

    public Shooter() {
        this.state = '\u0001';
        this.currentColor = 100;
        this.nextColor = 100;
        this.offsetX = -26;
        this.offsetY = 34;
        this.aimAngle = 0;
    }

    private int pickColor() {

        // Predefined paths
        if (pathPoints != null && pathIndex < pathPoints.length) {
            return pathPoints[pathIndex++];
        }
       
       
        // Draw once and discard the result
        RandomSource.nextInt(6);

        if (GameLogic.board == null) {
            return 1 + RandomSource.nextInt(6);
        }

        for (int k = 0; k < 7; k++) {
            colorUsed[k] = 0;
        }

        for (int i = 0; i < GameLogic.board.width; i++) {
            for (int j = 0; j < GameLogic.board.height; j++) {
                if ((GameLogic.board.cells[i][j] > 0)
                        && (GameLogic.board.cells[i][j] <= 6)) {
                    colorUsed[GameLogic.board.cells[i][j]] = 1;
                }
            }
        }

        availableCount = 0;
        for (int k = 0; k < 7; k++) {
            if (colorUsed[k] > 0) {
                availableColors[availableCount] = k;
                availableCount++;
            }
        }

        int color;
        if (availableCount > 0) {
            color = availableColors[RandomSource.nextInt(availableCount)];
        } else {
            color = 1 + RandomSource.nextInt(6);
        }
        return color;
    }

    public final void prepareShot() {
        this.state = '\u0001';
        this.timer = 0;
        
        while (GameLogic.board != null
                && !GameLogic.board.hasColor(this.nextColor)
                && GameLogic.board.countCells() != 0) {
            this.nextColor = (char) pickColor();
        }

        this.currentColor = this.nextColor;

        do {
            this.nextColor = (char) pickColor();
        } while (GameLogic.board != null
                && !GameLogic.board.hasColor(this.nextColor)
                && GameLogic.board.countCells() != 0);
       
        System.out.println("Color=" + (int) this.currentColor
                + "  NextColor=" + (int) this.nextColor);
    }

    public final void swapColors() {
        char temp = this.currentColor;
        this.currentColor = this.nextColor;
        this.nextColor = temp;
    }

    public final void updateAim() {
       
        if ((this.aimAngle < 0) && (this.aimAngle < -65)) {
            this.aimAngle = -65;
        } else if (this.aimAngle > 65) {
            this.aimAngle = 65;
        }
       
       float sinAngle = (float) Math.sin((this.aimAngle * 3.1415f) / 180f);
        float cosAngle = (float) Math.cos((this.aimAngle * 3.1415f) / 180f);
        this.offsetX = ((-26 * PuzzleBoard.cellSize) / 22f);
        this.offsetY = ((34 * PuzzleBoard.cellSize) / 22f);
                
        this.tipX = ((cosAngle * 0) - (this.offsetX * sinAngle));
        this.tipY = ((sinAngle * 0) + (this.offsetX * cosAngle));
        this.tipX += this.x;
        this.tipY += this.y;

        this.endX = ((cosAngle * 0) - (this.offsetY * sinAngle));
        this.endY = ((sinAngle * 0) + (this.offsetY * cosAngle));
        this.endX += this.x;
        this.endY += this.y;
    }

    public final void update(int elapTicks) {
       
        while (GameLogic.board != null
                && !GameLogic.board.hasColor(this.nextColor)
                && GameLogic.board.countCells() != 0
                && GameLogic.board.lockTimer <= 0&& GameLogic.getBall().pathPoints==null) {
            this.nextColor = (char) pickColor();
        }
        
        while (GameLogic.board != null
                && !GameLogic.board.hasColor(this.currentColor)
                && GameLogic.board.countCells() != 0
                && GameLogic.board.lockTimer <= 0&& GameLogic.getBall().pathPoints==null) {
            this.currentColor = (char) pickColor();
        }
		
                if (GameLogic.gameOver) {
            
            for (int i = this.bubbles.size() - 1; i >= 0; i--) {
                this.bubbles.removeElementAt(i);
            }
            return;
        }

        if (this.state == '\0') {
            this.timer += elapTicks;
            if (this.timer > 500) {
                if (++Level.ballsUsed < GameLogic.board.scenario.ballLimit) {
                    prepareShot();
                    this.state = '\u0001';
                }
                timer = 0;
            }
        }

        for (int i = this.bubbles.size() - 1; i >= 0; i--) {
            ((Ball) this.bubbles.elementAt(i)).update(elapTicks);
            if (((Ball) this.bubbles.elementAt(i)).getState() > 'd') {
                this.bubbles.removeElementAt(i);
            }
        }
    }
}
