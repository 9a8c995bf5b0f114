/*
 * Runs one timed stage on a 9x8 board that is shared through MainCanvas.gameData.map, so
 * PathFinder and the units see the same array. Each handleInput call advances dying units, the
 * clock and any walking unit, then applies cursor movement or a selection, then checks the
 * outcome. A finished walk triggers clearRuns. When no run is cleared, new units are spawned. Once
 * the state is WON or LOST, the next key or tap returns to level select.
 */
package com.calrinia;

import com.MainCanvas;
import com.PathFinder;
import com.Unit;
import com.core.Screen;
import com.core.Utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;

/**
 * <p>游戏界面: 在时间限制内把同色的单位连成一线消除,达到目标分数过关
 * <p>选中一个单位,再选一个空格,单位沿空格走过去;连成一线的消失并得分,
 * 否则出现新的单位.时间到或棋盘满了就失败.
 */
public final class GameScreen extends Screen {
	/** 棋盘的行数 */
	public static final int ROWS = 9;
	/** 棋盘的列数 */
	public static final int COLS = 8;
	/** 格子的大小 */
	private static final int CELL = 20;
	/** 每个消除的单位的分数 */
	private static final int UNIT_SCORE = 10;
	/** 每秒的帧数 */
	private static final int FRAMES_PER_SECOND = 20;
	/** 检查连线的四个方向: 横、竖和两条斜线 */
	private static final int[] DIR_ROW = { 0, 1, 1, 1 };
	/**
	 * Paired with DIR_ROW, the directions are right, down, down-right and down-left. Runs are only
	 * traced forward, and clearRuns skips cells that are not the first of their run.
	 */
	private static final int[] DIR_COL = { 1, 0, 1, -1 };

	/**
	 * Play input is handled only while the state is PLAYING.
	 */
	private static final int PLAYING = 0;
	private static final int WON = 1;
	private static final int LOST = 2;

	private MainCanvas canvas;
	/** 棋盘,存在游戏数据里 */
	private Unit[][] map;
	private int targetScore;
	private int secondsLeft;
	/** 没有消除时新出现的单位数 */
	private int goalCount;
	/** 特殊单位的额外加分 */
	private int bonus;
	private int[] itemTypes;
	/** 几个连成一线时消失 */
	private int condition;
	private int score;
	/** 选中的格子(行*列数+列),-1为没有选中 */
	private int selected;
	private int cursorRow = ROWS / 2;
	private int cursorCol = COLS / 2;
	/** 正在走路的单位 */
	private Unit movingUnit;
	/**
	 * Counts handleInput calls. Every 20th call takes one second off secondsLeft.
	 */
	private int ticks;
	private int state = PLAYING;
	private Random random = new Random();
	/** 格子(0,0)的左上角 */
	private int boardX, boardY;

	/**
	 * selected is the starting selection, with -1 for none. Units spawned here can already form
	 * runs, and clearRuns then clears them and adds their points to the score.
	 */
	public GameScreen(MainCanvas canvas, int targetScore, int seconds,
			int goalCount, int bonus, int[] itemTypes, int selected) {
		this.canvas = canvas;
		this.targetScore = targetScore;
		this.secondsLeft = seconds;
		this.goalCount = goalCount;
		this.bonus = bonus;
		this.itemTypes = itemTypes;
		this.selected = selected;
		// The condition arrives as a string, for example "3". A value that is not a number makes
		// parseInt throw.
		condition = Integer.parseInt(StageResultScreen.eliminateCondition);
		map = new Unit[ROWS][COLS];
		MainCanvas.gameData.map = map;
		// The same layout as Unit.setPosition.
		boardX = (canvas.getWidth() - MainMenuScreen.menuBackground.getWidth()) / 2 + 20;
		boardY = (canvas.getHeight() - MainMenuScreen.menuBackground.getHeight()) / 2 + 40;
		// The first spawn places twice the usual number of new units.
		spawn(goalCount * 2);
		clearRuns();
	}

