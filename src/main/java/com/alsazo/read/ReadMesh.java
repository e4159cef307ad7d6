/*
 * Draws one page as a textured quad with OpenGL ES 1.x, in the flat, folded or shifted state set
 * by reset, curl or Tui. Setters may run on other threads while onDrawFrame runs on the GL thread,
 * so all of them share the object lock. When folded, Clip splits the quad at the fold line: the
 * dir side is drawn flat with the front texture, and the other side is mirrored across the line
 * and drawn slightly darker with the back texture. Textures upload lazily when the page's bitmaps
 * change or after resetTexture.
 */
package com.alsazo.read;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * 一页在画面上的形状：平放在 rect 中的纹理矩形。curl 沿翻页线把线后的部分翻折到线前
 * （显示背面）；Tui 把整页平移到右边缘在指定位置；reset 恢复平放。
 */
public class ReadMesh {

	private final ReadPage page = new ReadPage();
	private final RectF rect = new RectF();
	/**
	 * Mirrors the texture horizontally, mapping u to 1 - u.
	 */
	private boolean flipTexture = false;
	private String tag = "";
	/** 翻页线上的一点和指向翻起方向的单位向量；curlDir 为 null 时不翻折 */
	private PointF curlPos = null;
	private PointF curlDir = null;
	/** 平移量(Tui) */
	private float offsetX = 0;

	/**
	 * Two names from glGenTextures: index 0 holds the front and index 1 the back.
	 */
	private int[] textureIds = null;
	/** 下次绘制时要(重新)上传纹理 */
	private boolean pendingUpload = true;
	/** 纹理中页面所占的比例（纹理边长取 2 的幂） */
	private float texW = 1f;
	private float texH = 1f;

	/**
	 * maxCurlSplits 是翻页弯曲部分的分段数；这里的翻折是平的，不用分段
	 */
	public ReadMesh(Context context, int maxCurlSplits) {
	}

