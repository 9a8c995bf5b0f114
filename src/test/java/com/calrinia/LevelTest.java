/*
 * Drives the running game through simulated key presses and taps to check the level select screen:
 * it opens the briefing of the chosen level, goes back to the main menu, and keeps levels after
 * three shut whether they are picked by key or by tap. The game is started once for the class, and
 * before each test the saved records and level count are reset and the main menu is set directly,
 * so no test depends on where the previous one ended.
 */
package com.calrinia;

import static org.junit.Assert.*;

import com.Phone;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class LevelTest {
	@BeforeClass
	public static void startGame() {
		Phone.start();
		// Fire leaves the start screen for the main menu.
		Phone.press(Phone.FIRE);
	}

	@Before
	public void fromMainMenu() throws Exception {
		Phone.clearRecords();
		GameState.levelCount = 1;
		Phone.canvas.setScreen(new MainMenuScreen(Phone.canvas, 0));
	}

	@Test
	public void levelSelectOpensBriefingOfChosenLevel() throws Exception {
		Phone.saveLevel(2);
		// With level 2 saved the selection starts on it, so one UP moves it to level 1.
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof LevelSelectScreen);
		Phone.press(Phone.UP);
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof StageResultScreen);
		assertEquals(1, GameState.currentLevel);
		assertEquals("第一关 初入森林", Phone.field(Phone.screen(), "stageTitle"));
		assertEquals("3", StageResultScreen.eliminateCondition);
		// The right soft key goes back to level select with level 1 still chosen, so DOWN picks
		// level 2.
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.screen() instanceof LevelSelectScreen);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertEquals(2, GameState.currentLevel);
		assertEquals(Integer.valueOf(100), Phone.field(Phone.screen(), "score"));
		assertEquals("4", StageResultScreen.eliminateCondition);
		// The left soft key on a briefing starts play.
		Phone.press(Phone.LEFT_SOFT);
		assertTrue(Phone.screen() instanceof GameScreen);
	}

	@Test
	public void levelSelectBackToMenu() {
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof LevelSelectScreen);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.screen() instanceof MainMenuScreen);
	}

	@Test
	public void levelsAfterThreeStayShutByKeyAndTap() throws Exception {
		// Saving level 4 puts the selection on it, and fire is ignored because it is shut.
		Phone.saveLevel(4);
		Phone.press(Phone.FIRE);
		// level 4 is selected: fire stays
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof LevelSelectScreen);
		// with level 1 selected, a tap on level 4's marker (100, 130 on the map) stays too
		Phone.press(Phone.UP);
		Phone.press(Phone.UP);
		Phone.press(Phone.UP);
		// The 20 added to each coordinate is the map's offset on screen.
		Phone.tap(20 + 100, 20 + 130);
		assertTrue(Phone.screen() instanceof LevelSelectScreen);
		// a tap on level 2's marker enters its briefing
		Phone.tap(20 + 100, 20 + 200);
		assertTrue(Phone.screen() instanceof StageResultScreen);
		assertEquals(2, GameState.currentLevel);
	}
}
