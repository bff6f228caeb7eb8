/*
 * Turns board callbacks into score, hit effects and achievements through the static Level and
 * GameLogic fields. combo counts consecutive clearing rounds, capped at 10, and scales the points
 * each ball gives; a shot without a match records the best combo and resets it. onHitBall handles
 * special balls: type 11 clears its cell and costs 5 balls, type 9 clears every cell of the shot
 * colour, and type 10 clears its row. evaluateStars turns the level state into win (1), lose (-1)
 * or no result (0), storing stars on a win.
 */
package dormerix.gameplay;

import dormerix.core.Point;
import dormerix.menu.LevelWonScreen;

public final class BoardEventListener implements BoardListener
{
	/**
	 * Ranges from 0 to 10.
	 */
	private int combo;
	private int shotsWithoutMatch = 0;
	
	public static int lastWinStars;
	
	public final void onBallSeparated(PuzzleBoard board, int x, int y, int ball)
	{
		System.out.println("Event_BallSeparated:" + x + "," + y + "," + ball);
		// Type 12 counts toward specialsCollected and gives no points.
		if (ball == 12)
		{
			Level.specialsCollected++;
		}
		else
		{
			// Rows with negative y get no hit effect.
			if (y >= 0)
			{
				board.computeCellCenter(x, y, Point.scratch);
				HitEffect.spawn(0, Point.scratch.x, Point.scratch.y, 800L);
			}
			// Example: combo 0 or 1 gives 10 points and combo 3 gives 30.
			Level.score += 10 * Math.max(1, combo);
		}
	}
	
	public final void onBallDestroyed(PuzzleBoard board, int x, int y, int ball, boolean b)
	{
		System.out.println("Event_BallDestroyed:" + x + "," + y + "," + ball);
		if (b)
		{
			board.computeCellCenter(x, y, Point.scratch);
			HitEffect.spawn(0, Point.scratch.x, Point.scratch.y, 800L);
		}
		// Unlike separated balls this uses combo + 1, so combo 0 gives 10 and combo 3 gives 40.
		Level.score += 10 * (combo + 1);
		// When levelIndex is non-negative and a countdown exists, each destroyed ball refills it
		// by 2.
		if ((GameLogic.levelIndex >= 0) && (GameLogic.countdown != null))
		{
			GameLogic.countdown.refill(2);
		}
	}
	
	public final void onBallDestroyedHidden(int x, int y, int ball)
	{
		System.out.println("Event_BallDestroyedHidden:" + x + "," + y + "," + ball);
		Level.score += 10 * (combo + 1);
		if ((GameLogic.levelIndex >= 0) && (GameLogic.countdown != null))
		{
			GameLogic.countdown.refill(2);
		}
	}
	
	public final void onNewBallOnBoard(int x, int y, int ball)
	{
		System.out.println("Event_NewBallOnBoard: X=" + x + " Y=" + y + "type:" + ball);
	}
	
	public final void onHitBall(PuzzleBoard board, int x, int y, int ball, int color)
	{
		System.out.println("Event_HitBall: X=" + x + " Y=" + y + "type:" + ball);
		if (ball == 11)
		{
			System.out.println("Bomb explosion at:" + x + "," + y);
			board.setCell(x, y, (char) 0);
			board.computeCellCenter(x, y, Point.scratch);
			HitEffect.spawn(1, Point.scratch.x, Point.scratch.y, 800L);
			Level.ballsUsed += 5;
			// Caps the charge so ballsUsed never passes the scenario's ballLimit.
			if (Level.ballsUsed > GameLogic.board.scenario.ballLimit)
			{
				Level.ballsUsed = GameLogic.board.scenario.ballLimit;
			}
		}
		else if (ball == 9)
		{
			char _color = (char)color;
			board.setCell(x, y, _color);
			// Makes the scan start above row 0 so the colour is also cleared in rows with negative
			// index. Example: scrollOffset 3 with evenStart false gives -4. If scrollOffset plus
			// the parity term is negative, max yields 0.
			int hiddenMaxBound = -Math.max(GameLogic.board.scenario.scrollOffset + (((GameLogic.board.evenStart) ? 0 : 1)), 0);
			for (int i=0; i < board.width; i++)
			{
				for (int j= hiddenMaxBound ; j< board.height; j++)
				{
					if (board.getCell(i, j) == _color)
					{
						// Passes the cell value before it is cleared; the hit effect spawns only
						// for rows with j >= 0.
						onBallDestroyed(board, i, j, board.getCell(i, j), j >= 0);
						board.setCell(i, j, (char) 0);
					}
				}
			}
		}
		else if (ball == 10)
		{
			System.out.println("Fireexplosion at:" + x + "," + y);
			for (int i=0;i<board.width;i++)
			{
				char t = board.getCell(i, y);
				if (t == 12)
				{
					Level.specialsCollected++;
				}
				else if ((t >= 1) && (t <= 6))
				{
					onBallDestroyed(board, i, y, t, y >= 0);
				}
				// Every cell in the row is cleared and gets an effect, empty ones included.
				board.setCell(i, y, (char) 0);
				board.computeCellCenter(i, y, Point.scratch);
				HitEffect.spawn(1, Point.scratch.x, Point.scratch.y, 800L);
			}
		}
	}
	
