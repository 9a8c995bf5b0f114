package com;

import anim.Animation;
import com.calrinia.MainMenuScreen;

import javax.microedition.lcdui.Graphics;

/**
 * <p>游戏中的基本动画单位
 * <p><b>使用角色的静态值</b>
 * <ul>
 * <li><b>kind:种类值</b></li>
 * <li><b>direction:方向值(0-5,6面)</b></li>
 * <li><b>mirrored: 是否镜像</b></li>
 * </ul>
 * <p><b>使用角色的状态信息</b>
 * <ul>
 * <li><b>pixelX:象素值X</b></li>
 * <li><b>pixelY:象素值Y</b></li>
 * <li><b>row:行数</b></li>
 * <li><b>col:列数</b></li>
 * <li><b>offset:偏移量</b></li>
 * <li><b>attacking:是否在播放攻击动画</b></li>
 * <li><b>dying:是否死亡</b></li>
 * <li><b>deathFinished:死亡动画结束</b></li>
 * <li><b>effectActive:是否显示特效</b></li>
 * </ul>
 * 
 * 
 */
public final class Unit {
    /** 
     * 单位种类值，种类8-13的方向是固定的
     */
	private int kind;
    /** 
     * 方向值(0-5)
     */
	private int direction;
    /** 是否是镜像的 */
	public boolean mirrored;
    /** 是否在播放攻击动画 */
	public boolean attacking;
    /** 是否死亡 */
	public boolean dying;
    /** 死亡动画是否播放完毕 */
	private boolean deathFinished;
    /** 是否有特效 */
	private boolean effectActive;

	private int pixelX;
	private int pixelY;
	private int row;
	private int col;
	private int offset;

    /** 角色的动画 */
	private Animation animation;
    /** 种类1-2的附加动画 */
	private Animation shadow;
    /** 角色的特效 */
	private Animation effect;

	private MainCanvas canvas;

	private int[][] path;
	private int pathIndex;

    /** 绘制时X方向的偏移量 */
	private static int offsetX = 10;
    /** 绘制时Y方向的偏移量 */
	private static int offsetY = 20;

	/**
	 * @param aDirection	方向
	 * @param kind		种类
	 * @param aMirrored	是否镜像
	 * @param canvas		画布
	 */
	public Unit(int aDirection, int kind, boolean aMirrored, MainCanvas canvas) {
		this.direction = aDirection;
		this.mirrored = aMirrored;
		this.kind = kind;
		this.canvas = canvas;

		updateAnimation(aDirection, kind);
	}

	/**
	 * 设置方向
	 * @param aDirection 方向值
	 */
	public final void setFacing(int aDirection) {
		updateAnimation(aDirection, kind);
	}

	/**
	 * 更新角色的动画,动画的角色的帧信息
	 * @param dir 方向
	 * @param type 种类
	 */
	private void updateAnimation(int dir, int type) {
		// Kinds 8-13 ignore the requested direction and take a fixed one.
		switch (type) {
		default :
			this.direction = dir;
			break;
		case 8 :
			this.direction = 5;
			break;
		case 9 :
			this.direction = 1;
			break;
		case 10 :
			this.direction = 2;
			break;
		case 11 :
			this.direction = 3;
			break;
		case 12 :
			this.direction = 4;
			break;
		case 13 :
			this.direction = 0;
		}

		// Mirrored units load the "_0" set and return before the shadow step, so this call never
		// gives them a shadow.
		if (mirrored) {
			animation = Animation.load("r"
					+ this.direction + "_0");
			return;
		} else if (type >= 6 && type <= 13) {
			animation = Animation.load("r" + kind
					+ "_1");
		} else {
			animation = Animation.load("r"
					+ this.direction + "_1");
		}

		// Only kinds 1 and 2 get a shadow ("e1_0", "e2_0"). For other kinds the shadow field is
		// left as it was.
		if (type > 0 && type <= 2) {
			shadow = Animation.load("e" + type
					+ "_0");
		}
	}

	/**
	 * 切换移动或站立的动画
	 * @param flag 是否移动
	 */
	public final void setMoving(boolean flag) {
		// A dying unit keeps its death animation; movement changes are ignored.
		if (dying)
			return;
		if (flag) {
			// While moving, kind 6 keeps its "_1" set and kinds 7-13 use "_2". Other kinds use
			// "_2" chosen by direction.
			if (kind >= 6 && kind <= 13) {
				if (kind == 6)
					animation = Animation.load("r"
							+ kind + "_1");
				else
					animation = Animation.load("r"
							+ kind + "_2");
			} else {
				animation = Animation.load("r"
						+ direction + "_2");
			}
		} else {
			if (!dying) {
				animation = Animation.load("r"
						+ direction + "_1");
				// For kinds 6-13 the direction-based standing animation is replaced by the one
				// chosen by kind.
				if (kind >= 6 && kind <= 13)
					animation = Animation.load("r" + kind
							+ "_1");
			}
		}
	}

