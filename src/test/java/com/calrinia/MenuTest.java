/*
 * Runs the main menu through one game session that is started once and shared, so each test begins
 * on the screen where the one before it left off. Name ordering makes the tests run a_ to d_: the
 * start screen leads to the menu, wrapped selection and soft-key back are checked, help and about
 * are tapped, and exit ends the MIDlet last, since nothing can run after it.
 */
package com.calrinia;

import static org.junit.Assert.*;

import com.GameMIDlet;
import com.Phone;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	@BeforeClass
	public static void startGame() {
		Phone.start();
	}

	@Test
	public void a_startScreenOpensMainMenuOnKey() {
		assertTrue(Phone.screen() instanceof StartScreen);
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof MainMenuScreen);
	}

	@Test
	public void b_selectionWrapsAndActs() {
		// up from the first row wraps to exit, down wraps back to start
		Phone.press(Phone.UP);
		// UP then DOWN lands back on the first row, so fire opens level select.
		Phone.press(Phone.DOWN);
		Phone.press(Phone.FIRE);
		assertTrue(Phone.screen() instanceof LevelSelectScreen);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.screen() instanceof MainMenuScreen);
		Phone.press(Phone.UP);
		// Wrapped to the exit row, fire opens its menu, and the right soft key backs out of it.
		Phone.press(Phone.FIRE);
		assertTrue(Phone.top() instanceof MenuScreen);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.top() instanceof MainMenuScreen);
	}

	@Test
	public void c_helpAndAboutGoBack() {
		// the fifth and sixth rows, tapped: row i is centred at 20 + 40 + i * 30
		Phone.tap(120, 60 + 5 * 30);
		assertTrue(Phone.top() instanceof MenuScreen);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.top() instanceof MainMenuScreen);
		Phone.tap(120, 60 + 6 * 30);
		assertTrue(Phone.top() instanceof MenuScreen);
		Phone.press(Phone.RIGHT_SOFT);
		assertTrue(Phone.top() instanceof MainMenuScreen);
	}

	@Test
	public void d_exitSelectEndsMidlet() {
		Phone.tap(120, 60 + 7 * 30);
		assertTrue(Phone.top() instanceof MenuScreen);
		assertNotNull(MIDletBridge.getMIDletContext(GameMIDlet.instance));
		// The left soft key on the exit menu ends the MIDlet, which removes its context.
		Phone.press(Phone.LEFT_SOFT);
		assertNull(MIDletBridge.getMIDletContext(GameMIDlet.instance));
	}
}