	public ReadPage getTexturePage() {
		return page;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public synchronized void setFlipTexture(boolean flip) {
		flipTexture = flip;
	}

	public synchronized void setRect(RectF r) {
		rect.set(r);
	}

	public synchronized void reset() {
		curlPos = null;
		curlDir = null;
		offsetX = 0;
	}

	/**
	 * GL 环境重建后旧纹理失效，下次绘制时重新上传
	 */
	public synchronized void resetTexture() {
		textureIds = null;
		// Clears the page's changed flag, since pendingUpload already forces an upload.
		page.takeChanged();
		pendingUpload = true;
	}

	/**
	 * pos 为翻页线上的点，dir 为单位方向；线后(与 dir 反向的一侧)的部分翻折过来
	 */
	public synchronized void curl(PointF pos, PointF dir, double radius) {
		curlPos = new PointF(pos.x, pos.y);
		curlDir = new PointF(dir.x, dir.y);
		// Folding and shifting exclude each other: curl clears the shift, and Tui clears the fold.
		offsetX = 0;
	}

	/**
	 * 平移整页，使右边缘在 pos.x
	 */
	public synchronized void Tui(PointF pos) {
		curlPos = null;
		curlDir = null;
		// Example: with rect.right 1.0 and pos.x 0.4 the offset is -0.6, moving the whole page
		// left by 0.6.
		offsetX = pos.x - rect.right;
	}

	synchronized void onDrawFrame(GL10 gl) {
		// takeChanged resets the flag, so each change causes exactly one upload.
		if (page.takeChanged()) {
			pendingUpload = true;
		}
		if (pendingUpload) {
			UploadTextures(gl);
			pendingUpload = false;
		}
		// Nothing is drawn without a front bitmap or while the rect has no width.
		if (textureIds == null || rect.width() <= 0) {
			return;
		}
		// 平放的页：左上、右上、右下、左下
		List<float[]> quad = new ArrayList<float[]>();
		quad.add(new float[]{rect.left, rect.top});
		quad.add(new float[]{rect.right, rect.top});
		quad.add(new float[]{rect.right, rect.bottom});
		quad.add(new float[]{rect.left, rect.bottom});

		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		if (curlDir == null) {
			DrawPolygon(gl, quad, textureIds[0], false, 1f);
		} else {
			// Each side gets its own clipped polygon; one with fewer than three points is skipped
			// inside DrawPolygon.
			DrawPolygon(gl, Clip(quad, 1), textureIds[0], false, 1f);
			DrawPolygon(gl, Clip(quad, -1), textureIds[1], true, 0.92f);
		}
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}

	/**
	 * 多边形在翻页线 side 一侧(1：dir 方向一侧，平放；-1：另一侧，翻折)的部分
	 */
	private List<float[]> Clip(List<float[]> polygon, int side) {
		List<float[]> result = new ArrayList<float[]>();
		for (int i = 0; i < polygon.size(); i++) {
			float[] a = polygon.get(i);
			float[] b = polygon.get((i + 1) % polygon.size());
			// Multiplying by side flips the sign, so the same loop keeps the points on either side
			// of the line.
			float da = Distance(a) * side;
			float db = Distance(b) * side;
			// Keeps each vertex on the wanted side, including points exactly on the line.
			if (da >= 0) {
				result.add(a);
			}
			if ((da >= 0) != (db >= 0)) {
				// Where an edge crosses the line, t is the fraction along it at which the signed
				// distance reaches zero: da 0.2 and db -0.6 give t 0.25.
				float t = da / (da - db);
				result.add(new float[]{a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t});
			}
		}
		return result;
	}

	private float Distance(float[] v) {
		// Signed distance from the fold line along curlDir, positive on the dir side; valid only
		// while curlDir is set.
		return (v[0] - curlPos.x) * curlDir.x + (v[1] - curlPos.y) * curlDir.y;
	}

	/**
	 * folded 为 true 时顶点按翻页线镜像；纹理坐标按顶点在平放页中的位置
	 */
	private void DrawPolygon(GL10 gl, List<float[]> polygon, int textureId, boolean folded, float shade) {
		if (polygon.size() < 3) {
			return;
		}
		FloatBuffer vertices = NewBuffer(polygon.size() * 2);
		FloatBuffer texcoords = NewBuffer(polygon.size() * 2);
		for (float[] v : polygon) {
			// Texture coordinates come from the unfolded position, so the folded part shows the
			// same area of the page, mirrored.
			float u = (v[0] - rect.left) / rect.width();
			// Maps the rect top to 0 and the bottom to 1, so the bitmap's first row lands at the
			// top of the page.
			float t = (rect.top - v[1]) / (rect.top - rect.bottom);
			// Scaling by texW and texH keeps sampling inside the bitmap's area of the larger
			// power-of-two texture.
			texcoords.put((flipTexture ? 1 - u : u) * texW);
			texcoords.put(t * texH);
			float x = v[0];
			float y = v[1];
			if (folded) {
				float d = Distance(v);
				// Reflects the point across the fold line by subtracting twice its distance along
				// the unit direction.
				x -= 2 * d * curlDir.x;
				y -= 2 * d * curlDir.y;
			}
			// The Tui shift moves vertices only, not texture coordinates.
			vertices.put(x + offsetX);
			vertices.put(y);
		}
		vertices.position(0);
		texcoords.position(0);
		// With the default texture mode the colour multiplies the texture, so 0.92 darkens the
		// back slightly.
		gl.glColor4f(shade, shade, shade, 1f);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texcoords);
		// A triangle fan is enough, because clipping a convex quad by a line leaves a convex
		// polygon.
		gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, polygon.size());
	}

	private static FloatBuffer NewBuffer(int floats) {
		// GL reads these buffers directly, so they must be direct and in native byte order, at 4
		// bytes per float.
		return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
	}

	/**
	 * 正面、背面的位图放进边长为 2 的幂的纹理（背面没有时用正面）
	 */
	private void UploadTextures(GL10 gl) {
		Bitmap front = page.getTexture(ReadPage.SIDE_FRONT);
		Bitmap back = page.getTexture(ReadPage.SIDE_BACK);
		// Without a front bitmap the texture ids are dropped, so onDrawFrame draws nothing.
		if (front == null) {
			textureIds = null;
			return;
		}
		if (textureIds == null) {
			textureIds = new int[2];
			gl.glGenTextures(2, textureIds, 0);
		}
		Bitmap[] sides = {front, back == null ? front : back};
		for (int i = 0; i < 2; i++) {
			Bitmap b = sides[i];
			// Rounds each side up to a power of two: a width of 600 gives highestOneBit(599) =
			// 512, shifted to 1024, while 512 stays 512 because highestOneBit(511) is 256.
			int w = Integer.highestOneBit(Math.max(b.getWidth() - 1, 1)) << 1;
			int h = Integer.highestOneBit(Math.max(b.getHeight() - 1, 1)) << 1;
			// The bitmap is copied into the top-left of the larger one, leaving the rest
			// transparent.
			Bitmap pot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			new Canvas(pot).drawBitmap(b, 0, 0, null);
			// These are overwritten for each side, so after the loop they hold the back bitmap's
			// ratios, which DrawPolygon uses for both textures.
			texW = (float) b.getWidth() / w;
			texH = (float) b.getHeight() / h;
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[i]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, pot, 0);
			// The copy can be freed once texImage2D has uploaded it.
			pot.recycle();
		}
	}
}
