/*
 * Finds shortest four-way paths across the shared board and reads or writes one-record stores. The
 * board is the array held in MainCanvas.gameData.map when the finder is built. findPath runs a
 * breadth-first search outward from the target, so the links it leaves point toward the target.
 * The two static helpers keep each store as a single record, number 1.
 */
package com;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * <p>棋盘上的寻路,以及存档记录的读写
 */
public final class PathFinder {
	/** 棋盘上的单位,[行][列] */
	private Unit[][] map;

	/**
	 * @param canvas 画布,棋盘取自游戏数据
	 */
	public PathFinder(MainCanvas canvas) {
		map = MainCanvas.gameData.map;
	}

	/**
	 * 在空格子上上下左右地寻找最短路径
	 * @param targetRow 目的行
	 * @param targetCol 目的列
	 * @param fromRow 出发行
	 * @param fromCol 出发列
	 * @return 每步为{列, 行},最后一步是目的格;没有路径时为null
	 */
	public final int[][] findPath(int targetRow, int targetCol, int fromRow,
			int fromCol) {
		int rows = map.length;
		int cols = map[0].length;
		// An occupied target has no path. The start cell, in contrast, may hold the unit that
		// moves.
		if (map[targetRow][targetCol] != null)
			return null;
		// The search runs from the target, so following next[] from the start walks forward.
		int start = fromRow * cols + fromCol;
		int target = targetRow * cols + targetCol;
		// next[cell] holds the neighbour one step closer to the target, or -1 while the cell is
		// unvisited. The target links to itself.
		int[] next = new int[rows * cols];
		for (int i = 0; i < next.length; i++)
			next[i] = -1;
		// The queue needs only rows*cols slots because a cell is marked before it is queued, so no
		// cell is queued twice.
		int[] queue = new int[rows * cols];
		int head = 0;
		int tail = 0;
		queue[tail++] = target;
		next[target] = target;
		// The search stops as soon as the start is reached, or when the queue empties.
		while (head < tail && next[start] == -1) {
			int cell = queue[head++];
			int r = cell / cols;
			int c = cell % cols;
			for (int d = 0; d < 4; d++) {
				int nr = r + (d == 0 ? -1 : d == 1 ? 1 : 0);
				int nc = c + (d == 2 ? -1 : d == 3 ? 1 : 0);
				if (nr < 0 || nr >= rows || nc < 0 || nc >= cols)
					continue;
				int n = nr * cols + nc;
				// Only empty cells are crossed. The start is the one occupied cell the search may
				// enter.
				if (next[n] == -1 && (n == start || map[nr][nc] == null)) {
					next[n] = cell;
					queue[tail++] = n;
				}
			}
		}
		if (next[start] == -1)
			return null;
		// Steps are counted first so the array can be sized. A start equal to an empty target
		// gives a zero-length path.
		int steps = 0;
		for (int cell = start; cell != target; cell = next[cell])
			steps++;
		int[][] path = new int[steps][];
		int cell = start;
		for (int i = 0; i < steps; i++) {
			cell = next[cell];
			// Entries are {column, row}. Around a wall in column 1 that leaves row 8 open, the
			// path from (0,0) to (0,2) has 8 steps down, 2 across and 8 up, so 18 steps in all.
			path[i] = new int[] { cell % cols, cell / cols };
		}
		return path;
	}

	/**
	 * 读出记录仓库里的数据
	 * @param name 仓库名
	 * @return 数据,没有时为null
	 */
	public static byte[] readRecord(String name) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, false);
			try {
				// Only record 1 is read. A store that does not exist raises a
				// RecordStoreException, which gives null.
				return rs.getNumRecords() > 0 ? rs.getRecord(1) : null;
			} finally {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			return null;
		}
	}

	/**
	 * 把数据写入记录仓库,覆盖原有的数据
	 * @param name 仓库名
	 * @param data 数据
	 */
	public static void writeRecord(String name, byte[] data) {
		try {
			RecordStore rs = RecordStore.openRecordStore(name, true);
			try {
				// Record 1 is overwritten when present, so the store never holds more than one
				// record. On a RecordStoreException the data is not saved.
				if (rs.getNumRecords() > 0)
					rs.setRecord(1, data, 0, data.length);
				else
					rs.addRecord(data, 0, data.length);
			} finally {
				rs.closeRecordStore();
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
}
