package com.core;

import javax.microedition.lcdui.Graphics;

/**
 * <p>所有界面的基类
 * <p>每个界面可以挂一个子界面(对话框、菜单或过渡效果),子界面画在它上面,
 * 并且只有最上层的界面接收输入.
 */
public abstract class Screen {
	/** 子界面 */
	private Screen child;

	/**
	 * 画出本界面
	 * @param g 图形对象
	 */
	public abstract void paint(Graphics g);

	/**
	 * 处理输入
	 * @param key 按键的位标志
	 * @param x 指针的X坐标
	 * @param y 指针的Y坐标
	 */
	public abstract void handleInput(int key, int x, int y);

	/**
	 * Input goes to the top-most screen of the chain only, so a screen under a child waits.
	 */
	public final void update(int key, int x, int y) {
		if (child != null)
			child.update(key, x, y);
		else
			handleInput(key, x, y);
	}

	/**
	 * 先画本界面,再画子界面
	 */
	public final void draw(Graphics g) {
		paint(g);
		if (child != null)
			child.draw(g);
	}

	public final Screen getChild() {
		return child;
	}

	/**
	 * Puts the screen on top of the whole chain.
	 */
	public final void addChild(Screen s) {
		if (child == null)
			child = s;
		else
			child.addChild(s);
	}

	/**
	 * Replaces this screen's own child.
	 */
	public final void setOverlay(Screen s) {
		child = s;
	}

	public final void removeChild() {
		child = null;
	}
}
