/*
 * Draws a dialog over the menu background for the actions help, about, exit and first: wrapped
 * body text, a title for help and about, a back button, and a select button only for exit. The
 * constructor wraps the text once with the canvas font. paint then lays the words out line by line
 * inside the width and height the caller passed. handleInput maps the back button to
 * MainCanvas.goBack, which pops this dialog. It maps select, only for exit, to ending the MIDlet.
 */
package com.calrinia;

import com.GameMIDlet;
import com.MainCanvas;
import com.core.Screen;
import com.core.Utils;
import com.core.Word;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MenuScreen extends Screen {
	private MainCanvas canvas;
	/**
	 * lineHeight plus lineSpacing gives the 28 px step between wrapped lines.
	 */
	private int lineHeight = 20;
	private int lineSpacing = 8;
	private int topMargin = 30;

	private Vector lines;

	/**
	 * 对话框的文字内容
	 */
	private String text;

	/**
	 * 对话框的类型(help/about/exit/first)
	 */
	private String action;

	/** 屏幕宽度 */
	private int width;

	/** 屏幕高度 */
	private int height;

	/** Canvas默认的字体相关信息 */
	private Font font;

	/**
	 * 文字图片
	 */
	private Image titleImage;

	/**
	 * 文字图片
	 */
	private Image subtitleImage;

	/**
	 * 构造函数
	 * 
	 * @param mainCanvas
	 *            the main canvas
	 * @param text
	 *            the text
	 * @param width
	 *            the width
	 * @param height
	 *            the height
	 * @param action
	 *            the action
	 */
	public MenuScreen(MainCanvas mainCanvas, String text, int width, int height,
						String action) {
		this.canvas = mainCanvas;
		this.text = text;
		this.width = width;
		this.height = height;
		this.action = action;
		// Text is wrapped at 220 px. Lines exist only for non-null text, and paint checks the
		// text before using them.
		font = canvas.getFont();
		titleImage = Utils.loadImage(titleImage, "/image/words/words09.png");
		subtitleImage = Utils.loadImage(subtitleImage,
                "/image/words/words01.png");

		if (this.text != null)
			lines = Utils.wrapText(font, this.text, 220);
	}

	/* (非 Javadoc)
	 * @see com.core.Screen#paint(javax.microedition.lcdui.Graphics)
	 */
	public final void paint(Graphics g) {
		g.setFont(canvas.getFont());

		// clear background
		g.setColor(0x2B0511);
		// width and height come from the caller rather than from the canvas, so every position
		// here is relative to that area.
		g.fillRect(0, 0, width, height);

		// draw background
		g.drawImage(MainMenuScreen.menuBackground,
						width >> 1, height >> 1, Graphics.HCENTER
								| Graphics.VCENTER);

		// print text lines
		if (text != null) {
			// lines is a Vector of lines, each a Vector of Word objects from Utils.wrapText; every
			// word of line i is drawn centred on the same x.
			for (int i = 0; i < lines.size(); i++) {
				Vector words = (Vector) lines.elementAt(i);
				for (int j = 0; j < words.size(); j++) {
					Word word = (Word) words.elementAt(j);
					String s = word.getText();
					// On exit, line i is drawn i*28 px below the screen centre. Otherwise it starts 30 +
					// i*28 px below the background top; i = 2 gives 86.
					if (action.equalsIgnoreCase("exit"))
						Utils.drawText(g, s, 0,
								0xFFFFFF, width >> 1,
								(height >> 1) + i * (lineHeight + lineSpacing), Graphics.HCENTER
										| Graphics.TOP);
					else
						Utils
								.drawText(
										g,
										s,
										0,
										0xFFFFFF,
										width >> 1,
										(((height - MainMenuScreen.menuBackground
												.getHeight()) / 2)
												+ topMargin + (i * (lineHeight + lineSpacing))),
										Graphics.HCENTER | Graphics.TOP);
				}
			}
		}

		// draw title text
		if (action.equalsIgnoreCase("help")) {
			// Titles sit on the top edge of the centred background: with height 320 and a 280 px
			// background, y is 20. Exit and first show no title.
			Utils.drawText(g, "游戏帮助", 0,
					0xFFFFFF, width >> 1,
					((height - MainMenuScreen.menuBackground
							.getHeight()) / 2), Graphics.HCENTER
							| Graphics.TOP);
		} else if (action.equalsIgnoreCase("about")) {
			Utils.drawText(g, "游戏关于", 0,
					0xFFFFFF, width >> 1,
					((height - MainMenuScreen.menuBackground
							.getHeight()) / 2), Graphics.HCENTER
							| Graphics.TOP);
		}

		// draw menu
		// right = back
		g.drawRegion(
				MainMenuScreen.cursorImage,
				MainMenuScreen.cursorImage.getWidth() / 3 << 1,
				0,
				MainMenuScreen.cursorImage.getWidth() / 3,
				MainMenuScreen.cursorImage.getHeight(),
				Sprite.TRANS_NONE,
				width
						- ((width - MainMenuScreen.menuBackground
								.getWidth()) / 2)
						- MainMenuScreen.cursorImage
								.getWidth()
						/ 3,
				height
						- ((height - MainMenuScreen.menuBackground
								.getHeight()) / 2)
						- MainMenuScreen.cursorImage
								.getHeight(),
				Graphics.TOP | Graphics.LEFT);
		// left = select
		if (action.equalsIgnoreCase("exit")) {
			// Only the exit dialog shows a select button, cut from the middle third of the cursor
			// image. The back button above uses the last third and lines up with the background's
			// right edge: width 240, background 200 and cursor 90 give x = 240 - 20 - 30 = 190.
			g.drawRegion(
					MainMenuScreen.cursorImage,
					MainMenuScreen.cursorImage.getWidth() / 3,
					0,
					MainMenuScreen.cursorImage.getWidth() / 3,
					MainMenuScreen.cursorImage.getHeight(),
					Sprite.TRANS_NONE,
					((width - MainMenuScreen.menuBackground
							.getWidth()) / 2),
					height
							- ((height - MainMenuScreen.menuBackground
									.getHeight()) / 2)
							- MainMenuScreen.cursorImage
									.getHeight(),
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/* (非 Javadoc)
	 * @see com.core.Screen#handleInput(int, int, int)
	 */
	public final void handleInput(int keyCode, int pointerX, int pointerY) {
		// These hit areas share the bottom edge of the drawn buttons, and each is a full cursor
		// image wide.
		boolean leftTouchedSelectButton = Utils
				.hitTest(
						pointerX,
						pointerY,
						(width - MainMenuScreen.menuBackground
								.getWidth()) / 2,
						height
								- ((height - MainMenuScreen.menuBackground
										.getHeight()) / 2)
								- MainMenuScreen.cursorImage
										.getHeight(),
						MainMenuScreen.cursorImage
								.getWidth(),
						MainMenuScreen.cursorImage
								.getHeight());
		boolean rightTouchedBackButton = Utils
				.hitTest(
						pointerX,
						pointerY,
						width
								- ((width - MainMenuScreen.menuBackground
										.getWidth()) / 2)
								- MainMenuScreen.cursorImage
										.getWidth(),
						height
								- ((height - MainMenuScreen.menuBackground
										.getHeight()) / 2)
								- MainMenuScreen.cursorImage
										.getHeight(),
						MainMenuScreen.cursorImage
								.getWidth(),
						MainMenuScreen.cursorImage
								.getHeight());

		// 64 = right soft key
		if (keyCode == 64 || rightTouchedBackButton) {
			// return to main screen
			if (action.equalsIgnoreCase("about")) {
				// goBack walks the child chain from the root screen and removes the deepest child
				// from its parent, so this dialog goes away and the screen under it shows again.
				// An action other than the four listed does nothing on back.
				canvas.goBack();
			} else if (action.equalsIgnoreCase("help")) {
				canvas.goBack();
			} else if (action.equalsIgnoreCase("exit")) {
				canvas.goBack();
			} else if (action.equalsIgnoreCase("first")) {
				canvas.goBack();
			}
		// 32 = left soft key, 16 = fire, 4096 = key 5
		} else if (keyCode == 32 || keyCode == 16
				|| leftTouchedSelectButton || keyCode == 4096) {
			// Select only acts for exit, where notifyDestroyed tells the application manager that
			// the MIDlet has ended; for any other action it does nothing.
			if (action.equalsIgnoreCase("exit")) {
				GameMIDlet.instance.notifyDestroyed();
			}
		}
	}
}
