/*
 * Splits a chapter's text into pages of wrapped lines, measuring each character with the given
 * Paint against a visible width and stopping at a line count. InitChapterInfo must run first: it
 * sets the paint, width and line count and replaces the text with its display form, whose length
 * bounds the cursor. All stepping shares the single position field, which next, pre, preLine,
 * getNextLines and getPreLines move; the page methods set it, gather lines and read it back as the
 * page's begin or end.
 */
package com.ralbezo.core.booklib.read;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;

import com.ralbezo.core.booklib.entity.book.BookChapter;
import com.ralbezo.core.booklib.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取章节工具类
 * 
 */

public class BookChapterUtil {
	private BookChapter mchapterinfo = null;
	private float mvisiblewidth;

	private Paint mdisplaypaint;
	private Integer mlinecount;
	private Context mContext;
	public int chapterLen = 0;

	private int position = 0;

	char[] chars = null;

	public void InitChapterInfo(Context context,BookChapter chapterinfo, Paint displaypaint,
			float visiblewidth, Integer linecount) {
		Log.e("InitChapterInfo", "InitChapterInfoStart===="
				+ System.currentTimeMillis());

		this.mContext = context;
		this.mdisplaypaint = displaypaint;
		this.mvisiblewidth = visiblewidth;
		this.mlinecount = linecount;
		mchapterinfo = chapterinfo;

		Log.e("InitChapterInfo", "setChapterContentStart===="
				+ System.currentTimeMillis());

		//处理章节内容
		String chaptercontent = StringUtils.GetDisplayTXTContent(context,chapterinfo.getChapterContent(),true);
		chapterinfo.setChapterContent(chaptercontent);
		chapterLen =chapterinfo.getChapterContent().length();

		Log.e("InitChapterInfo", "setChapterContentEnd===="
				+ System.currentTimeMillis());
	}

	public void UpdateChapterInfo( float visiblewidth, Integer linecount) {
		this.mvisiblewidth = visiblewidth;
		this.mlinecount = linecount;
	}

	public Integer getMlinecount() {
		return mlinecount;
	}

	public void setMlinecount(Integer mlinecount) {
		this.mlinecount = mlinecount;
	}

	public Integer getChapterLen() {
		return chapterLen;
	}

	public void setChapterLen(Integer len) {
		this.chapterLen = len;
	}

	/**
	 * With islook true, this reads the next character without moving. It returns -1 at or past
	 * chapterLen and clamps position there.
	 */
	public int next(boolean islook) {
		// Example: with chapterLen 5 and position 4, position becomes 5 and -1 is returned; with
		// islook the position stays at 5 rather than moving back.
		position++;

		if (position >= this.chapterLen) {
			position = this.chapterLen;
			return -1;
		}
		int cur = current();

		if (islook) {
			position--;
		}

		return cur;
	}

	/**
	 * 获取当前位置的内容
	 */
	public char current() {
		char ch = 0;
		try {
			// Copies the whole text into a new array on each read; an index outside it is logged
			// and the character 0 is returned.
			chars = mchapterinfo.getChapterContent().toCharArray();
			ch = chars[position];
		} catch (Exception e) {
			Log.e("read", position + "");
		}
		return ch;
	}

	/**
	 * Walks back from position collecting one paragraph in reading order and leaves position on
	 * its line break, also stepping over a \r before it. For ab\ncd at position 5 it returns cd
	 * with position 2; at position 0 it returns null.
	 */
	public char[] preLine() {
		String line = "";
		if (position > 0) {
			while (position >= 0) {
				int next = pre(false);
				if (next == -1) {
					break;
				}
				char ch = (char) next;
				if (("" + ch).equals("\n")) {
					char ch1 = (char) pre(true);
					if (("" + ch1).equals("\r")) {
						pre(false);
					}
					break;
				} else {
					line = ch + line;
				}
			}
			return line.toCharArray();
		} else {
			return null;
		}
	}


	/**
	 * 上一个位置
	 */
	public int pre(boolean islook) {
		position--;
		if (position < 0) {
			position = 0;
			return -1;
		}
		int cur = current();

		if (islook) {
			position++;
		}

		return cur;
	}

	public Integer getPosition() {
		return position;
	}

	public void setPosition(Integer p) {
		position = p;
	}

	/**
	 * 获取当前页
	 */
	public TRPage getCurrentPage(int begin) {
		// Starts one before begin because getNextLines advances before reading, so the first
		// character laid out is at begin.
		setPosition(begin - 1);
		TRPage currentPage = new TRPage();
		currentPage.setBegin(begin);
		currentPage
				.setLines(getNextLines());
		currentPage.setEnd(getPosition());
		return currentPage;
	}