	/**
	 * While a child screen such as the pause menu covers this one, Screen.update sends input to
	 * the child and this method is not called, so ticks and secondsLeft stand still.
	 */
	public final void handleInput(int key, int x, int y) {
		// Units go on playing, so the last cleared run leaves the board under the outcome too.
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				Unit u = map[r][c];
				if (u != null) {
					u.update();
					// Dying units stay on the board, where they block cells but not runs, until
					// their death animation ends.
					if (u.isDeathFinished())
						map[r][c] = null;
				}
			}
		}
		if (state != PLAYING) {
			if (key != 0
					|| Utils.hitTest(x, y, 0, 0, canvas.getWidth(), canvas.getHeight()))
				canvas.setScreen(new LevelSelectScreen(canvas));
			return;
		}
		// 64 = right soft key
		if (key == 64) {
			// The right soft key opens the menu and skips the rest of this call, including the
			// clock.
			canvas.pushScreen(new MainMenuScreen(canvas, 1));
			return;
		}
		if (++ticks % FRAMES_PER_SECOND == 0)
			secondsLeft--;

		// When advancePath returns true the walk is treated as finished. The unit is released and
		// movingUnit is cleared so that select works again.
		if (movingUnit != null && movingUnit.advancePath()) {
			movingUnit.setMoving(false);
			movingUnit = null;
			// A move that clears a run spawns nothing. Otherwise goalCount units appear, and these
			// may complete a run themselves. Only when they clear nothing and no cell is empty is
			// the stage lost. For example, with 70 units, a move that leaves 2 cells empty and a
			// goal count of 3 fills the board and loses.
			if (!clearRuns()) {
				spawn(goalCount);
				if (!clearRuns() && countEmpty() == 0)
					state = LOST;
			}
		}

		// 1 = up, 2 = down, 4 = left, 8 = right, 512/32768/2048/8192 = keys 2/8/4/6
		if (key == 1 || key == 512)
			cursorRow = Math.max(cursorRow - 1, 0);
		else if (key == 2 || key == 32768)
			cursorRow = Math.min(cursorRow + 1, ROWS - 1);
		else if (key == 4 || key == 2048)
			cursorCol = Math.max(cursorCol - 1, 0);
		else if (key == 8 || key == 8192)
			cursorCol = Math.min(cursorCol + 1, COLS - 1);
		else if (key == 16 || key == 4096)
			select(cursorRow, cursorCol);
		else if (Utils.hitTest(x, y, boardX, boardY, COLS * CELL, ROWS * CELL)) {
			// Pixels map to cells by integer division. A tap 150 px right of boardX lands in
			// column 150/20 = 7.
			cursorRow = (y - boardY) / CELL;
			cursorCol = (x - boardX) / CELL;
			select(cursorRow, cursorCol);
		}

		// The score is checked before the clock, so reaching the target on the last second still
		// wins.
		if (score >= targetScore)
			win();
		else if (secondsLeft <= 0)
			state = LOST;
	}

	/**
	 * 选中格子里的单位,或者把选中的单位派到这个空格
	 */
	private void select(int row, int col) {
		// Selections are ignored while a unit walks.
		if (movingUnit != null)
			return;
		Unit u = map[row][col];
		if (u != null) {
			// Tapping a living unit selects it and replaces any earlier selection. Dying units
			// cannot be selected.
			if (!u.dying)
				selected = row * COLS + col;
		} else if (selected != -1) {
			Unit s = map[selected / COLS][selected % COLS];
			// If moveTo fails, the selection is kept and nothing moves.
			if (s.moveTo(row, col, map)) {
				s.setMoving(true);
				movingUnit = s;
				selected = -1;
			}
		}
	}

	/**
	 * 同色连成一线的单位死亡并得分
	 * @return 有没有消除
	 */
	private boolean clearRuns() {
		// Cells are marked before any unit is killed, so a unit at the crossing of two runs dies
		// and scores only once.
		boolean[][] marked = new boolean[ROWS][COLS];
		boolean found = false;
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				Unit u = map[r][c];
				if (u == null || u.dying)
					continue;
				for (int d = 0; d < 4; d++) {
					// Only the first unit of a run counts it.
					if (sameColor(r - DIR_ROW[d], c - DIR_COL[d], u))
						continue;
					int n = 1;
					// n ends at the run's length. Cells beyond the board edge or holding dying
					// units end the run.
					while (sameColor(r + n * DIR_ROW[d], c + n * DIR_COL[d], u))
						n++;
					// With condition 3, a run of 6 in a row marks all 6 cells.
					if (n >= condition) {
						found = true;
						for (int i = 0; i < n; i++)
							marked[r + i * DIR_ROW[d]][c + i * DIR_COL[d]] = true;
					}
				}
			}
		}
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				if (marked[r][c]) {
					map[r][c].kill(true);
					// Each cleared unit scores 10, and a special unit (kind not 0) adds the bonus.
					// Three special units with a bonus of 5 give 3*10 + 3*5 = 45.
					score += UNIT_SCORE;
					if (map[r][c].getKind() != 0)
						score += bonus;
				}
			}
		}
		// A short tone plays once per clearing pass, only when sound is on.
		if (found && MainCanvas.gameData.isSoundOn()) {
			try {
				Manager.playTone(72, 200, 80);
			} catch (Exception e) {
				// MediaException, or a runtime error where the phone has no audio line
				e.printStackTrace();
			}
		}
		return found;
	}

	/**
	 * A unit's colour is its direction value. Cells off the board, empty or dying never match.
	 */
	private boolean sameColor(int row, int col, Unit u) {
		return row >= 0 && row < ROWS && col >= 0 && col < COLS
				&& map[row][col] != null && !map[row][col].dying
				&& map[row][col].getDirection() == u.getDirection();
	}

	private int countEmpty() {
		int n = 0;
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < COLS; c++)
				if (map[r][c] == null)
					n++;
		return n;
	}

	/**
	 * 在随机的空格上放新的单位,有时是关卡的特殊单位
	 */
	private void spawn(int count) {
		// Each new unit goes to the k-th empty cell, with k chosen at random, so every empty cell
		// is equally likely. Spawning stops early once the board is full.
		for (int i = 0; i < count; i++) {
			int k = countEmpty();
			if (k == 0)
				return;
			k = random.nextInt(k);
			for (int cell = 0; cell < ROWS * COLS; cell++) {
				if (map[cell / COLS][cell % COLS] == null && k-- == 0) {
					int kind = 0;
					// A first item type of 0 means the stage has no special units. Otherwise each
					// new unit has a 1 in 5 chance to take a random kind from the list.
					if (itemTypes[0] != 0 && random.nextInt(5) == 0)
						kind = itemTypes[random.nextInt(itemTypes.length)];
					// The colour is one of 6 values, 0 to 5.
					Unit u = new Unit(random.nextInt(6), kind, false, canvas);
					u.setPosition(cell / COLS, cell % COLS);
					map[cell / COLS][cell % COLS] = u;
					break;
				}
			}
		}
	}

	/**
	 * 过关: 开放下一关并存档,保存最高分
	 */
	private void win() {
		state = WON;
		int level = GameState.currentLevel;
		// The next level opens only when the current level is the highest one open and is not the
		// last. levelCount is then saved to "mapId" as a single int, which ResumeScreen reads.
		if (level >= GameState.levelCount && level < StageInfo.COUNT) {
			GameState.levelCount = level + 1;
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				new DataOutputStream(bos).writeInt(GameState.levelCount);
				PathFinder.writeRecord("mapId", bos.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// GameData keeps the score only if it beats the stored best.
		MainCanvas.gameData.setBestScore(level, score);
	}

	public final void paint(Graphics g) {
		int w = canvas.getWidth();
		int h = canvas.getHeight();
		g.setFont(canvas.getFont());
		g.setColor(0x2B0511);
		g.fillRect(0, 0, w, h);
		g.drawImage(MainMenuScreen.menuBackground, w >> 1, h >> 1,
				Graphics.HCENTER | Graphics.VCENTER);
		// The score and time lines are drawn 36 and 18 px above the board's top edge.
		Utils.drawBorderedText(g, "分数:" + score + "/" + targetScore, 0,
				0xFFFFFF, boardX, boardY - 36, 0);
		Utils.drawBorderedText(g, "时间:" + secondsLeft, 0, 0xFFFFFF, boardX,
				boardY - 18, 0);

		g.setColor(0x5A3A48);
		// There are ROWS+1 horizontal and COLS+1 vertical lines, so every cell gets a closed
		// border.
		for (int r = 0; r <= ROWS; r++)
			g.drawLine(boardX, boardY + r * CELL, boardX + COLS * CELL, boardY + r * CELL);
		for (int c = 0; c <= COLS; c++)
			g.drawLine(boardX + c * CELL, boardY, boardX + c * CELL, boardY + ROWS * CELL);
		if (selected != -1) {
			g.setColor(0xFFFFFF);
			// The highlight is inset 1 px so the grid lines stay visible.
			g.fillRect(boardX + selected % COLS * CELL + 1, boardY + selected
					/ COLS * CELL + 1, CELL - 1, CELL - 1);
		}
		for (int r = 0; r < ROWS; r++)
			for (int c = 0; c < COLS; c++)
				if (map[r][c] != null)
					map[r][c].draw(g);
		g.setColor(0xFFFF00);
		g.drawRect(boardX + cursorCol * CELL, boardY + cursorRow * CELL, CELL, CELL);

		// The outcome banner is drawn last, over the board.
		if (state != PLAYING) {
			g.setColor(0x2B0511);
			g.fillRect(boardX, (h >> 1) - 30, COLS * CELL, 60);
			Utils.drawBorderedText(g, state == WON ? "过关!" : "失败", 0,
					0xFFFFFF, w >> 1, (h >> 1) - 24, Graphics.HCENTER | Graphics.TOP);
			Utils.drawBorderedText(g, "按任意键返回", 0, 0xFFFFFF, w >> 1,
					h >> 1, Graphics.HCENTER | Graphics.TOP);
		}
	}
}
