/*
 * Sound toggle dialog. Confirm flips the setting through GameData, which also saves it, and back
 * returns through canvas.goBack.
 */
package com.calrinia;

import com.MainCanvas;

/**
 * <p>设置界面: 打开或关闭声音,存档保存
 */
public final class SettingsScreen extends DialogScreen {
	public SettingsScreen(MainCanvas canvas) {
		super(canvas, true);
	}

	protected final String getText() {
		// The text is rebuilt on each paint, so a toggle shows at once.
		return "游戏设置\n声音:" + (MainCanvas.gameData.isSoundOn() ? "开" : "关")
				+ "\n确认键切换";
	}

	protected final void select() {
		MainCanvas.gameData.setSoundOn(!MainCanvas.gameData.isSoundOn());
	}

	protected final void back() {
		canvas.goBack();
	}
}
