package com.calrinia;

/**
 * <p>关卡进度
 */
public final class GameState {
	/** 已开放的关卡数,还没有过关时为1 */
	public static int levelCount = 1;

	/** 选中的关卡 */
	public static int currentLevel = 1;
}
