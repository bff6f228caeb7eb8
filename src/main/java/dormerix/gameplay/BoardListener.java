package dormerix.gameplay;

/**
 * What a PuzzleBoard reports while it is played.
 */
public interface BoardListener {
	void onNewLineGenerated();

	void onNewBoardGenerated(PuzzleBoard board);

	void onNewBallOnBoard(int x, int y, int ball);

	// a shot ball touched a special ball (bomb, fire, rainbow)
	void onHitBall(PuzzleBoard board, int x, int y, int ball, int color);

	// a matched ball is removed
	void onBallDestroyed(PuzzleBoard board, int x, int y, int ball, boolean b);

	// a matched ball above the board is removed
	void onBallDestroyedHidden(int x, int y, int ball);

	// a ball no longer hanging from the top falls away
	void onBallSeparated(PuzzleBoard board, int x, int y, int ball);

	/**
	 * Reported after the falling balls have been cleared.
	 */
	void onCleaningSeparatedFinished(int n);

	/**
	 * Reported after the matched balls have been cleared.
	 */
	void onCleaningDestroyedFinished(int n);

	void onShootWithoutMatch();

	// 1 won, -1 lost, 0 going on
	int evaluateStars(PuzzleBoard board);
}
