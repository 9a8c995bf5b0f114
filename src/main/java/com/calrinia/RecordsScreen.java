/*
 * Dialog listing the best score for each stage, with back only. Back returns through
 * canvas.goBack.
 */
package com.calrinia;

import com.MainCanvas;

/**
 * <p>记录界面: 每关的最高分
 */
public final class RecordsScreen extends DialogScreen {
	public RecordsScreen(MainCanvas canvas) {
		super(canvas, false);
	}

	/**
	 * Lists levels 1 to StageInfo.COUNT. A level with no stored score shows 0.
	 */
	protected final String getText() {
		String text = "最高分";
		for (int level = 1; level <= StageInfo.COUNT; level++)
			text += "\n第" + level + "关:" + MainCanvas.gameData.getBestScore(level);
		return text;
	}

	protected final void back() {
		canvas.goBack();
	}
}
