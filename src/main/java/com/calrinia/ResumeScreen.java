/*
 * Continue dialog for the last opened level read from the "mapId" record. Confirm goes to the
 * stage briefing, and back goes to the main menu.
 */
package com.calrinia;

import com.MainCanvas;
import com.PathFinder;
import unlock.LevelLock;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * <p>继续游戏: 从存档里最后开放的关卡继续
 */
public final class ResumeScreen extends DialogScreen {
	/** 存档里最后开放的关卡 */
	private int level = 1;

	/**
	 * When no "mapId" record exists the level stays 1 and GameState.levelCount is left as it is. A
	 * stored value also replaces levelCount.
	 */
	public ResumeScreen(MainCanvas canvas) {
		super(canvas, true);
		try {
			byte[] data = PathFinder.readRecord("mapId");
			if (data != null) {
				level = new DataInputStream(new ByteArrayInputStream(data)).readInt();
				GameState.levelCount = level;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	protected final String getText() {
		return "继续游戏\n第" + level + "关";
	}

	/**
	 * 进入关卡简报; levels after 3 are only entered when the lock check passes
	 */
	protected final void select() {
		GameState.currentLevel = level;
		// currentLevel is set even when the lock check fails, in which case the screen stays put.
		if (level <= 3 || LevelLock.isUnlocked())
			canvas.setScreen(new StageResultScreen(canvas));
	}

	protected final void back() {
		canvas.setScreen(new MainMenuScreen(canvas, 0));
	}
}
