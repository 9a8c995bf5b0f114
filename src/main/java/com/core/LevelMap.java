/*
 * Fixed positions of the level markers on the map background, as six x,y pairs.
 */
package com.core;

/**
 * <p>地图上各关卡标记的位置
 */
public final class LevelMap {
	/** 每关一对x,y,相对于地图背景的左上角 */
	private static final int[] POSITIONS = { 40, 220, 100, 200, 160, 170,
			100, 130, 40, 90, 120, 50 };

	/**
	 * @param level 关卡
	 * @return 第1关到第level关的x,y坐标对
	 */
	public final int[] getPositions(int level) {
		// Level 3 returns the first 6 values. A level above 6 makes arraycopy throw.
		int[] positions = new int[level * 2];
		System.arraycopy(POSITIONS, 0, positions, 0, positions.length);
		return positions;
	}
}
