/*
 * MIDlet entry point. The constructor stores the running instance in a static field. startApp
 * shows a MainCanvas that is created on the first start and reused on each later resume.
 */
package com;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * <p>游戏的MIDlet入口
 */
public final class GameMIDlet extends MIDlet {
	/** 正在运行的MIDlet */
	public static GameMIDlet instance;

	/** 游戏画布,只创建一次 */
	private MainCanvas canvas;

	public GameMIDlet() {
		instance = this;
	}

	/* (非 Javadoc)
	 * @see javax.microedition.midlet.MIDlet#startApp()
	 */
	protected final void startApp() {
		if (canvas == null) {
			canvas = new MainCanvas();
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected final void pauseApp() {
	}

	protected final void destroyApp(boolean unconditional) {
	}
}
