/*
 * Static helpers for loading images, wrapping text, drawing shadowed or outlined text, hit testing
 * and drawing menu item frames.
 */
package com.core;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * <p>图片、文字和点击的工具方法
 */
public final class Utils {
	/** 菜单项边框的宽度 */
	private static final int FRAME_WIDTH = 180;
	/** 菜单项边框的高度 */
	private static final int FRAME_HEIGHT = 24;

	/**
	 * 加载图片,已加载的图片直接返回
	 * @param image 已有的图片
	 * @param path 资源路径
	 * @return 图片,加载失败时为null
	 */
	public static Image loadImage(Image image, String path) {
		// A non-null image is returned as is, so the same field can be passed in repeatedly
		// without reloading.
		if (image != null)
			return image;
		try {
			return Image.createImage(path);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 折行: 遇到'\n'或宽度用完时换行
	 * @return 每行是一个Vector,里面只有一个Word
	 */
	public static Vector wrapText(Font font, String text, int width) {
		Vector lines = new Vector();
		int start = 0;
		// The loop runs one step past the end so the final line is flushed. Text ending in '\n'
		// therefore yields a trailing empty line, and empty text yields one empty line.
		for (int i = 0; i <= text.length(); i++) {
			if (i == text.length() || text.charAt(i) == '\n') {
				addLine(lines, text.substring(start, i));
				// The '\n' itself is skipped.
				start = i + 1;
			} else if (i > start
					&& font.substringWidth(text, start, i - start + 1) > width) {
				addLine(lines, text.substring(start, i));
				// The character that overflowed begins the next line.
				start = i;
			}
		}
		return lines;
	}

	private static void addLine(Vector lines, String s) {
		Vector line = new Vector();
		line.addElement(new Word(s));
		lines.addElement(line);
	}

	/**
	 * 画带阴影的文字
	 */
	public static void drawText(Graphics g, String text, int shadowColor,
			int color, int x, int y, int anchor) {
		g.setColor(shadowColor);
		// The shadow is drawn 1 px down and right, under the main text.
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * 画带描边的文字
	 */
	public static void drawBorderedText(Graphics g, String text,
			int borderColor, int color, int x, int y, int anchor) {
		g.setColor(borderColor);
		// Four copies offset by 1 px form the outline before the main text is drawn on top.
		g.drawString(text, x - 1, y, anchor);
		g.drawString(text, x + 1, y, anchor);
		g.drawString(text, x, y - 1, anchor);
		g.drawString(text, x, y + 1, anchor);
		g.setColor(color);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * 判断点是否在矩形内
	 */
	public static boolean hitTest(int px, int py, int x, int y, int w, int h) {
		// Right and bottom edges are excluded, so cells of width 20 tiled next to each other never
		// share a point.
		return px >= x && px < x + w && py >= y && py < y + h;
	}

	/**
	 * 画菜单项的边框,选中的项填充高亮
	 */
	public static void drawItemFrame(Graphics g, boolean selected,
			int centerX, int centerY) {
		int x = centerX - FRAME_WIDTH / 2;
		int y = centerY - FRAME_HEIGHT / 2;
		if (selected) {
			g.setColor(0xE0A030);
			g.fillRoundRect(x, y, FRAME_WIDTH, FRAME_HEIGHT, 8, 8);
		}
		g.setColor(0xFFFFFF);
		// The outline is 1 px smaller so it covers the same pixels as the filled highlight.
		g.drawRoundRect(x, y, FRAME_WIDTH - 1, FRAME_HEIGHT - 1, 8, 8);
	}
}
