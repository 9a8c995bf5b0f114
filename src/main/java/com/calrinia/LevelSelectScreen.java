/*
 * Shows the level map and lets the player pick a level with keys or taps. The constructor restores
 * the saved level count from the "mapId" record, and that count also becomes the first selection.
 * It then fetches marker coordinates from LevelMap and pushes a TransitionScreen as its child.
 * paint draws the background centred on the canvas, the two soft-key buttons cut from
 * MainMenuScreen.cursorImage, and one marker per level. handleInput tests the same rectangles,
 * moves the selection, and replaces the canvas screen with StageResultScreen or MainMenuScreen.
 * GameState.levelCount and GameState.currentLevel are the state shared with the rest of the game.
 */
package com.calrinia;

import com.GameMIDlet;
import com.MainCanvas;
import com.PathFinder;
import com.core.LevelMap;
import com.core.Screen;
import com.core.Utils;
import unlock.LevelLock;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * 关卡的选择类
 * <p>1.首先把加载地图存档数据里的最后一次玩得地图内容
 * <p>2.根据地图数据的关卡显示情况,决定是否能进入地图
 * <p>3.选择第几关卡
 * 
 */
public final class LevelSelectScreen extends Screen {
	/** 画布对象 */
	private MainCanvas canvas;
	/** 当前选择了第几关 */
	private int selectedLevel = 1;
	/** 地图的所有关卡的已经开闭的显示 */
	private LevelMap levelMap;
	/** 地图 */
	private Image background;
	/** 关卡的指示 */
	private Image marker;
	/** 关卡的坐标数据 */
	private int[] levelPositions;

