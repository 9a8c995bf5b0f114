/*
 * Plays the game through the emulator phone, checking clearing, scoring, pause, pathing, spawning
 * and both ways to lose. Each test starts with cleared records and level 1 selected. play builds a
 * GameScreen directly on an empty board so units can be placed by hand.
 */
package com.calrinia;

import static org.junit.Assert.*;

import com.MainCanvas;
import com.PathFinder;
import com.Phone;
import com.Unit;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
	@BeforeClass
	public static void startGame() {
		Phone.start();
		// FIRE leaves the start screen once for the whole class.
		Phone.press(Phone.FIRE);
	}

	@Before
	public void noProgress() throws Exception {
		Phone.clearRecords();
		GameState.levelCount = 1;
		GameState.currentLevel = 1;
	}

	/** A game with an empty board (goal count 0 brings no units). */
	private GameScreen play(String condition, int target, int seconds, int goalCount, int bonus,
			int[] itemTypes) {
		// GameScreen reads the condition from this static field when it is built.
		StageResultScreen.eliminateCondition = condition;
		GameScreen game = new GameScreen(Phone.canvas, target, seconds, goalCount, bonus,
				itemTypes, -1);
		// The constructor spawns twice the goal count, so the board is emptied after it.
		clearBoard();
		Phone.canvas.setScreen(game);
		return game;
	}

	private void clearBoard() {
		Unit[][] map = MainCanvas.gameData.map;
		for (int r = 0; r < map.length; r++)
			for (int c = 0; c < map[r].length; c++)
				map[r][c] = null;
	}

	/** The units on the board that are not dying. */
	private int units() {
		int n = 0;
		Unit[][] map = MainCanvas.gameData.map;
		for (int r = 0; r < map.length; r++)
			for (int c = 0; c < map[r].length; c++)
				if (map[r][c] != null && !map[r][c].dying)
					n++;
		return n;
	}

	@Test
	public void stagePlayedFromBriefingToCleared() throws Exception {
		Phone.canvas.setScreen(new LevelSelectScreen(Phone.canvas));
		// The first FIRE opens the briefing for level 1, and the second starts the game.
		Phone.press(Phone.FIRE);
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof GameScreen);
		clearBoard();
		// red along row 0 but column 2: one move makes a run of 6, the target of 60
		Phone.put(0, 0, 0, 0);
		Phone.put(0, 1, 0, 0);
		Phone.put(0, 3, 0, 0);
		Phone.put(0, 4, 0, 0);
		Phone.put(0, 5, 0, 0);
		Phone.put(8, 7, 0, 0);
		Phone.tapCell(8, 7);
		// The unit at (8,7) walks to (0,2) and completes row 0.
		Phone.tapCell(0, 2);
		// This gives time for the walk and the death animations, after which the board is empty.
		Phone.sleep(1500);
		assertEquals(0, units());
		// Clearing level 1 opens level 2.
		assertEquals(2, GameState.levelCount);
		assertNotNull(PathFinder.readRecord("mapId"));
		assertTrue(MainCanvas.gameData.getBestScore(1) >= 60);
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof LevelSelectScreen);
	}

	@Test
	public void pauseMenuReturnsToGameAndClockWaits() throws Exception {
		GameScreen game = play("3", 1000, 60, 0, 0, new int[] { 0 });
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(game.getChild() instanceof MainMenuScreen);
		Object seconds = Phone.field(game, "secondsLeft");
		Phone.sleep(1200);
		// The clock does not move while the menu is open.
		assertEquals(seconds, Phone.field(game, "secondsLeft"));
		Phone.press(Phone.FIRE);
		assertSame(game, Phone.top());
		// a tap on the upper half of the first row, centred at y 60, returns too
		Phone.press(Phone.RIGHT_SOFT);
		Phone.tap(120, 50);
		assertSame(game, Phone.top());
	}

	@Test
	public void pathGoesAroundUnitsOrIsNone() {
		Phone.canvas.setScreen(new MainMenuScreen(Phone.canvas, 0));
		MainCanvas.gameData.map = new Unit[9][8];
		// a wall down column 1 but its last row
		for (int r = 0; r < 8; r++)
			Phone.put(r, 1, 0, 0);
		int[][] path = new PathFinder(Phone.canvas).findPath(0, 2, 0, 0);
		// 8 steps down column 0, 2 across row 8 and 8 up column 2.
		assertEquals(8 + 2 + 8, path.length);
		assertArrayEquals(new int[] { 0, 1 }, path[0]);
		assertArrayEquals(new int[] { 1, 8 }, path[8]);
		assertArrayEquals(new int[] { 2, 0 }, path[path.length - 1]);
		Phone.put(8, 1, 0, 0);
		// With row 8 also blocked, the wall is complete and there is no path.
		assertNull(new PathFinder(Phone.canvas).findPath(0, 2, 0, 0));
	}

	@Test
	public void diagonalRunClearsAndScoresWithBonus() throws Exception {
		// 3 special units of kind 1: 3 x 10 + 3 x 5 meets the target of 45 exactly
		GameState.currentLevel = 3;
		// Level 3 is selected so the best score is stored under level 3.
		play("3", 45, 60, 0, 5, new int[] { 1 });
		Phone.put(0, 0, 2, 1);
		Phone.put(1, 1, 2, 1);
		Phone.put(5, 5, 2, 1);
		// A different colour, so this unit is not part of the run and is left over.
		Phone.put(2, 3, 3, 0);
		Phone.tapCell(5, 5);
		// (5,5) moves to (2,2), finishing the diagonal from (0,0).
		Phone.tapCell(2, 2);
		Phone.sleep(800);
		assertEquals(1, units());
		assertEquals(45, MainCanvas.gameData.getBestScore(3));
	}

	@Test
	public void noRunBringsGoalCountUnits() {
		// A condition of 10 is longer than any line on a 9x8 board, so nothing clears and the move
		// adds 3 units to the 1.
		play("10", 1000, 60, 3, 0, new int[] { 0 });
		Phone.put(0, 0, 0, 0);
		Phone.tapCell(0, 0);
		Phone.tapCell(0, 1);
		Phone.sleep(300);
		assertEquals(4, units());
	}

	@Test
	public void timeUpLoses() {
		// A one-second clock runs out after 20 handleInput calls.
		play("3", 1000, 1, 0, 0, new int[] { 0 });
		// FIRE on an empty cell with nothing selected changes nothing.
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof GameScreen);
		Phone.sleep(1200);
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof LevelSelectScreen);
		// A lost stage saves no progress.
		assertNull(PathFinder.readRecord("mapId"));
	}

	@Test
	public void fullBoardLoses() {
		play("10", 1000, 60, 3, 0, new int[] { 0 });
		for (int r = 0; r < 9; r++)
			for (int c = 0; c < 8; c++)
				if (r != 0 || c == 0 || c > 2)
					Phone.put(r, c, (r + c) % 6, 0);
		// the move leaves two empty cells for three new units
		Phone.tapCell(0, 0);
		Phone.tapCell(0, 1);
		Phone.sleep(300);
		assertEquals(72, units());
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof LevelSelectScreen);
		assertNull(PathFinder.readRecord("mapId"));
	}
}
