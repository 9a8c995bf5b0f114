/*
 * Title screen that shows a background image and a prompt. Any key, or a tap anywhere on the
 * canvas, replaces it with the main menu. The image is loaded once, in the constructor.
 */
package com.calrinia;

import com.MainCanvas;
import com.core.Screen;
import com.core.Utils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>开始画面: 任意键或点击进入主菜单
 */
public final class StartScreen extends Screen {
	private MainCanvas canvas;
	private Image background;

	public StartScreen(MainCanvas canvas) {
		this.canvas = canvas;
		// background is still null at this point, so loadImage always loads from the resource
		// path.
		background = Utils.loadImage(background,
				"/image/backgrounds/beginBg05.png");
	}

	public final void paint(Graphics g) {
		g.setFont(canvas.getFont());
		g.setColor(0x2B0511);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
		g.drawImage(background, canvas.getWidth() >> 1,
				canvas.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
		Utils.drawBorderedText(g, "按任意键开始", 0, 0xFFFFFF,
				canvas.getWidth() >> 1, canvas.getHeight() * 3 / 4,
				Graphics.HCENTER | Graphics.TOP);
	}

	public final void handleInput(int key, int x, int y) {
		// A key value of 0 means no key, so only a tap inside the canvas can trigger the move on
		// its own.
		if (key != 0
				|| Utils.hitTest(x, y, 0, 0, canvas.getWidth(), canvas.getHeight())) {
			canvas.setScreen(new MainMenuScreen(canvas, 0));
		}
	}
}