	public final void onCleaningSeparatedFinished(int n)
	{
		System.out.println("Event_CleaningSeparatedBallsFinished:" + n);
	}
	
	public final void onCleaningDestroyedFinished(int n)
	{
		System.out.println("Event_CleaningDestroyedBallsFinished:" + n);
		// Called once per finished destruction cleanup, so combo grows by one per matching round.
		combo += 1;
		if (combo > 10)
		{
			combo = 10;
		}
				
		AchievementStore.onBubbleCleaned();
		
		// At the cap of 10, unlock(3) is called on every later round; unlock ignores the repeats.
		if (combo == 5)
		{
			AchievementStore.unlock(2);
		}
		else
			if (combo == 10)
			{
				AchievementStore.unlock(3);
			}
		Level.currentCombo = combo;
	}
	
	public final void onShootWithoutMatch()
	{
		System.out.println("Event_ShootWithoutMatch3Hit");
		shotsWithoutMatch += 1;
		if (combo > Level.bestCombo)
		{
			Level.bestCombo = combo;
		}
		// bestCombo is updated and a combo is counted before combo is reset to zero.
		if (combo > 0)
		{
			Level.combosDone += 1;
		}
		combo = 0;
		Level.currentCombo = 0;
		Level.missedShots += 1;
	}
	
	public final void onNewLineGenerated()
	{
		System.out.println("Event_NewLineOfBallsGenerated");
	}
	
	public final void onNewBoardGenerated(PuzzleBoard board)
	{
		System.out.println("Event_NewBoardGenerated");
		shotsWithoutMatch = 0;
		// The scenario time limit is scaled by 1000 into Level.timeLeft.
		Level.timeLeft = (board.scenario.timeLimit * 1000);
		Shooter shooter = GameLogic.getBall();
		shooter.setPath(board.scenario.ballTypes);
	}
	
	public final int evaluateStars(PuzzleBoard board)
	{
		// When levelIndex is non-negative this method always reports no result.
		if (GameLogic.levelIndex >= 0) return 0;
		//win
		if (Level.specialsCollected >= board.scenario.specialCount)
		{
			// Ten steps per stage; for example, stage 2 step 3 gives index 13.
			int scenarioIndex = (GameLogic.stage - 1) * 10 + GameLogic.step - 1;
			int previousStars = CareerData.records[scenarioIndex].score;
			
			//win condition
			boolean twoStarsReached = false; 
			boolean threeStarsReached = false; 
		
			// Stars start at 1 and each threshold reached adds one; for example, a score at or
			// above twoStarScore but below threeStarScore gives 2.
			lastWinStars = 1;
			if (Level.score >= board.scenario.twoStarScore) 
				twoStarsReached = true;
			if (twoStarsReached)
			{
				lastWinStars = lastWinStars + 1;
			}
			if (Level.score >= board.scenario.threeStarScore) 
				threeStarsReached = true;
			if (threeStarsReached)
			{
				lastWinStars = lastWinStars + 1;
			}
			// The stored record keeps only the best star count.
			if (lastWinStars > previousStars)
			{
				CareerData.records[scenarioIndex].score = lastWinStars;
			}
			
			AchievementStore.unlock(1);
			// starsGained ends at the highest i whose threshold was crossed by this win and is
			// left untouched if none was.
			for (int i = 1; i < 5; ++i)
			{
				if ((previousStars < CareerData.scoreThresholds[i]) && (lastWinStars >= CareerData.scoreThresholds[i])) 
					LevelWonScreen.starsGained = i;
			}
			return 1;
		}
		//lose
		else
		if (Level.ballsUsed >= board.scenario.ballLimit)
		{
			return -1;
		}
		//no result
		return 0;
	} 
}
