/*
 * Renders the reading view: the GL thread calls onSurfaceCreated, onSurfaceChanged and
 * onDrawFrame, while the UI side adds meshes, sets margins and converts touch points.
 * onSurfaceChanged sets an orthographic projection from viewRect and recomputes the page
 * rectangles; setMargins also recomputes them once a size is known. Each frame first lets the
 * Observer advance animation, then copies the mesh list and colour under the lock and draws
 * without holding it.
 */
package com.alsazo.read;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 阅读页的 OpenGL 渲染：按加入的顺序画各个 ReadMesh。画面坐标：高为 2（上 1、下 -1），
 * 宽按屏幕比例；getPageRect(2) 是右页(单页时即整页)去掉边距后的区域，getPageRect(1) 是它左边
 * 的一页。视图尺寸或边距变化时，以页面的像素尺寸通知 Observer。
 */
public class ReadRenderer implements GLSurfaceView.Renderer {

	public static final int PAGE_LEFT = 1;
	public static final int PAGE_RIGHT = 2;

	public interface Observer {
		/** 每帧绘制前（动画在这里推进） */
		void onDrawFrame();

		/** 页面位图应有的像素尺寸 */
		void onPageSizeChanged(int width, int height);

		/** 新的 GL 环境，之前的纹理都已失效 */
		void onSurfaceCreated();
	}

	private final Observer observer;
	private final List<ReadMesh> meshes = new ArrayList<ReadMesh>();
	private final RectF viewRect = new RectF();
	private final RectF pageRectLeft = new RectF();
	private final RectF pageRectRight = new RectF();
	private final RectF margins = new RectF();
	private int viewportWidth = 0;
	private int viewportHeight = 0;
	private int backgroundColor = Color.WHITE;

	public ReadRenderer(Observer observer) {
		this.observer = observer;
	}

	public synchronized void addReadMesh(ReadMesh mesh) {
		// A mesh already present is not added again, so it is drawn once per frame.
		if (!meshes.contains(mesh)) {
			meshes.add(mesh);
		}
	}

	public synchronized void removeReadMesh(ReadMesh mesh) {
		meshes.remove(mesh);
	}

	public RectF getPageRect(int page) {
		// Any value other than left gives the right page. The live rectangle is returned, and
		// updatePageRects changes it in place.
		return page == PAGE_LEFT ? pageRectLeft : pageRectRight;
	}

	public synchronized void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	/**
	 * 页面四边的边距，为视图宽高的比例(0–1)
	 */
	public synchronized void setMargins(float left, float top, float right, float bottom) {
		margins.set(left, top, right, bottom);
		updatePageRects();
	}

	/**
	 * 把视图中的像素位置换算成画面坐标(就地修改)
	 */
	public synchronized void translate(PointF pt) {
		if (viewportWidth <= 0 || viewportHeight <= 0) {
			// Before the first size is known the point stays in pixels.
			return;
		}
		pt.x = viewRect.left + viewRect.width() * pt.x / viewportWidth;
		// viewRect bottom minus top is -2, so pixel y 0 maps to 1 and the bottom edge to -1.
		pt.y = viewRect.top + (viewRect.bottom - viewRect.top) * pt.y / viewportHeight;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_DITHER);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
		observer.onSurfaceCreated();
	}

	@Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		viewportWidth = width;
		viewportHeight = height;
		// The max guards against a zero height; 1080 by 1920 gives a ratio of 0.5625, so x spans
		// -0.5625 to 0.5625.
		float ratio = (float) width / Math.max(height, 1);
		viewRect.set(-ratio, 1f, ratio, -1f);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Orthographic with y pointing up, so viewRect's top value 1 is the top of the screen.
		gl.glOrthof(viewRect.left, viewRect.right, viewRect.bottom, viewRect.top, -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		updatePageRects();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		// Runs outside the lock, so the Observer may add or remove meshes here.
		observer.onDrawFrame();
		List<ReadMesh> todraw;
		int color;
		synchronized (this) {
			// Drawing from a copy lets other threads change the list during a frame.
			todraw = new ArrayList<ReadMesh>(meshes);
			color = backgroundColor;
		}
		gl.glClearColor(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
				Color.alpha(color) / 255f);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glLoadIdentity();
		for (ReadMesh mesh : todraw) {
			mesh.onDrawFrame(gl);
		}
	}

	private void updatePageRects() {
		if (viewportWidth <= 0 || viewportHeight <= 0) {
			return;
		}
		pageRectRight.set(viewRect);
		// Margins are fractions of the view size: with width 1.125 and left margin 0.1, the left
		// edge moves in by 0.1125. The vertical span is bottom minus top, which is negative, so
		// top moves down and bottom moves up.
		pageRectRight.left += viewRect.width() * margins.left;
		pageRectRight.right -= viewRect.width() * margins.right;
		pageRectRight.top += (viewRect.bottom - viewRect.top) * margins.top;
		pageRectRight.bottom -= (viewRect.bottom - viewRect.top) * margins.bottom;
		pageRectLeft.set(pageRectRight);
		// The left page has the same size and sits just left of the right page, so it can reach
		// past the view.
		pageRectLeft.offset(-pageRectRight.width(), 0);
		// Converts the page size back to pixels: a page 1.0 wide in a 1.125-wide, 1080-pixel view
		// gives 960.
		int bitmapW = (int) (pageRectRight.width() * viewportWidth / viewRect.width());
		int bitmapH = (int) ((pageRectRight.top - pageRectRight.bottom) * viewportHeight / (viewRect.top - viewRect.bottom));
		observer.onPageSizeChanged(bitmapW, bitmapH);
	}
}