	/**
	 * 获取下一页
	 */
	public TRPage getNextPage(int end) {
		TRPage nextPage;
		// An end of 0 is taken as the chapter start, so the page begins at 0 rather than 1.
		if (end == 0) {
			nextPage = getCurrentPage(end);
		} else {

			setPosition(end);
			nextPage = new TRPage();
			nextPage.setBegin(end + 1);
			nextPage
					.setLines(getNextLines());
			Log.e("end", getPosition() + "");
			nextPage.setEnd(getPosition());
		}
		return nextPage;
	}

	/**
	 * 获取最后一页
	 */
	public TRPage getLastPage(int length) {
		setPosition(length);
		TRPage lastPage = new TRPage();
		lastPage.setEnd(length);

		lastPage.setLines(getPreLines());
		lastPage.setBegin(getPosition());
		return lastPage;
	}

	/**
	 * 获取上一页
	 */
	public TRPage getPrePage(int begin) {
		setPosition(begin);
		TRPage prePage = new TRPage();
		prePage.setEnd(begin - 1);
		Log.e("end", getPosition() - 1 + "");
		prePage.setLines(getPreLines());
		Log.e("begin", getPosition() + "");
		prePage.setBegin(getPosition());
		return prePage;
	}



	public List<String> getNextLines() {
		String preColStr = "";
		float width = 0;
		List<String> lineslist = new ArrayList<String>();
		while (next(true) != -1) {
			char ch = (char) next(false);
			float length = 0;
			// A \r followed by \n, or a lone \n, ends a paragraph; empty paragraphs add nothing
			// because only a non-empty preColStr is flushed.
			if (("" + ch).equals("\r")
					&& ("" + (char) next(true)).equals("\n")
					|| ("" + ch).equals("\n")) {
				if (!("" + ch).equals("\n")) {
					next(false);

				}
				if (!preColStr.isEmpty()) {
					lineslist.add(preColStr);
					//是否显示空行
					if(Config.getInstance().isDisplayblankline()){
						lineslist.add("");
					}
					preColStr = "";
					width = 0;
					if (lineslist.size() >= mlinecount) {
						break;
					}
				}
			} else {
				length = mdisplaypaint.measureText("" + ch);
				width += length;
				// Example: visible width 100 and characters 30 wide give 90 after three; the
				// fourth makes 120, so the three go out as a line and the fourth starts the next
				// one with width 30.
				if (width > mvisiblewidth) {
					width = length;
					lineslist.add(preColStr);
					preColStr = "" + ch;
				} else {
					preColStr += ch;
				}
			}
			if (lineslist.size()==mlinecount) {
				if(!preColStr.isEmpty()){
				// The character that began an unfinished line is given back, so the next page
				// starts with it.
				setPosition(getPosition() - 1);
				}
				break;
			}
		}
		if (!preColStr.isEmpty() && (lineslist.size() < mlinecount)) {
			lineslist.add(preColStr);
		}
		return lineslist;
	}

	public List<String> getPreLines() {
		String preStr = "";

		List<String> lines = new ArrayList<String>();
		char[] par = preLine();
		float width = 0;
		while (par != null) {
			List<String> lineslist = new ArrayList<String>();
			for (int i = 0; i < par.length; i++) {
				char ch = par[i];
				float length = 0;
				length = mdisplaypaint.measureText("" + ch);
				width += length;
				if (width > mvisiblewidth) {
					width = length;
					lineslist.add(preStr);
					preStr = "" + ch;
				} else {
					preStr += ch;
				}
			}
			if (!preStr.isEmpty()) {

				lineslist.add(preStr);
				preStr = "";
			}
			if (lineslist.size() > 0) {
				lines.addAll(0, lineslist);
				// The blank goes in front of the paragraph here, since paragraphs arrive last
				// first and are prepended.
				if(Config.getInstance().isDisplayblankline())
					lines.add(0, "");
			}
			if (lines.size() >= mlinecount) {
				break;
			}
			width = 0;
			preStr = "";
			par = preLine();
		}
		List<String> resultLineList = new ArrayList<String>();
		int num = 0;
		// Keeps the last mlinecount lines and sums the lengths of the earlier ones dropped; with 7
		// lines and a count of 5, the first two, say 10 and 12 characters, give num 22.
		for (int i = lines.size() - 1; i >= 0; i--) {
			if (resultLineList.size() < mlinecount) {
				resultLineList.add(0, lines.get(i));
			} else {
				num += lines.get(i).length();
			}
		}
		if (num > 0) {
			if (getPosition() > 0) {
				// Moves position past the dropped text so the page begin lands on the first kept
				// line, adding 2 when position is above 0.
				setPosition(getPosition() + num + 2);
			} else {
				setPosition(getPosition() + num);
			}
		}
		return resultLineList;
	}

}
