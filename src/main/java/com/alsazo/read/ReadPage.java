/*
 * Holds a page's front and back bitmaps behind the object lock, with a changed flag that ReadMesh
 * polls in onDrawFrame to decide whether to upload.
 */
package com.alsazo.read;

import android.graphics.Bitmap;

/**
 * 一页的图像：正面(1)和背面(2)的位图。ReadMesh 在绘制时把有变化的位图传给 OpenGL。
 */
public class ReadPage {

	public static final int SIDE_FRONT = 1;
	public static final int SIDE_BACK = 2;
	public static final int SIDE_BOTH = 3;

	private Bitmap front;
	private Bitmap back;
	private boolean changed = false;
	private String tag = "";

	/**
	 * side：1 正面，2 背面，3 两面
	 */
	public synchronized void setTexture(Bitmap bitmap, int side) {
		// side is a bit mask: 3 sets both bitmaps to the same image.
		if ((side & SIDE_FRONT) != 0) {
			front = bitmap;
		}
		if ((side & SIDE_BACK) != 0) {
			back = bitmap;
		}
		// Set even when side matches neither bit.
		changed = true;
	}

	/**
	 * 清空两面的位图
	 */
	public synchronized void reset() {
		front = null;
		back = null;
		changed = true;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	synchronized Bitmap getTexture(int side) {
		// Any side other than back returns the front.
		return side == SIDE_BACK ? back : front;
	}

	/** 自上次取走后位图是否有变化 */
	synchronized boolean takeChanged() {
		boolean c = changed;
		changed = false;
		return c;
	}
}