	/**
	 * 默认构造函数
	 * @param mainCanvas 默认画布
	 */
	public LevelSelectScreen(MainCanvas mainCanvas) {
		canvas = mainCanvas;
		levelMap = new LevelMap();
		background = Utils.loadImage(background,
				"/image/backgrounds/beginBg03.png");
		marker = Utils.loadImage(marker, "/image/marks/mark04.png");

		try {
			// The record starts with the level count as a big-endian int. When no record exists,
			// GameState.levelCount keeps its current value and the selection stays at 1.
			byte[] data = PathFinder.readRecord("mapId");
			if (data != null) {
				ByteArrayInputStream bis = new ByteArrayInputStream(data);
				DataInputStream dis = new DataInputStream(bis);
				GameState.levelCount = dis.readInt();
				selectedLevel = GameState.levelCount;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// levelPositions is a flat array of x,y pairs measured from the background's top-left
		// corner: level n uses indices (n-1)*2 and (n-1)*2+1, so level 2 reads indices 2 and 3.
		// paint and handleInput index the array that getPositions returns.
		levelPositions = new int[GameState.levelCount * 2];
		for (int i = 1; i <= GameState.levelCount; i++) {
			levelPositions = levelMap.getPositions(i);
		}

		// The transition is added as a child, so it sits above this screen in the chain that
		// MainCanvas.goBack walks.
		addChild(new TransitionScreen(mainCanvas, 0));
	}

	/**
	 * @return 是否有"mapId"存档
	 */
	public static boolean hasProgress() {
		// Only checks whether the record can be read; its contents are not parsed here.
		return PathFinder.readRecord("mapId") != null;
	}

	/* (非 Javadoc)
	 * @see com.core.Screen#paint(javax.microedition.lcdui.Graphics)
	 */
	public final void paint(Graphics g) {
		// clear background
		g.setColor(0x2B0511);
		g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

		// draw background
		g.drawImage(background, canvas.getWidth() >> 1, canvas.getHeight() >> 1,
				Graphics.HCENTER | Graphics.VCENTER);

		// draw menu
		// 画出左键
		g.drawRegion(
				MainMenuScreen.cursorImage,
				MainMenuScreen.cursorImage.getWidth() / 3,
				0,
				MainMenuScreen.cursorImage.getWidth() / 3,
				MainMenuScreen.cursorImage.getHeight(),
				Sprite.TRANS_NONE,
				((canvas.getWidth() - background.getWidth()) / 2) + 3,
				canvas.getHeight()
						- ((canvas.getHeight() - background.getHeight()) / 2)
						- MainMenuScreen.cursorImage.getHeight(),
				Graphics.TOP | Graphics.LEFT);

		// 画出右键
		g.drawRegion(
				MainMenuScreen.cursorImage,
				MainMenuScreen.cursorImage.getWidth() / 3 << 1,
				0,
				MainMenuScreen.cursorImage.getWidth() / 3,
				23,
				Sprite.TRANS_NONE,
				canvas.getWidth()
						- (MainMenuScreen.cursorImage.getWidth() / 3) - 3
						- ((canvas.getWidth() - background.getWidth()) / 2),
				canvas.getHeight()
						- ((canvas.getHeight() - background.getHeight()) / 2)
						- MainMenuScreen.cursorImage.getHeight(),
				Graphics.TOP | Graphics.LEFT);

		// print markers
		for (int level = 1; level <= GameState.levelCount; ++level) {
			// The selected level is drawn from the left half of the marker image and every other
			// level from the right half, both centred on the level's point.
			if (level == selectedLevel) {
				g.drawRegion(
						marker,
						0,
						0,
						marker.getWidth() / 2,
						marker.getHeight(),
						Sprite.TRANS_NONE,
						((canvas.getWidth() - background.getWidth()) / 2)
								+ levelPositions[(level - 1) * 2],
						((canvas.getHeight() - background.getHeight()) / 2)
								+ levelPositions[((level - 1) * 2) + 1],
						Graphics.HCENTER | Graphics.VCENTER);
			} else {
				g.drawRegion(
						marker,
						marker.getWidth() / 2,
						0,
						marker.getWidth() / 2,
						marker.getHeight(),
						Sprite.TRANS_NONE,
						((canvas.getWidth() - background.getWidth()) / 2)
								+ levelPositions[(level - 1) * 2],
						((canvas.getHeight() - background.getHeight()) / 2)
								+ levelPositions[((level - 1) * 2) + 1],
						Graphics.HCENTER | Graphics.VCENTER);
			}
		}
	}

	/* (非 Javadoc)
	 * @see com.core.Screen#handleInput(int, int, int)
	 */
	public final void handleInput(int keyCode, int pointerX, int pointerY) {
		// Both button areas sit on the bottom edge of the centred background; the back area below
		// is aligned to the background's right edge.
		boolean leftTouchedSelectButton = Utils
				.hitTest(
						pointerX,
						pointerY,
						(canvas.getWidth() - background.getWidth()) / 2,
						canvas.getHeight()
								- ((canvas.getHeight() - background.getHeight()) / 2)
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
						canvas.getWidth()
								- ((canvas.getWidth() - background
										.getWidth()) / 2)
								- MainMenuScreen.cursorImage
										.getWidth(),
						canvas.getHeight()
								- ((canvas.getHeight() - background
										.getHeight()) / 2)
								- MainMenuScreen.cursorImage
										.getHeight(),
						MainMenuScreen.cursorImage
								.getWidth(),
						MainMenuScreen.cursorImage
								.getHeight());

		// Each marker's tap area is half the marker width wide and the full marker height tall,
		// centred on the level's point: a 40 px wide marker gives a box from x-10 to x+10. Every
		// level whose box contains the tap is handled, so the last match sets
		// GameState.currentLevel.
		for (int level = 1; level <= GameState.levelCount; ++level) {
			if (Utils
					.hitTest(
							pointerX,
							pointerY,
							((canvas.getWidth() - background
									.getWidth()) / 2)
									+ levelPositions[(level - 1) * 2]
									- (marker.getWidth() / 4),
							((canvas.getHeight() - background
									.getHeight()) / 2)
									+ levelPositions[((level - 1) * 2) + 1]
									- marker.getHeight() / 2,
							marker.getWidth() >> 1,
							marker.getHeight())) {
				GameState.currentLevel = level;
				// levels after 3 are only entered when the lock check passes
				if (level > 3 && !LevelLock.isUnlocked()) {
					// When the level is locked, the canvas is only made current and full-screen
					// again, and this screen stays shown.
					Display.getDisplay(
							GameMIDlet.instance).setCurrent(
							canvas);
					canvas.setFullScreenMode(true);
				} else {
					Display.getDisplay(
							GameMIDlet.instance).setCurrent(
							canvas);
					canvas.setFullScreenMode(true);
					canvas.setScreen(new StageResultScreen(
							canvas));
				}
			}
		}

		// 16 = fire, 32 = left soft key, 4096 = key 5
		if (keyCode == 16 || keyCode == 32 || leftTouchedSelectButton
				|| keyCode == 4096) {
			// Confirming handles the highlighted level the same way a marker tap does, with the
			// same lock rule for levels above 3.
			GameState.currentLevel = selectedLevel;
			if (selectedLevel > 3 && !LevelLock.isUnlocked()) {
				Display.getDisplay(
						GameMIDlet.instance).setCurrent(
						canvas);
				canvas.setFullScreenMode(true);
			} else {
				Display.getDisplay(
						GameMIDlet.instance).setCurrent(
						canvas);
				canvas.setFullScreenMode(true);
				canvas.setScreen(new StageResultScreen(
						canvas));
			}
		// 64 = right soft key
		} else if (keyCode == 64 || rightTouchedBackButton) {
			// Back replaces the whole screen chain with a new main menu instead of removing a
			// child.
			canvas.setScreen(new MainMenuScreen(
					canvas, 0));
		// 2 = down, 32768 = key 8
		} else if (keyCode == 2 || keyCode == 32768) {
			// The selection is kept within 1..levelCount; with a count of 5, pressing down at
			// level 5 leaves it at 5.
			if (selectedLevel < GameState.levelCount) {
				selectedLevel += 1;
			}
		// 1 = up, 512 = key 2
		} else if (keyCode == 1 || keyCode == 512) {
			if (selectedLevel > 1) {
				selectedLevel -= 1;
			}
		}
	}
}
