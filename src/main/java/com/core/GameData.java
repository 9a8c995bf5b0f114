/*
 * Shared game data held as a single lazily created instance: the current board, the sound flag and
 * the best score for each level. The sound flag and the scores are loaded from record stores on
 * first access and written back whenever they change.
 */
package com.core;

import com.PathFinder;
import com.Unit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * <p>各界面共用的游戏数据: 棋盘、声音设置和每关的最高分
 */
public final class GameData {
	private static GameData instance;

	/** 棋盘上的单位,[行][列] */
	public Unit[][] map;

	/** 声音是否打开 */
	private boolean soundOn = true;

	/** 每关的最高分,下标为关卡减一 */
	private int[] bestScores = new int[0];

	private GameData() {
		byte[] data = PathFinder.readRecord("sound");
		// The "sound" record is a single byte, with 0 meaning off.
		if (data != null)
			soundOn = data[0] != 0;
		data = PathFinder.readRecord("records");
		if (data != null) {
			try {
				DataInputStream dis = new DataInputStream(
						new ByteArrayInputStream(data));
				// The "records" format is an int count followed by that many ints. If the data is
				// short, the array keeps the scores read so far and zeros after them.
				bestScores = new int[dis.readInt()];
				for (int i = 0; i < bestScores.length; i++)
					bestScores[i] = dis.readInt();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static GameData getInstance() {
		if (instance == null)
			instance = new GameData();
		return instance;
	}

	public final boolean isSoundOn() {
		return soundOn;
	}

	/**
	 * 设置声音并存档
	 */
	public final void setSoundOn(boolean on) {
		soundOn = on;
		PathFinder.writeRecord("sound", new byte[] { (byte) (on ? 1 : 0) });
	}

	/**
	 * @return 关卡的最高分,没有时为0
	 */
	public final int getBestScore(int level) {
		// A level beyond the stored scores gives 0.
		return level <= bestScores.length ? bestScores[level - 1] : 0;
	}

	/**
	 * 分数高于原来的最高分时保存
	 */
	public final void setBestScore(int level, int score) {
		if (score <= getBestScore(level))
			return;
		// The array grows to exactly level entries. Earlier scores are copied over, and the gaps
		// stay 0.
		if (level > bestScores.length) {
			int[] scores = new int[level];
			System.arraycopy(bestScores, 0, scores, 0, bestScores.length);
			bestScores = scores;
		}
		bestScores[level - 1] = score;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			// The whole array is rewritten in the same format the constructor reads.
			dos.writeInt(bestScores.length);
			for (int i = 0; i < bestScores.length; i++)
				dos.writeInt(bestScores[i]);
			PathFinder.writeRecord("records", bos.toByteArray());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
