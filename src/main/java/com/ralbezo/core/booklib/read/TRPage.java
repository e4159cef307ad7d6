/*
 * Holds one laid-out page: its begin and end positions and the lines to draw. It only stores
 * values, and nothing ties begin, end and lines together.
 */
package com.ralbezo.core.booklib.read;

import java.util.List;

/**
 * 一页的内容：起止位置（章节内字符偏移）和显示的行
 */
public class TRPage {
	private long begin;
	private long end;
	private List<String> lines;

	public long getBegin() {
		return begin;
	}

	public void setBegin(long begin) {
		this.begin = begin;
	}

	public long getEnd() {
		return end;
	}

	public void setEnd(long end) {
		this.end = end;
	}

	public List<String> getLines() {
		return lines;
	}

	public void setLines(List<String> lines) {
		this.lines = lines;
	}
}
