package com.calrinia;

import com.MainCanvas;
import com.core.Screen;

import javax.microedition.lcdui.Graphics;

/**
 * <p>过渡效果: 盖在新界面上的两块幕布向两边拉开,结束后移除自己
 */
public final class TransitionScreen extends Screen {
	/** 效果的帧数 */
	private static final int FRAMES = 8;

	private MainCanvas canvas;
	/** 0: 左右拉开, 1: 上下拉开 */
	private int type;
	private int frame;

	public TransitionScreen(MainCanvas canvas, int type) {
		this.canvas = canvas;
		this.type = type;
	}

	public final void paint(Graphics g) {
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		g.setColor(0x2B0511);
		if (type == 0) {
			int size = (w >> 1) * (FRAMES - frame) / FRAMES;
			g.fillRect(0, 0, size, h);
			g.fillRect(w - size, 0, size, h);
		} else {
			int size = (h >> 1) * (FRAMES - frame) / FRAMES;
			g.fillRect(0, 0, w, size);
			g.fillRect(0, h - size, w, size);
		}
	}

	/**
	 * Input is swallowed while the effect plays; the last frame removes this screen, the top of
	 * the chain.
	 */
	public final void handleInput(int key, int x, int y) {
		frame++;
		if (frame >= FRAMES)
			canvas.goBack();
	}
}
