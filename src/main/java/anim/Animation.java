/*
 * Plays strip animations. load keeps one PNG per name in a static cache and wraps it in a new
 * Animation. Each Animation cuts the image into square frames laid side by side, each as tall as
 * the image. Callers step with nextFrame and draw the current frame anchored at its bottom centre.
 */
package anim;

import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * <p>精灵动画: 每个名字对应一张PNG,帧为正方形,横向排列
 */
public final class Animation {
	/** 已加载的帧图片,按名字缓存 */
	private static Hashtable images = new Hashtable();

	private Image image;
	private int frameSize;
	private int frameCount;
	private int frame;

	private Animation(Image image) {
		this.image = image;
		frameSize = image.getHeight();
		// The frame count is the width divided by the height, rounded down. A 96x32 image gives 3
		// frames of 32 pixels each.
		frameCount = image.getWidth() / frameSize;
	}

	/**
	 * 加载名字对应的动画 /anim/name.png
	 * @param name 动画名
	 * @return 从第一帧开始的动画
	 */
	public static Animation load(String name) {
		// Instances made for the same name share the cached Image, but each one keeps its own
		// frame index.
		Image img = (Image) images.get(name);
		if (img == null) {
			try {
				img = Image.createImage("/anim/" + name + ".png");
			} catch (IOException e) {
				throw new RuntimeException("no animation " + name);
			}
			images.put(name, img);
		}
		return new Animation(img);
	}

	/**
	 * 下一帧,最后一帧之后回到第一帧
	 */
	public final void nextFrame() {
		// With 3 frames the index runs 0, 1, 2, 0, and so on.
		frame = (frame + 1) % frameCount;
	}

	/**
	 * 是否已播放到最后一帧
	 */
	public final boolean isFinished() {
		return frame == frameCount - 1;
	}

	public final byte getFrame() {
		return (byte) frame;
	}

	/**
	 * 画出当前帧
	 * @param x 格子底边中点的X坐标
	 * @param y 格子底边中点的Y坐标
	 */
	public final void draw(int x, int y, Graphics g) {
		g.drawRegion(image, frame * frameSize, 0, frameSize, frameSize,
				Sprite.TRANS_NONE, x, y, Graphics.BOTTOM | Graphics.HCENTER);
	}
}
