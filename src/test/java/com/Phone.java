package com;

import com.core.Screen;
import com.calrinia.TransitionScreen;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.app.Headless;

/**
 * Test helper: starts the real GameMIDlet once in MicroEmulator's Headless host and drives its
 * canvas with key presses and taps, as the phone would.
 */
public final class Phone {
	public static MainCanvas canvas;

	/** Raw key codes as the phone sends them. */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6,
			RIGHT_SOFT = -7;

	public static synchronized MainCanvas start() {
		if (canvas == null) {
			Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml",
					"--rms", "memory", "--appclassloader", "system", "com.GameMIDlet" });
			for (int i = 0; i < 100 && canvas == null; i++) {
				sleep(50);
				canvas = (MainCanvas) Display.getDisplay(GameMIDlet.instance).getCurrent();
			}
		}
		return canvas;
	}

	/** The screen MainCanvas shows. */
	public static Screen screen() {
		try {
			Field f = MainCanvas.class.getDeclaredField("screen");
			f.setAccessible(true);
			return (Screen) f.get(canvas);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The top-most screen of the chain, the one that gets input. */
	public static Screen top() {
		Screen s = screen();
		while (s.getChild() != null)
			s = s.getChild();
		return s;
	}

	/** Waits for transitions to end, so the next input reaches a real screen. */
	public static void settle() {
		for (int i = 0; i < 100 && top() instanceof TransitionScreen; i++)
			sleep(20);
		sleep(60);
	}

	public static void press(int keyCode) {
		settle();
		canvas.keyPressed(keyCode);
		sleep(150);
	}

	public static void tap(int x, int y) {
		settle();
		canvas.pointerPressed(x, y);
		sleep(150);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Saves progress as a cleared stage does: the "mapId" record holds the levels reached. */
	public static void saveLevel(int level) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		new DataOutputStream(bos).writeInt(level);
		PathFinder.writeRecord("mapId", bos.toByteArray());
	}

	/** Puts a unit of a colour (direction) and kind on the board cell. */
	public static Unit put(int row, int col, int direction, int kind) {
		Unit u = new Unit(direction, kind, false, canvas);
		u.setPosition(row, col);
		MainCanvas.gameData.map[row][col] = u;
		return u;
	}

	/** Taps a board cell; the board's corner is 20 px right of and 40 px below the background's. */
	public static void tapCell(int row, int col) {
		tap(40 + col * 20 + 10, 60 + row * 20 + 10);
	}

	public static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Removes the saved progress, settings and scores. */
	public static void clearRecords() throws Exception {
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++)
			RecordStore.deleteRecordStore(names[i]);
	}
}
