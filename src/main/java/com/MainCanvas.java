package com;

import com.core.GameData;
import com.core.Screen;
import com.calrinia.StartScreen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * <p>游戏默认画布
 */
public final class MainCanvas extends Canvas implements Runnable {
    /** 屏幕宽度 */
	public static int screenWidth = 240;
    /** 屏幕高度 */
	public static int screenHeight = 320;
    /** 游戏数据单例 */
	public static GameData gameData = null;

	/** 当前界面对象 */
	private Screen screen;

	/** 是否暂停 */
	public boolean paused;

	/** 键值对象 */
	private int keyCode;
	/** 指针的X坐标 */
	private int pointerX = 999;
	/** 指针的Y坐标 */
	private int pointerY = 999;
	/** 每帧的时间间隔(毫秒) */
	private long frameDelay = 50;
	/** 线程是否继续运行 */
	private boolean running = true;
	/** 默认字体 */
	private Font font;
	
	/**
	 * 默认画布构造函数
	 */
	public MainCanvas() {
		// The game data singleton is fetched before any screen exists, so screens built below can
		// read it.
		gameData = GameData.getInstance();
		setFullScreenMode(true);
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		// The screen is set before the thread starts because the loop calls update on it in its
		// first frame.
		screen = new StartScreen(this);
		new Thread(this).start();
	}

	/* (非 Javadoc)
	 * <p>线程模块的线程main方法
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		int code = 0;
		/* 当程序运行的时候,sleep控制刷新的远帧率,完成画图或其他工作.*/
		while (running) {
			long startTime = System.currentTimeMillis();
			// The screen is read once per frame, so a setScreen call during update does not change
			// which screen receives this frame's input.
			Screen s = screen;
			code = keyCode;
			// Cleared to 888, which matches no key, as soon as it is read, so a key pressed during
			// update waits for the next frame instead of being lost.
			keyCode = 888;
			// 把键值转换为按键的位标志
			int key = -999;
			// Raw key codes become single-bit flags. Navigation and soft keys are tried first, for
			// example -3 (left) gives 4. Any other code leaves -999 for the digit table below.
			switch (code) {
				default :
					break;
				case -3 : //left
					key = 4;
					break;
				case -4 : //right
					key = 8;
					break;
				case -1 : //up
					key = 1;
					break;
				case -2 : //down
					key = 2;
					break;
				case -5 : //fire
					key = 16;
					break;
				case -6 : //left soft key pressed
					key = 32;
					break;
				case -7 : //right soft key pressed
					key = 64;
					break;
			}
			// Digits, * and # get higher bits; 0 takes 128, below the 256 used by 1. Unknown
			// codes, including the 888 reset value, give 0.
			if (key == -999) {
				switch (code) {
					default :
						key = 0;
						break;
					case KEY_NUM1 :
						key = 256;
						break;
					case KEY_NUM2 :
						key = 512;
						break;
					case KEY_NUM3 :
						key = 1024;
						break;
					case KEY_NUM4 :
						key = 2048;
						break;
					case KEY_NUM5 :
						key = 4096;
						break;
					case KEY_NUM6 :
						key = 8192;
						break;
					case KEY_NUM7 :
						key = 16384;
						break;
					case KEY_NUM8 :
						key = 32768;
						break;
					case KEY_NUM9 :
						key = 65536;
						break;
					case KEY_NUM0 :
						key = 128;
						break;
					case KEY_STAR :
						key = 131072;
						break;
					case KEY_POUND :
						key = 262144;
						break;
				}
			}
			s.update(key, pointerX, pointerY);
			// A tap is cleared after each frame, so it reaches update only once. 999 marks no
			// pointer.
			pointerX = 999;
			pointerY = 999;
			repaint();
			// The loop sleeps only for the rest of the 50 ms frame. If update and repaint take 20
			// ms it sleeps 30 ms; past 50 ms it does not sleep.
			long d = System.currentTimeMillis() - startTime;
			try {
				if (d < frameDelay) {
					Thread.sleep(frameDelay - d);
				}
			} catch (InterruptedException e) {
			}
		}
	}

	/* (非 Javadoc)
	 * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
	 */
	protected final void paint(Graphics g) {
		screen.draw(g);
	}

	/* (非 Javadoc)
	 * @see javax.microedition.lcdui.Canvas#pointerPressed(int, int)
	 */
	protected final void pointerPressed(int x, int y) {
		super.pointerPressed(x, y);
		pointerX = x;
		pointerY = y;
	}

	/* (非 Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	protected final void keyPressed(int keyCode) {
		this.keyCode = keyCode;
	}

	/* (非 Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyReleased(int)
	 */
	protected final void keyReleased(int keyCode) {
	}

	/* (非 Javadoc)
	 * @see javax.microedition.lcdui.Canvas#keyRepeated(int)
	 */
	protected final void keyRepeated(int keyCode) {
		// A held key sets the code again on each repeat, so the flag reappears in the frames where
		// repeats arrive. Only the last key before a frame is kept.
		this.keyCode = keyCode;
	}


	/**
	 * The loop walks to the deepest child and removes it from its parent. If the current screen
	 * has no child, nothing changes.
	 */
	public final void goBack() {
		Screen top = screen;
		Screen parent = null;
		while (top.getChild() != null) {
			parent = top;
			top = top.getChild();
		}
		if (parent != null)
			parent.removeChild();
	}

	/**
	 * Once a screen is set, a pushed screen becomes a child of it rather than replacing it.
	 */
	public final void pushScreen(Screen next) {
		if (screen == null)
			screen = next;
		else
			screen.addChild(next);
	}

	public final void setScreen(Screen next) {
		screen = next;
	}

	public final Font getFont() {
		return font;
	}

}