	/**
	 * 更新制定类型的动画
	 */
	public final void update() {
		if (dying) {
			if (animation.isFinished()) {
				deathFinished = true;
			} else {
				animation.nextFrame();
			}
		} else if (attacking) {
			// when the attack animation ends, go back to the standing animation
			if (animation.isFinished()) {
				mirrored = false;
				if (mirrored) {
					animation = Animation.load("r" + direction + "_0");
				} else {
					animation = Animation.load("r" + direction + "_1");
					// kinds 6-13 use their own animation
					if (kind >= 6 && kind <= 13) {
						animation = Animation.load("r" + kind + "_1");
					} else if (kind > 0 && kind <= 2) {
						shadow = Animation.load("e" + kind + "_0");
					}
				}
				// Attacking is cleared only after the attack animation has finished.
				attacking = false;
			} else {
				animation.nextFrame();
			}
		} else {
			// While an effect plays, the body animation does not advance.
			if (effectActive) {
				if (effect.isFinished()) {
					effectActive = false;
					effect = Animation.load("e0_0");
				}
			} else {
				animation.nextFrame();
			}
		}

		// Shadow and effect advance every frame in every state, including dying.
		if (shadow != null) {
			shadow.nextFrame();
		}
		if (effect != null) {
			effect.nextFrame();
		}
	}

	/**
	 * 画出动画
	 * @param g 图形对象
	 */
	public final void draw(Graphics g) {
		// All layers share one anchor, shifted by (10, 20) from the cell's pixel position. The
		// shadow is hidden once the unit is dying.
		animation.draw(pixelX + offsetX, pixelY + offsetY, g);
		if (!dying && shadow != null) {
			shadow.draw(pixelX + offsetX, pixelY + offsetY, g);
		}
		if (effectActive && effect != null) {
			effect.draw(pixelX + offsetX, pixelY + offsetY, g);
		}
	}

	/**
	 * 判断是否可以移动,根据目标位置坐标
	 * @param row 目的行
	 * @param col 目的列
	 * @param mapAry 地图上的单位
	 * @return 找到路径时为true
	 */
	public final boolean moveTo(int row, int col, Unit[][] mapAry) {
		// The target is passed before the current cell. When a path exists, the grid, indexed
		// [row][col], is updated at once, before the unit has walked.
		path = new PathFinder(canvas).findPath(row, col, this.row, this.col);
		if (path != null) {
			pathIndex = 0;
			mapAry[this.row][this.col] = null;
			mapAry[row][col] = this;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 通过计算,根据列号和行号位置.
	 * @param row 行号
	 * @param col 列号
	 */
	public final void setPosition(int row, int col) {
		this.row = row;
		this.col = col;
		// Cells are 20 px, offset 20 px right and 40 px down from the centred menu background.
		// With a 240 px canvas and a 200 px background, col 3 gives 20 + 20 + 60 = 100.
		pixelX = (canvas.getWidth() - MainMenuScreen.menuBackground.getWidth()) / 2 + 20 + this.col * 20;
        pixelY = (canvas.getHeight() - MainMenuScreen.menuBackground.getHeight()) / 2 + 40 + this.row * 20;
	}

	/**
	 * 沿路径前进一步
	 * @return 路径走完时为true
	 */
	public final boolean advancePath() {
		// Returns true when there is no path or it is used up. Each call jumps one whole cell;
		// entries hold column then row.
		if (path == null || pathIndex >= path.length) {
			return true;
		} else {
			setPosition(path[pathIndex][1], path[pathIndex][0]);

			pathIndex++;

			return false;
		}
	}

	/**
	 * 死亡动画加载
	 * @param flag 未使用
	 */
	public final void kill(boolean flag) {
		if (!dying) {
			dying = true;
			if (kind == 7) {
				animation = Animation.load("r"
						+ direction + "_4");
			} else {
				animation = Animation.load("r"
						+ direction + "_4");
			}
		}
	}

	/**
	 * 攻击动画控制
	 */
	public final void attack() {
		attacking = true;
		animation = Animation.load("r"
				+ direction + "_3");
	}

	/**
	 * 判断死亡动画是否完成
	 * @return true or false
	 */
	public final boolean isDeathFinished() {
		return deathFinished;
	}

	/**
	 * 得到角色的种类
	 * @return kind of int
	 */
	public final int getKind() {
		return kind;
	}

	/**
	 * 得到行号
	 * @return row of int
	 */
	public final int getRow() {
		return row;
	}

	/**
	 * 得到列号
	 * @return col of int
	 */
	public final int getCol() {
		return col;
	}

	/**
	 * 得到方向值
	 * @return direction of int
	 */
	public final int getDirection() {
		return direction;
	}

	/**
	 * 得到坐标的偏移量
	 * @param p 像素坐标
	 * @param flag 为-1时减去偏移量,否则加上偏移量
	 * @return 偏移后的坐标
	 */
	public final int getOffsetCoord(int p, int flag) {
		return flag == -1 ? p - offset : p + offset;
	}

	/**
	 * 增加偏移量
	 * @param amount 偏移量值
	 */
	public final void addOffset(int amount) {
		offset += amount;
	}
	
	/**
	 * 根据动画的当前帧来更新方向.
	 * @return 更新后的方向值
	 */
	public final int updateDirection(){
		// Ranges of the current frame index select a direction; a frame outside 0-19 gives 0.
		// setFacing then reloads the animation for that direction.
		byte frame = animation.getFrame();
		direction = 0;
		if (frame >= 0 && frame <= 2) {
			direction = 4;
		} else if (frame >= 3 && frame <= 5) {
			direction = 1;
		} else if (frame >= 6 && frame <= 9) {
			direction = 2;
		} else if (frame >= 10 && frame <= 12) {
			direction = 0;
		} else if (frame >= 12 && frame <= 15) {
			direction = 3;
		} else if (frame >= 16 && frame <= 19) {
			direction = 5;
		}
		setFacing(direction);
		return direction;
	}
}
