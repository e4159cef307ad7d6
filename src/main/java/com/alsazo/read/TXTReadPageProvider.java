/*
 * Pages a plain-text book by reading raw bytes at file offsets, decoding them with the detected
 * charset and wrapping the text into display lines. BeginReadBook must run first: it restores the
 * saved start offset, detects the charset, records the file length and opens the RandomAccessFile
 * that GetNextContent and ReadPre need, since both fail while it is null. readposbegin and
 * readposend bound the current page in bytes. ReadNext continues from the previous end, ReadPre
 * lays out a page backwards from the current start, and progress, bookmarks and the saved position
 * are all derived from these two offsets. Finished pages go to the inherited Lines field, and
 * outcomes are posted to the callback handler.
 */
package com.alsazo.read;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookMark;
import com.alsazo.entity.BookReadSetting;
import com.alsazo.interfaces.IASKListener;
import com.alsazo.popup.TXTProgressPopUp;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.file.TXTUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class TXTReadPageProvider extends ReadPageProvider {

	private String TXTContent = "";
	/**
	 * Byte offset in the file of the first character of the current page.
	 */
	private Integer readposbegin = 0;
	/**
	 * Byte offset just past the last character consumed by the current page; 0 means it has not
	 * been computed yet, which ReadNext and LogBookLastReadInfo treat specially.
	 */
	private Integer readposend = 0;
	private File txtfile = null;
	private RandomAccessFile raf ;
	private MappedByteBuffer m_mbBuf = null;
	/**
	 * Bytes read per page: lineWordCount * displayLineCount * 3, so a window can hold every cell
	 * even with 3-byte UTF-8 characters; for example 20 * 25 * 3 = 1500 bytes.
	 */
	private Integer pagereadsize = 0;
	/**
	 * Charset used for every decode and for re-encoding prefixes into byte offsets; BeginReadBook
	 * replaces the default.
	 */
	private String chartset = "UTF-8";
	/**
	 * File length in bytes, set once per instance; divisor for progress and bookmark percentages.
	 */
	private long totallength = 0;

	public TXTReadPageProvider(Context context, BookInfo book,
			CommandHelper helper) {
		super(context, book, helper);
	}

	@Override
	public boolean IsAdvanceRead() {
		return false;
	}

	@Override
	public void AdvanceReadNext() {
	}

	/**
	 * The next page starts where the last one ended; when readposend is 0 (after a jump or a
	 * settings change) the page is re-read from readposbegin. readposend is cleared so
	 * GetNextContent recomputes it.
	 */
	@Override
	public Boolean ReadNext() {
		if(readposend > 0)
			readposbegin = readposend;
		readposend = 0;
		return GetNextContent();
	}
	
	/**
	 * Decodes the bytes in [pos, endpos) through its own file handle, so the shared raf position
	 * is untouched; any exception yields "".
	 */
	private String GetSeekWord(Integer pos,Integer endpos){
		String word = "";
		byte[] bufdata = new byte[endpos - pos];
		try {
			File file = new File(bookinfo.getBookPath());
			RandomAccessFile newraf = new RandomAccessFile(file,"r");
			newraf.seek(pos);
			newraf.read(bufdata);
			newraf.close();
			word = new String(bufdata,chartset);
		} catch (Exception e) {}
		return word;
	}
	
	/**
	 * Moves pos one byte at a time (forward when isnext, else backward) while the decoded first
	 * character is a replacement char, ideographic space or BOM (65279), so reading starts on a
	 * character boundary. Example: a 3-byte UTF-8 character at bytes 100 to 102 read from 101
	 * decodes to U+FFFD, so 102 and then 103 are tried. A negative pos returns 0, and an exception
	 * returns pos unchanged.
	 */
	private Integer isvalidchar(Integer pos,Boolean isnext)
	{
		if(pos < 0)
			return 0;
		byte[] bufdata = new byte[100];
		try {
			File file = new File(bookinfo.getBookPath());
			RandomAccessFile newraf = new RandomAccessFile(file,"r");
			newraf.seek(pos);
			newraf.read(bufdata);
			newraf.close();
			String word = new String(bufdata,chartset);
			
			char cc = '\0';
			if(isnext)
				cc = word.substring(0,1).charAt(0);
			else
				cc = word.substring(0,1).charAt(0);
			
			if(cc == '\uFFFD' || cc == '　' || cc == (char)65279)
			{
				Integer realpos = pos - 1;
				if(isnext)
					realpos = pos + 1;
				return isvalidchar(realpos, isnext);
			}else{
				return pos;
			}
		} catch (Exception e) {}
		return pos;
	}
	
	/**
	 * Returns the last meaningful character before pos, skipping replacement chars, ideographic
	 * spaces and BOMs; GetNextContent uses it to tell whether a page opens a new paragraph.
	 */
	private char getprelastchar(int pos)
	{
		String word = "";
		byte[] bufdata = new byte[10];
		try {
			File file = new File(bookinfo.getBookPath());
			RandomAccessFile newraf = new RandomAccessFile(file,"r");
			
			//去以pos位置为结束为10个byte的数据，判断该位置的字节是否是有意义的字节
			//如果遇到非有意义字节，继续
			Integer intbeginpos = pos - 10;
			newraf.seek(isvalidchar(intbeginpos,false));//跳到指定的pos位置
			newraf.read(bufdata);
			newraf.close();
			word = new String(bufdata,chartset);
			
			if(word != null && word.length() > 0 )
			{
				for(int i= word.length();i>0;i--)
				{
					char cc = word.substring(i - 1,i).charAt(0);
					if(cc == '\uFFFD' || cc == '　' || cc == (char)65279 || word.substring(i - 1,i).equalsIgnoreCase("") || word.substring(i - 1,i).equalsIgnoreCase("　"))
					{
						continue;
					}else{
						return cc;
					}
				}
			}
		} catch (Exception e) {}
		
		// Reached only when the scan found no meaningful character; it falls back to the last
		// decoded character.
		word = word.substring(word.length() - 1,word.length());
		char realpreword = word.charAt(0);
		return realpreword;
	}
	
	/**
	 * Lays out one page forward from readposbegin, fills Lines and sets readposend to the byte
	 * offset where the following page starts. It returns false when raf is null, when nothing is
	 * produced or on any exception.
	 */
	public Boolean GetNextContent() {
		Vector<String> templines = new Vector<String>();

		try {
			if (raf != null) {
				
				// Recomputed on each call because line width and line count can change between
				// pages.
				pagereadsize = application.getReadsetting().getLineWordCount()
						* application.getReadsetting().getDisplayLineCount()
						* 3;

				//调整起始点
				readposbegin = isvalidchar(readposbegin, true);
				
				//读取数据
				raf.seek(readposbegin);
				// Near the end of the file read returns fewer bytes than the buffer holds, and the
				// unread tail stays zero.
				byte[] bufdata = new byte[pagereadsize];
				raf.read(bufdata);
				String str = new String(bufdata,chartset);
				
				//记录当前char的position
				Map<Integer, Integer> dict = new HashMap<Integer, Integer>();
				// Maps each character index to the file offset just after that character by
				// re-encoding the prefix; for example, at begin 300 the text "中a" in UTF-8 gives
				// {0:303, 1:304}.
				for(int i = 0;i<str.length();i++){
					try {
						dict.put(i,readposbegin + str.substring(0,i+1).getBytes(chartset).length);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				GetSeekWord(7704,7707);
				
				// Parallel lists: each displayed unit and its end offset in the file, where 0
				// marks inserted indentation that has no bytes in the file.
				List<String> realtext = new ArrayList<String>();
				List<Integer> realpos = new ArrayList<Integer>();
				
				// ASCII punctuation is rendered with full-width equivalents; other ASCII
				// characters, including letters, digits, spaces and '\r', are dropped below.
				Map<String, String> bdmap = new HashMap<String,String>();
				bdmap.put("\"","“");
				bdmap.put("\'","‘");
				bdmap.put(",","，");
				bdmap.put(".","。");
				bdmap.put(":","：");
				bdmap.put(";","；");
				bdmap.put("?","？");
				bdmap.put("!","！");
				bdmap.put("(","（");
				bdmap.put(")","）");
				bdmap.put("<","《");
				bdmap.put(">","》");
				
				int i = 0;
				for(i = 0;i<str.length();i++)
				{
					char newchar = str.charAt(i);
					if(newchar < 128)  //英文字符
					{
						if(newchar == '\n')
						{
							// Each newline is followed by two ideographic spaces, which indent the
							// next paragraph.
							realtext.add("\n");
							realpos.add(dict.get(i));
							
							realtext.add("　");
							realpos.add(0);
							
							realtext.add("　");
							realpos.add(0);
							
						}else{
							//不在替换表中的英文或数字被忽略
							String cc = str.substring(i,i+1);
							if(bdmap.containsKey(cc))  //替换字符
							{
								realtext.add(bdmap.get(cc));
								realpos.add(dict.get(i));
							}
						}
					}else{
						
						// Existing indentation, BOM and undecodable characters are discarded, so
						// only the indentation this method inserts appears.
						if(newchar == '　' || newchar == (char)65279 || newchar == '\uFFFD')
						{
							continue;
						}
						
						//否则就变成中文
						//判断第一个元素是否是段首，如果是  还要缩进两个字符
						if(i == 0)
						{
							// For the page's first character, dict.get(0) - 1 is its last byte; if
							// the file character before it is a newline, the page begins a
							// paragraph and gets the same two-space indent.
							char prelast = getprelastchar(dict.get(i)-1);
							if(prelast == '\n')
							{
								realtext.add("　");
								realpos.add(0);
								
								realtext.add("　");
								realpos.add(0);
							}
						}
						
						String cc = str.substring(i,i+1);
						realtext.add(cc);
						realpos.add(dict.get(i));
					}
				}
				
				//去换行加空格
				String linetempstr = "";
				// Wraps the units into lines until displayLineCount is reached; where the loop
				// breaks decides readposend.
				for(i = 0;i < realtext.size();i++)
				{
					// Tracks the end offset of the last consumed element that has a byte in the
					// file, so after a break it marks where the next page begins.
					if(realpos.get(i) > 0)
						readposend = realpos.get(i);
					
					// A leading newline is dropped so the page does not open with an empty line;
					// the indent that follows it is still kept.
					if(i == 0 && realtext.get(i).equalsIgnoreCase("\n"))
					{
						//第一个字符是换行，跳过
					}else{
						
						// A line holding only whitespace or the bare indent is not added.
						if(realtext.get(i).equalsIgnoreCase("\n"))
						{
							//换行出现
							if(!linetempstr.trim().equalsIgnoreCase("") && !linetempstr.trim().equalsIgnoreCase("　　"))
								templines.add(linetempstr);
							
							linetempstr = "";
							
							//行数够了
							if(templines.size() >= application.getReadsetting().getDisplayLineCount())
								break;
							
							//空行
							if(application.getReadsetting().isDisplayblankline() && templines.size() > 0 && !(templines.get(templines.size()-1).equalsIgnoreCase("")))
								templines.add("");
							
							// The blank separator line is added only after a non-blank line, so
							// separators never repeat, and it also counts toward the page limit.
							if(templines.size() >= application.getReadsetting().getDisplayLineCount())
								break;
						}else{
							//正常截取
							linetempstr += realtext.get(i);
							// Width counts the inserted indentation spaces too, so an indented
							// first line carries two fewer characters of text.
							if(linetempstr.length() >= application.getReadsetting().getLineWordCount())
							{
								templines.add(linetempstr);
								linetempstr = "";
								
								//临界
								if(templines.size() >= application.getReadsetting().getDisplayLineCount())
									break;
							}
						}
					}
				}
				
				//剩余不足一行的文字
				if(templines.size() < application.getReadsetting().getDisplayLineCount())
				{
					// A trailing partial line is kept only while the page still has room.
					if(!linetempstr.trim().equalsIgnoreCase(""))
					{
						templines.add(linetempstr);
					}
				}
				
				if(templines.size() > 0)
				{
					// Lines is unchanged when the page comes out empty, so the previous page stays
					// displayed.
					Lines = templines;
					
					MyLog.e("page_next:", new StringBuilder(String.valueOf(readposbegin)).append("-").append(String.valueOf(readposend)).toString());
					
					return true;
				}else{
					return false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any I/O or decode failure reports no page.
			return false;
		}
		return false;
	}
	
	/**
	 * Prepares the book for reading; GetNextContent and ReadPre fail until this has opened raf.
	 */
	@Override
	public void BeginReadBook() {
		readposbegin = Integer.parseInt(bookinfo.getLastReadPostion());
		
		chartset = TXTUtils.getCharset(bookinfo.getBookPath());
		
		txtfile = new File(bookinfo.getBookPath());
		
		// Set only on first open so percentages stay on one base for this instance.
		if(totallength == 0)
			totallength = txtfile.length();
		
		pagereadsize = application.getReadsetting().getLineWordCount()
				* application.getReadsetting().getDisplayLineCount()
				* 3;
		// Clamps the read size to the bytes remaining after the saved position.
		if(readposbegin + pagereadsize >= txtfile.length()) //读完了
			pagereadsize = (int)(txtfile.length() - readposbegin);
		
		try {
			// If opening fails, raf stays null and later page reads report failure.
			raf = new RandomAccessFile(txtfile, "r");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		
		callback.sendEmptyMessage(10000024);
	}

	/**
	 * Builds the page before the current one by reading the pagereadsize bytes that end at
	 * readposbegin and wrapping them paragraph by paragraph from the bottom. Example: begin 1000
	 * with size 1500 gives -500, which isvalidchar turns into 0, so bytes 0 to 999 are read.
	 */
	@Override
	public void ReadPre() {
		readposend = readposbegin;
		//开始记录一个连续的数据条，然后向前读取
		if(readposend < 0)
			readposend = 0;
		//当前页的行
		Vector<String> templines = new Vector<String>();
		//动态得到每个页面的IO读取尺寸
		pagereadsize = application.getReadsetting().getLineWordCount()
				* application.getReadsetting().getDisplayLineCount()
				* 3;
		
		try {
			if (raf != null) {
			
				//调整readposbegin的起点，需要向前读取
				readposbegin = readposend - pagereadsize;
				
				readposbegin = isvalidchar(readposbegin, true);
				if(readposbegin < 0)
				{
					readposbegin = 0;
					pagereadsize = readposend;
				}else{
					pagereadsize = readposend - readposbegin;
				}
				
				//读取数据
				raf.seek(readposbegin);
				byte[] bufdata = new byte[pagereadsize];
				raf.read(bufdata);
				String str = new String(bufdata,chartset);
				
				//记录当前char的position
				Map<Integer, Integer> dict = new HashMap<Integer, Integer>();
				for(int i = 0;i<str.length();i++){
					try {
						dict.put(i,readposbegin + str.substring(0,i+1).getBytes(chartset).length);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				
				List<String> realtext = new ArrayList<String>();
				List<Integer> realpos = new ArrayList<Integer>();
				
				Map<String, String> bdmap = new HashMap<String,String>();
				bdmap.put("\"","“");
				bdmap.put("\'","‘");
				bdmap.put(",","，");
				bdmap.put(".","。");
				bdmap.put(":","：");
				bdmap.put(";","；");
				bdmap.put("?","？");
				bdmap.put("!","！");
				bdmap.put("(","（");
				bdmap.put(")","）");
				bdmap.put("<","《");
				bdmap.put(">","》");
				
				int i = 0;
				for(i = 0;i<str.length();i++)
				{
					char newchar = str.charAt(i);
					if(newchar < 128)  //英文字符
					{
						if(newchar == '\n')
						{
							realtext.add("\n");
							realpos.add(dict.get(i));
							
							realtext.add("　");
							realpos.add(0);
							
							realtext.add("　");
							realpos.add(0);
							
						}else{
							//不在替换表中的英文或数字被忽略
							String cc = str.substring(i,i+1);
							if(bdmap.containsKey(cc))  //替换字符
							{
								realtext.add(bdmap.get(cc));
								realpos.add(dict.get(i));
							}
						}
					}else{
						
						if(newchar == '　' || newchar == (char)65279 || newchar == '\uFFFD')
						{
							continue;
						}
						
						//否则就变成中文
						String cc = str.substring(i,i+1);
						realtext.add(cc);
						realpos.add(dict.get(i));
					}
				}
				
				// Exclusive end, in realtext, of the paragraph being laid out; it moves back to
				// each newline found.
				Integer endindex = realtext.size();
				
				//去换行加空格
				for(i =  realtext.size() - 1;i>=0;i--)
				{
					// Each newline found from the end starts a paragraph, so its units from i + 1
					// to endindex are re-wrapped and inserted above the lines already collected,
					// with pararowcount keeping their order.
					if(realtext.get(i).equalsIgnoreCase("\n"))
					{
						// When nothing is collected yet, the test reads the last line of the page
						// now in Lines, so Lines must be non-empty here.
						if((templines.size() == 0 && Lines.get(Lines.size()-1).equalsIgnoreCase("")) || (templines.size() > 0 && !templines.get(0).equalsIgnoreCase("")))
						{
							//如果开头是段落空格,前面添加一个换行
							if(application.getReadsetting().isDisplayblankline())
								templines.insertElementAt("",0);
						}
						
						//找到一个段落的开头，重新分行
						String segtempstr = "";
						Integer pararowcount = 0;
						for(int j =i+1;j<endindex;j++)
						{
							segtempstr += realtext.get(j);
							if(segtempstr.length() >= application.getReadsetting().getLineWordCount())
							{
								// A chunk consisting only of the two-space indent is not emitted
								// as a line of its own.
								if(!segtempstr.equalsIgnoreCase("　　"))
								{
									templines.insertElementAt(segtempstr,pararowcount);
									segtempstr = "";
									pararowcount += 1;
								}
							}
						}
						
						if(!segtempstr.equalsIgnoreCase("") && !segtempstr.equalsIgnoreCase("　　"))
						{
							templines.insertElementAt(segtempstr,pararowcount);
						}
						
						if(templines.size() == application.getReadsetting().getDisplayLineCount())
						{
							// Exactly full: the page starts just after this newline, whose realpos
							// entry is its end offset.
							readposbegin = realpos.get(i);
							break;
						}
						else if(templines.size() > application.getReadsetting().getDisplayLineCount())
						{
							// Overflow: the top lines are dropped, and their character count
							// indexes forward from the newline to the last dropped unit. Example:
							// two dropped lines of 20 characters give totalback 40, and
							// realpos.get(i + 40) is the end of the last dropped unit, which is
							// where the first kept character starts.
							int totalback = 0;
							for(int m = 0;m< templines.size() - application.getReadsetting().getDisplayLineCount();m++)
							{
								totalback += templines.get(m).length();
							}
							
							Vector<String> tmplines = new Vector<String>();
							for(int n = templines.size() - application.getReadsetting().getDisplayLineCount();n< templines.size();n++)
							{
								tmplines.add(templines.get(n));
							}
							
							templines = tmplines;
							
							readposbegin = realpos.get(i + totalback);
							break;
						}else{
							// endindex marks the end of the leading partial paragraph for the loop
							// below, and readposbegin keeps the byte offset where the window starts.
							endindex = i;
						}
					}
				}
				
				String segtempstr = "";
				Integer pararowcount = 0;
				// Still short: the text before the first newline in the window, the tail of an
				// earlier paragraph, is wrapped the same way.
				if(templines.size() < application.getReadsetting().getDisplayLineCount())
				{
					//剩余的第一段
					for(i = 0;i<endindex;i++)
					{
						segtempstr += realtext.get(i);
						if(segtempstr.length() >= application.getReadsetting().getLineWordCount())
						{
							templines.insertElementAt(segtempstr,pararowcount);
							segtempstr = "";
							pararowcount += 1;
						}
					}
					
					if(!segtempstr.equalsIgnoreCase(""))
					{
						templines.insertElementAt(segtempstr,pararowcount);
					}
					
					if(templines.size() == application.getReadsetting().getDisplayLineCount())
					{
						
					}else if(templines.size() > application.getReadsetting().getDisplayLineCount()){
						
						int totalback = 0;
						for(int m = 0;m< templines.size() - application.getReadsetting().getDisplayLineCount();m++)
						{
							totalback += templines.get(m).length();
						}
						
						Vector<String> tmplines = new Vector<String>();
						for(int n = templines.size() - application.getReadsetting().getDisplayLineCount();n< templines.size();n++)
						{
							tmplines.add(templines.get(n));
						}
						
						templines = tmplines;
						
						// This chunk starts at index 0, so totalback - 1 is the last dropped unit,
						// and its end offset is the new page start.
						readposbegin = realpos.get(totalback - 1);
						
					}else{
						// Within 100 bytes of the file start and still short, the page is rebuilt
						// forward from offset 0 so the first page comes out full.
						if(templines.size() < application.getReadsetting().getDisplayLineCount() && readposbegin < 100)
						{
							readposbegin = 0;
							readposend = 0;
							isonchangeprepage = false;
							if(GetNextContent())
								callback.sendEmptyMessage(10000054);
							else
								callback.sendEmptyMessage(10000055);
							return;
						}
					}
				}
				
				// The inherited isonchangeprepage flag is cleared before the outcome is posted.
				isonchangeprepage = false;
				if(templines.size() > 0)
				{
					Lines = templines;
					
					callback.sendEmptyMessage(10000054);
					
					MyLog.e("page_pre:", new StringBuilder(String.valueOf(readposbegin)).append("-").append(String.valueOf(readposend)).toString());
				}else{
					callback.sendEmptyMessage(10000055);
				}
				
			}else{
				callback.sendEmptyMessage(10000055);
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.sendEmptyMessage(10000055);
		}
	}

	@Override
	public void OnBookPageDisplay() {
	}

	@Override
	public float GetReadingProgress() {
		// Percentage of bytes consumed, rounded to two decimals: readposend 1234 of 5000 gives
		// 24.68. The last page is forced to exactly 100.
		float f = (readposend * 1.0F * 100) / this.totallength;
		f = (float)Math.round(f * 100) / 100;
		if(readposend == totallength)
			f = 100;
		return f;
	}

	@Override
	public void DrawTopInfo(Canvas canvas, Paint bookpaint) {
		String bookname = "";
		// The title is formatted to fit half the view width and drawn at the side margin, on a
		// baseline derived from the top margin and info font height.
		float drawy = BookReadSetting.GetFontDisplayPoint(bookpaint,
				application.getReadsetting().getTopMargin(),
				application.getReadsetting().getInfoFontHeight());
		bookname = LeDuUtil
				.GetFortmatBookName(
						bookinfo.getBookTitle(),
						Float.valueOf((String.valueOf(width * 1.0 / 2))),
						bookpaint, true);
		//绘制头部信息
		canvas.drawText(bookname, application.getReadsetting().getSideMargin(), drawy,
				bookpaint);
	}

	@Override
	public Boolean ChangeToNext() {
		return null;
	}

	@Override
	public Boolean CheckHasBuy() {
		return true;
	}

	@Override
	public void ShowBuyPopup() {
	}

	/**
	 * Saves the page start rather than its end, so reopening shows the same page; skipped until a
	 * page has been laid out.
	 */
	@Override
	public void LogBookLastReadInfo() {
		if(readposend > 0)
		{
			bookinfo.setLastReadPostion(String.valueOf(readposbegin));
			bookinfo.setLastReadDate(new Date(System.currentTimeMillis()));
			bookinfo.UpdateElement(ctx);
		}
	}

	@Override
	public void MakeBookMark() {
		// Stores the bookmark off the UI thread and posts success or failure from onPostExecute;
		// any exception stores nothing and reports failure.
		new AsyncTask<Object, Object, Boolean>() {
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				if (result)
					callback.sendEmptyMessage(10000050);
				else
					callback.sendEmptyMessage(10000051);
			}

			protected Boolean doInBackground(Object... params) {
				Boolean b = false;
				try {
					BookMark bmark = new BookMark();
					bmark.setBookInfoID(String.valueOf(bookinfo.getObjectid()));
					bmark.setBookID(bookinfo.getBookID());
					bmark.setBookTitle(bookinfo.getBookTitle());
					bmark.setChapterID("");
					bmark.setChapterTitle("");
					// The offset is kept as a percentage of the file length, which JumpToBookMark
					// turns back into bytes.
					bmark.setOffset(String.valueOf(readposbegin * 100.0F / totallength));
					bmark.setOffset_keywords(firsttwolines);
					bmark.setReadDate(LeDuUtil.getDateString(new Date()));
					b = bmark.UpdateElement(ctx);
				} catch (Exception e) {
				}
				return b;
			}
		}.execute();
	}

	@Override
	public void ShowChapterBookMarkList() {
		// Replaces any open progress popup with one showing the current progress, anchored to the
		// decor view; ctx must be an Activity.
		TXTProgressPopUp.HidePopup();
		new TXTProgressPopUp(ctx, callback, String.valueOf(bookinfo
				.getObjectid()), GetReadingProgress());
		TXTProgressPopUp.instance.ShowPopupFormButtom(((Activity) ctx)
				.getWindow().getDecorView());
	}

	@Override
	public void JumpToBookMark(BookMark bmark) {
		try {
			float f = Float.parseFloat(bmark.getOffset());
			// Turns the percentage back into bytes, for example 50.0 of 8000 gives 4000. A value
			// at or past the end backs up 1000 bytes so a page can still be shown.
			readposbegin = (int)(f*totallength/100);
			if(readposbegin >= totallength)
				readposbegin = (int)totallength - 1000;
			// Cleared so that the following ReadNext reads from readposbegin instead of the old
			// page end.
			readposend = 0;
		} catch (Exception e) {
		}
		// Posted even when parsing fails, in which case the position is unchanged.
		callback.sendEmptyMessage(10000053);
	}

	@Override
	public void UpdateBuyStatus(int usermoney, Boolean isbatchbuy) {
	}

	/**
	 * Reloads the settings and lays the current page out again from the same start, so width or
	 * line-count changes take effect.
	 */
	@Override
	public void UpdateCurrentLines() {
		application.getReadsetting().UpdateSetting(ctx);
		readposend = 0;
		GetNextContent();
	}

	@Override
	public void GetThirdProviderBookChapters(String bookid, IASKListener listener) {
		
	}

	@Override
	public Object GetCurrentDisplay() {
		return null;
	}

	/**
	 * A next page exists until the consumed end reaches the file length.
	 */
	@Override
	public Boolean CheckHasNextPage() {
		if(readposend < totallength)
			return true;
		else
			return false;
	}

	@Override
	public Boolean CheckGetNextPageWhenNextpageNotPrepare() {
		return false;
	}
	
}
