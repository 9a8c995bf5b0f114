/*
 * Base for small dialogs drawn over the menu background: text lines, a back icon at the right and
 * an optional confirm icon at the left. Subclasses supply the text and react in back and select.
 * Layout is computed from the menu background and cursor images in MainMenuScreen. paint and
 * handleInput repeat the same arithmetic, so the taps match the drawn icons.
 */
package com.calrinia;

import com.MainCanvas;
import com.core.Screen;
import com.core.Utils;
import com.core.Word;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * <p>设置、记录和继续界面共用的对话框,画法同MenuScreen:
 * 菜单背景、文字和软键图标(左为确认,右为返回)
 */
abstract class DialogScreen extends Screen {
	protected MainCanvas canvas;
	/** 是否有确认键 */
	private boolean hasSelect;

	/**
	 * hasSelect controls both whether the confirm icon is drawn and whether confirm input reaches
	 * select.
	 */
	DialogScreen(MainCanvas canvas, boolean hasSelect) {
		this.canvas = canvas;
		this.hasSelect = hasSelect;
	}

	/** 对话框的文字,'\n'换行 */
	protected abstract String getText();

	/** 确认键 */
	protected void select() {
	}

	/** 返回键 */
	protected abstract void back();

	public final void paint(Graphics g) {
		Image bg = MainMenuScreen.menuBackground;
		Image icons = MainMenuScreen.cursorImage;
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		g.setFont(canvas.getFont());
		g.setColor(0x2B0511);
		g.fillRect(0, 0, w, h);
		g.drawImage(bg, w >> 1, h >> 1, Graphics.HCENTER | Graphics.VCENTER);
		// wrapText returns one Word per line, so only element 0 of each line is read. Lines start
		// 30 px below the background's top edge and are 28 px apart.
		Vector lines = Utils.wrapText(canvas.getFont(), getText(), 180);
		for (int i = 0; i < lines.size(); i++) {
			Word word = (Word) ((Vector) lines.elementAt(i)).elementAt(0);
			Utils.drawText(g, word.getText(), 0, 0xFFFFFF, w >> 1,
					(h - bg.getHeight()) / 2 + 30 + i * 28, Graphics.HCENTER
							| Graphics.TOP);
		}
		// The icon row sits flush with the bottom edge of the background.
		int iconY = h - (h - bg.getHeight()) / 2 - icons.getHeight();
		// The icon image holds three equal frames side by side. The third frame, at offset 2w/3,
		// is the back icon, placed at the background's right edge.
		g.drawRegion(icons, icons.getWidth() / 3 << 1, 0, icons.getWidth() / 3,
				icons.getHeight(), Sprite.TRANS_NONE, w - (w - bg.getWidth()) / 2
						- icons.getWidth() / 3, iconY, Graphics.TOP | Graphics.LEFT);
		// The second frame, at offset w/3, is the confirm icon, placed at the background's left
		// edge.
		if (hasSelect)
			g.drawRegion(icons, icons.getWidth() / 3, 0, icons.getWidth() / 3,
					icons.getHeight(), Sprite.TRANS_NONE, (w - bg.getWidth()) / 2, iconY,
					Graphics.TOP | Graphics.LEFT);
	}

	public final void handleInput(int key, int x, int y) {
		Image bg = MainMenuScreen.menuBackground;
		Image icons = MainMenuScreen.cursorImage;
		int iconW = icons.getWidth() / 3;
		int iconY = canvas.getHeight() - (canvas.getHeight() - bg.getHeight()) / 2
				- icons.getHeight();
		int left = (canvas.getWidth() - bg.getWidth()) / 2;
		// 64 = right soft key; 16 = fire, 32 = left soft key, 4096 = key 5
		if (key == 64
				|| Utils.hitTest(x, y, canvas.getWidth() - left - iconW, iconY,
						iconW, icons.getHeight())) {
			// Back is tested first, so the right soft key or a tap on the back icon never also
			// confirms.
			back();
		} else if (hasSelect
				&& (key == 16 || key == 32 || key == 4096 || Utils.hitTest(x, y,
						left, iconY, iconW, icons.getHeight()))) {
			select();
		}
	}
}
