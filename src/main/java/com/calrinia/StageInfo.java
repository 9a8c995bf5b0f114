/*
 * Fixed per-stage tables indexed by level minus one. load picks the row, and each getter reads one
 * column of it. GameScreen parses the condition with Integer.parseInt, so conditions are kept as
 * strings.
 */
package com.calrinia;

/**
 * <p>关卡数据表: 每关的名称、通关条件、消失条件和特殊道具
 */
public final class StageInfo {
	/** 关卡数 */
	public static final int COUNT = 6;

	private static final String[] TITLES = { "第一关 初入森林", "第二关 星光小径",
			"第三关 古堡之门", "第四关 幽暗沼泽", "第五关 烈焰山谷", "第六关 天空之城" };
	/**
	 * Scores needed to clear each stage.
	 */
	private static final int[] TARGET_SCORES = { 60, 100, 120, 150, 180, 200 };
	/** 时间限制(秒) */
	private static final int[] TIME_LIMITS = { 90, 100, 100, 120, 120, 150 };
	/** 没有消除时新出现的单位数 */
	private static final int[] GOAL_COUNTS = { 3, 3, 3, 4, 4, 4 };
	/** 每个特殊单位的额外加分 */
	private static final int[] BONUSES = { 0, 10, 10, 15, 15, 20 };
	/** 会出现的特殊单位的种类,0为没有 */
	private static final int[][] ITEM_TYPES = { { 0 }, { 1 }, { 6 },
			{ 2, 8, 9 }, { 10, 11, 12, 13 },
			{ 1, 2, 6, 7, 8, 9, 10, 11, 12, 13 } };
	/** 几个连成一线时消失 */
	private static final String[] CONDITIONS = { "3", "4", "4", "4", "5", "4" };
	private static final String[] ITEM_NAMES = { null, "星光石:消除时额外加分",
			"魔法水晶:消除时额外加分", "沼泽之眼:消除时额外加分", "火焰宝石:消除时额外加分",
			"全部道具" };

	/** 载入的关卡下标 */
	private int index;

	/**
	 * 载入关卡的数据
	 * @param level 关卡,从1开始
	 */
	public final void load(int level) {
		// There is no range check. A level outside 1 to COUNT makes the getters throw
		// ArrayIndexOutOfBoundsException.
		index = level - 1;
	}

	public final String getTitle() {
		return TITLES[index];
	}

	public final int getTargetScore() {
		return TARGET_SCORES[index];
	}

	public final int getTimeLimit() {
		return TIME_LIMITS[index];
	}

	public final int getGoalCount() {
		return GOAL_COUNTS[index];
	}

	public final int getBonus() {
		return BONUSES[index];
	}

	public final int[] getItemTypes() {
		return ITEM_TYPES[index];
	}

	public final String getEliminateCondition() {
		return CONDITIONS[index];
	}

	public final String getSpecialItemName() {
		// Level 1 has no special item, so it returns null.
		return ITEM_NAMES[index];
	}
}
