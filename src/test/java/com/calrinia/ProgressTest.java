/*
 * Checks that sound, best scores and the saved level survive: each change is made through the
 * menus, then read from the live game data and from a fresh GameData built by nextRun. Records are
 * cleared and the main menu is set before each test, so every test starts with no progress.
 */
package com.calrinia;

import static org.junit.Assert.*;

import com.MainCanvas;
import com.PathFinder;
import com.Phone;
import com.core.GameData;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class ProgressTest {
	@BeforeClass
	public static void startGame() {
		Phone.start();
		Phone.press(Phone.FIRE);
	}

	@Before
	public void fromMainMenu() throws Exception {
		Phone.clearRecords();
		Phone.canvas.setScreen(new MainMenuScreen(Phone.canvas, 0));
	}

	/** A new GameData, as the next run of the game reads it from the record store. */
	private GameData nextRun() throws Exception {
		// Emptying the private static instance makes getInstance build a new object instead of
		// returning the one in use, while MainCanvas.gameData still holds the old one.
		Field f = GameData.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		return GameData.getInstance();
	}

	@Test
	public void soundTurnedOffIsKept() throws Exception {
		assertTrue(MainCanvas.gameData.isSoundOn());
		// Two DOWNs reach the third row, settings, where fire toggles sound.
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertTrue(Phone.top() instanceof SettingsScreen);
		Phone.press(Phone.FIRE);
		assertFalse(MainCanvas.gameData.isSoundOn());
		// Off in the next run as well means the setting was stored.
		assertFalse(nextRun().isSoundOn());
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.top() instanceof MainMenuScreen);
	}

	@Test
	public void recordsShowBestScores() throws Exception {
		MainCanvas.gameData.setBestScore(2, 130);
		// The lower score does not replace 130, so the kept value is the highest.
		MainCanvas.gameData.setBestScore(2, 90);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		RecordsScreen records = (RecordsScreen) Phone.top();
		assertTrue(records.getText().indexOf("第2关:130") >= 0);
		// A level never scored is listed with 0.
		assertTrue(records.getText().indexOf("第3关:0") >= 0);
		assertEquals(130, nextRun().getBestScore(2));
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.top() instanceof MainMenuScreen);
	}

	@Test
	public void continueOpensSavedLevel() throws Exception {
		// without progress the item does nothing
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertTrue(Phone.top() instanceof MainMenuScreen);
		Phone.saveLevel(2);
		// a tap right of the background's edge, level with the row, is not on it
		Phone.tap(225, 120);
		assertTrue(Phone.top() instanceof MainMenuScreen);
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof ResumeScreen);
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof StageResultScreen);
		assertEquals(2, GameState.currentLevel);
	}

	@Test
	public void continueKeepsLevelFourShut() throws Exception {
		Phone.saveLevel(4);
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		// For a saved level 4 the second fire leaves the resume screen where it is.
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof ResumeScreen);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.screen() instanceof MainMenuScreen);
	}
}
