/*
 * Serves reading pages for books fetched through AkBookService, keeping the current chapter and a
 * prefetched following chapter as wrapped line vectors. BeginReadBook and JumpToBookMark bind the
 * service if needed, fetch a chapter body on a worker thread, then post to the handler so chapter,
 * Lines and the prefetch state change only on the handler's thread, and report to callback with a
 * numeric message code. AdvanceReadNext fills nextchapter and nextlines in the background, and
 * ChangeToNext swaps them in and starts the following prefetch. ReadPre fetches backwards and
 * keeps the chapter it leaves as the next one. A chapter must already be loaded before prefetching
 * or stepping back does anything.
 */
package com.alsazo.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import cn.dzbook.sdk.AkBookInfo;
import cn.dzbook.sdk.AkBookService;
import cn.dzbook.sdk.AkChapterInfo;
import cn.dzbook.sdk.AkListenerCall;

import com.alsazo.activity.ChapterListBookMarkActivity;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.ActionResult;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookMark;
import com.alsazo.entity.BookReadSetting;
import com.alsazo.entity.Chapter;
import com.alsazo.interfaces.IASKListener;
import com.alsazo.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.webservice.BookDataService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/** 
 * 科科代理商提供类 
 */
public class KKReadPageProvider extends ReadPageProvider {

	/**
	 * Null until BeginReadBook, JumpToBookMark or GetThirdProviderBookChapters creates and binds
	 * it. Each of those creates a new instance in place of the old one, and prefetch and ReadPre
	 * return early while it is null.
	 */
	AkBookService bookService;

	public KKReadPageProvider(Context context, BookInfo binfo, CommandHelper mhelper) {
		super(context, binfo, mhelper);
	}

	// for kk
	AkBookInfo mDocCur = null;
	/**
	 * Chapter whose wrapped lines are in Lines. It stays null until the first fetch succeeds, and
	 * it is only reassigned on the handler thread or in ChangeToNext.
	 */
	private Chapter chapter;
	/**
	 * Prefetched chapter paired with nextlines. Jumping to a bookmark clears it, AdvanceReadNext
	 * fills it, and ReadPre fills it with the chapter being left.
	 */
	private Chapter nextchapter;
	/**
	 * ChangeToNext sets this to null after using it, so a new vector must be assigned before the
	 * next swap.
	 */
	private Vector<String> nextlines = new Vector<String>();

	/**
	 * Built with no Looper argument, so it posts to the thread that constructed the provider. The
	 * SDK callbacks use it to apply fetched chapters there.
	 */
	Handler handler = new Handler();

	/**
	 * Saves a bookmark for the current chapter in the background. The offset is always "0", and
	 * the position within the chapter is kept only through firsttwolines. A missing chapter, a
	 * failed save or a thrown exception all send 10000051, and a successful save sends 10000050.
	 */
	@Override
	public void MakeBookMark() {
		if (chapter == null) {
			callback.sendEmptyMessage(10000051);
			return;
		}

		// Captured before the task starts, so a chapter change during the save does not change
		// which chapter is bookmarked.
		final Chapter bmchapter = chapter;

		new AsyncTask<Object, Object, Boolean>() {
			@Override
			protected void onPostExecute(Boolean b) {
				super.onPostExecute(b);
				if (b) {
					callback.sendEmptyMessage(10000050);
				} else
					callback.sendEmptyMessage(10000051);
			}

			@Override
			protected Boolean doInBackground(Object... params) {
				Boolean success = false;
				try {

					BookMark bm = new BookMark();
					bm.setBookInfoID(String.valueOf(bookinfo.getObjectid()));
					bm.setBookID(bookinfo.getBookID());
					bm.setBookTitle(bookinfo.getBookTitle());
					bm.setChapterID(bmchapter.getChapterID());
					bm.setChapterTitle(bmchapter.getChapterTitle());
					bm.setOffset("0");
					bm.setOffset_keywords(firsttwolines);
					bm.setReadDate(LeDuUtil.getDateString(new Date()));

					success = bm.UpdateElement(ctx);
				} catch (Exception e) {
					success = false;
				}

				return success;

			}
		}.execute();

	}

	@Override
	public void ShowChapterBookMarkList() {
		// ctx must be an Activity, or the cast below throws ClassCastException. The result comes
		// back to that activity under request code 10000072.
		Intent intent = new Intent(ctx, ChapterListBookMarkActivity.class);
		intent.putExtra("BookID", bookinfo.getBookID());
		((Activity) ctx).startActivityForResult(intent, 10000072);
	}

	/**
	 * Loads the bookmark's chapter with bookBodyGet mode 1. An existing service is used directly;
	 * otherwise one is bound first, and the fetch starts only when binding completes with status
	 * 1. A non-1 bind status or a bind failure sends nothing. A fetch failure, a non-1 status or
	 * empty content sends 10000052.
	 */
	@Override
	public void JumpToBookMark(BookMark bm) {
		final String chapterid = bm.getChapterID();
		if (bookService != null) {
			// bookBodyGet runs on a separate thread, not on the caller's thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					bookService.bookBodyGet(bookinfo.getBookID(), chapterid, 1, new AkListenerCall() {
						@Override
						public void onFail(int flag, String err) {
							callback.sendEmptyMessage(10000052);
						}

						@Override
						public void onComplete(int flag, int status, Object obj) {
							if (1 == status) {
								final AkBookInfo result = (AkBookInfo) obj;
								if (result != null && !TextUtils.isEmpty(result.cContent)
										&& bookService != null) {

									// Chapter state is replaced only inside the posted runnable,
									// keeping all reads and writes of chapter and Lines on the
									// handler thread.
									handler.post(new Runnable() {
										// 注意：此处的各种功能需要放到主线程中进行
										@Override
										public void run() {
											bookinfo.setBookTitle(result.bookName);
											chapter = new Chapter();
											chapter.setChapterTitle(result.cName);
											chapter.setChapterID(result.cId);
											chapter.setChapterContent(LeDuUtil
													.GetFormatTXTContent(result.cContent));

											Lines = GetContentLines(chapter.getChapterContent(),
													application.getReadsetting()
															.getLineWordCount());
											// Any prefetched chapter followed the old position, so
											// it is dropped before a new prefetch starts.
											nextchapter = null;
											// 预加载章节内容
											int mAction = 2;
											if (bookService != null) {
												bookService.bookBodyPrepare(result.bookId,
														result.cId, mAction);
												// 预先拉取下一章内容
												AdvanceReadNext();
												callback.sendEmptyMessage(10000053);
												return;
											}
										}
									});
									// This return skips the failure message, because the success
									// message is sent later from the posted runnable.
									return;
								}
							}
							callback.sendEmptyMessage(10000052);
						}
					});
				}
			}).start();

		} else {
			bookService = new AkBookService(ctx);
			bookService.bind(new AkListenerCall() {
				@Override
				public void onFail(int flag, String err) {
				}

				@Override
				public void onComplete(int flag, int status, Object obj) {
					// Only status 1 starts the fetch; any other status ends the jump silently.
					if (1 == status) {
						new Thread(new Runnable() {
							@Override
							public void run() {
								bookService.bookBodyGet(bookinfo.getBookID(), chapterid, 1,
										new AkListenerCall() {
											@Override
											public void onFail(int flag, String err) {
												callback.sendEmptyMessage(10000052);
											}

											@Override
											public void onComplete(int flag, int status, Object obj) {
												if (1 == status) {
													final AkBookInfo result = (AkBookInfo) obj;

													if (result != null
															&& !TextUtils
																	.isEmpty(result.cContent)
															&& bookService != null) {

														handler.post(new Runnable() {
															// 注意：此处的各种功能需要放到主线程中进行
															@Override
															public void run() {

																bookinfo.setBookTitle(result.bookName);
																chapter = new Chapter();
																chapter.setChapterTitle(result.cName);
																chapter.setChapterID(result.cId);
																chapter.setChapterContent(LeDuUtil
																		.GetFormatTXTContent(result.cContent));

																Lines = GetContentLines(
																		chapter.getChapterContent(),
																		application.getReadsetting()
																				.getLineWordCount());

																nextchapter = null;

																// 预加载章节内容
																int mAction = 2;
																if (bookService != null) {
																	bookService
																			.bookBodyPrepare(
																					result.bookId,
																					result.cId,
																					mAction);

																	// 预先拉取下一章内容
																	AdvanceReadNext();
																	callback.sendEmptyMessage(10000053);
																	return;
																}
															}
														});
														return;
													}
												}
												callback.sendEmptyMessage(10000052);
											}
										});

							}
						}).start();
					}
				}
			});

		}

	}

	@Override
	public Object GetCurrentDisplay() {
		// Always null; pages here come from Lines rather than a display object.
		return null;
	}

	@Override
	public Boolean CheckGetNextPageWhenNextpageNotPrepare() {
		Boolean b = false;

		if (!NetStatus.isNetworkAvailable(ctx)) {
			noNextType = NoNextTypeEnum.OnLineNull;
			return false;
		}

		if (noNextType != NoNextTypeEnum.BusyGetNext && noNextType != NoNextTypeEnum.OnLineOver) {
			noNextType = NoNextTypeEnum.BusyGetNext;

			AdvanceReadNext();
		}

		return b;
	}

	@Override
	public void BeginReadBook() {
		bookService = new AkBookService(ctx);
		bookService.bind(new AkListenerCall() {
			@Override
			public void onFail(int flag, String err) {

			}

			@Override
			public void onComplete(int flag, int status, Object obj) {
				if (1 == status) {
					String cid = null;
					// A stored id of "" or "0" is passed to bookBodyGet as null instead of as an
					// id. getLastReadChapterID must not return null here.
					if (bookinfo.getLastReadChapterID().equalsIgnoreCase("")
							|| bookinfo.getLastReadChapterID().equalsIgnoreCase("0")) {
						cid = null;
					} else {
						cid = bookinfo.getLastReadChapterID();
					}

					// Effectively final copy so the anonymous Runnable can capture it.
					final String cid2 = cid;

					new Thread(new Runnable() {
						@Override
						public void run() {
							bookService.bookBodyGet(bookinfo.getBookID(), cid2, 1,
									new AkListenerCall() {
										@Override
										public void onFail(int flag, String err) {
											callback.sendEmptyMessage(10000025);
										}

										@Override
										public void onComplete(int flag, int status, Object obj) {
											if (1 == status) {
												final AkBookInfo result = (AkBookInfo) obj;

												if (result != null
														&& !TextUtils.isEmpty(result.cContent)
														&& bookService != null) {

													handler.post(new Runnable() {
														// 注意：此处的各种功能需要放到主线程中进行
														@Override
														public void run() {

															bookinfo.setBookTitle(result.bookName);

															chapter = new Chapter();
															chapter.setChapterTitle(result.cName);
															chapter.setChapterID(result.cId);
															chapter.setChapterContent(LeDuUtil
																	.GetFormatTXTContent(result.cContent));

															Lines = GetContentLines(
																	chapter.getChapterContent(),
																	application.getReadsetting()
																			.getLineWordCount());

															// 预加载章节内容
															int mAction = 2;
															if (bookService != null) {
																bookService.bookBodyPrepare(
																		result.bookId, result.cId,
																		mAction);
																// 预先拉取下一章内容
																AdvanceReadNext();
																callback.sendEmptyMessage(10000024);
															}
														}
													});
													return;
												}
											}
											callback.sendEmptyMessage(10000025);
										}
									});

						}
					}).start();
				}
			}
		});
	}

	@Override
	public void AdvanceReadNext() {

		if (bookService == null || chapter == null) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Captured so the reply can be checked against the chapter that was current when
				// the request was made.
				final Chapter base = chapter;
				bookService.bookBodyGet(bookinfo.getBookID(), base.getChapterID(), 2,
						new AkListenerCall() {
							@Override
							public void onComplete(int flag, int status, Object obj) {
								if (1 == status) {
									final AkBookInfo result = (AkBookInfo) obj;

									if (result != null && !TextUtils.isEmpty(result.cContent)
											&& bookService != null) {
										handler.post(new Runnable() {
											@Override
											public void run() {
												bookinfo.setBookTitle(result.bookName);

												// If a jump, ReadPre or ChangeToNext replaced the
												// chapter while the request was pending, the result
												// is discarded, so nextchapter never follows the
												// wrong chapter. The book title above is still
												// updated in that case.
												if (chapter != base) {
													return;
												}

												final Chapter nChapter = new Chapter();

												nChapter.setChapterTitle(result.cName);
												nChapter.setChapterID(result.cId);

												nChapter.setChapterContent(LeDuUtil
														.GetFormatTXTContent(result.cContent));

												nextlines = GetContentLines(
														nChapter.getChapterContent(),
														application.getReadsetting()
																.getLineWordCount());

												nextchapter = nChapter;

												// 预加载章节内容
												int mAction = 2;
												if (bookService != null) {
													bookService.bookBodyPrepare(result.bookId,
															result.cId, mAction);
													isnextchapterready = true;
												}
											}
										});
									}
								}
							}

							@Override
							public void onFail(int flag, String err) {
								isnextchapterready = false;
							}
						});
			}
		}).start();
	}

	@Override
	public boolean IsAdvanceRead() {
		return true;
	}

	@Override
	public Boolean ReadNext() {

		return false;
	}

	@Override
	public Boolean CheckHasNextPage() {
		Boolean b = false;

		if (!NetStatus.isNetworkAvailable(ctx)) {
			noNextType = NoNextTypeEnum.OnLineNull;
			return false;
		}

		if (noNextType != NoNextTypeEnum.BusyGetNext && noNextType != NoNextTypeEnum.OnLineOver) {
			noNextType = NoNextTypeEnum.BusyGetNext;

			AdvanceReadNext();
		}

		return b;
	}

	@Override
	public void ReadPre() {
		if (bookService == null || chapter == null) {
			return;
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				if (bookService.catelogIsFirst(bookinfo.getBookID(), chapter.getChapterID())) {
					isonchangeprepage = false;
					callback.sendEmptyMessage(10000058);

				} else {

					bookService.bookBodyGet(bookinfo.getBookID(), chapter.getChapterID(), 3,
							new AkListenerCall() {
								@Override
								public void onComplete(int flag, int status, Object obj) {
									if (1 == status) {
										final AkBookInfo result = (AkBookInfo) obj;

										if (result != null && !TextUtils.isEmpty(result.cContent)
												&& bookService != null) {
											handler.post(new Runnable() {
												@Override
												public void run() {

													bookinfo.setBookTitle(result.bookName);

													Chapter oldChapter = chapter;
													Vector<String> oldlines = Lines;

													chapter = new Chapter();

													chapter.setChapterID(result.cId);

													chapter.setChapterTitle(result.cName);
													chapter.setChapterContent(LeDuUtil
															.GetFormatTXTContent(result.cContent));

													Lines = GetContentLines(
															chapter.getChapterContent(),
															application.getReadsetting()
																	.getLineWordCount());

													nextchapter = oldChapter;
													nextlines = oldlines;
													isnextchapterready = true;

													// 预加载章节内容
													int mAction = 2;
													if (bookService != null) {
														bookService.bookBodyPrepare(result.bookId,
																result.cId, mAction);
														isonchangeprepage = false;
														callback.sendEmptyMessage(10000054);
													}
												}
											});
											return;
										}
									}
									// Reached on a non-1 status, a null result or empty content;
									// isonchangeprepage is cleared here as on the other exits.
									isonchangeprepage = false;
									callback.sendEmptyMessage(10000055);
								}

								@Override
								public void onFail(int flag, String err) {
									isonchangeprepage = false;
									callback.sendEmptyMessage(10000055);
								}
							});
				}

			}
		}).start();

	}

	@Override
	public float GetReadingProgress() {
		// Share of lines up to PageEndLine, rounded to two decimals. For example, 37 of 120 lines
		// gives 3700 / 120 = 30.8333, then Math.round(3083.33) = 3083 and 3083 / 100 = 30.83.
		float progress = (PageEndLine * 100) * 1.0f / Lines.size();
		progress = Math.round(progress * 100) / 100f;
		if (PageEndLine == Lines.size()) {
			progress = 100;
		}

		return progress;
	}

	@Override
	public Boolean ChangeToNext() {
		if (nextchapter != null && nextlines != null) {
			chapter = nextchapter;
			Lines = nextlines;

			nextchapter = null;
			nextlines = null;
			// Starts the prefetch for the chapter after the one just swapped in.
			AdvanceReadNext();
		}

		return true;
	}

	@Override
	public void DrawTopInfo(Canvas canvas, Paint topp) {
		// Baseline for both titles, derived from the top margin and the info font height.
		float drawy = BookReadSetting.GetFontDisplayPoint(topp,
				application.getReadsetting().getTopMargin(), application.getReadsetting()
						.getInfoFontHeight());
		// Book title is drawn at the side margin and shortened by GetFortmatBookName to fit half
		// the view width, passed as a float through a string conversion.
		canvas.drawText(LeDuUtil.GetFortmatBookName(bookinfo.getBookTitle(),
				Float.valueOf(String.valueOf(width.intValue() * 1.0 / 2)), topp,

				true), application.getReadsetting().getSideMargin(), drawy, topp);

		if (chapter != null) {
			float cwidth = topp.measureText(chapter.getChapterTitle());
			// Right-aligns the chapter title by subtracting its measured width. For example, width
			// 720, margin 20 and text width 150 give x = 550.
			canvas.drawText(chapter.getChapterTitle(), width.intValue()
					- application.getReadsetting().getSideMargin() - cwidth, drawy, topp);
		}
	}

	@Override
	public void UpdateCurrentLines() {
	}

	@Override
	public Boolean CheckHasBuy() {
		return true;
	}

	@Override
	public void ShowBuyPopup() {
	}

	@Override
	public void UpdateBuyStatus(int usermoney, Boolean isbatchbuy) {
	}

	@Override
	public void LogBookLastReadInfo() {
		if (chapter != null) {
			bookinfo.setLastReadChapterID(chapter.getChapterID());
			bookinfo.setLastReadDate(new Date(System.currentTimeMillis()));
			bookinfo.UpdateElement(ctx);
		}
	}

	@Override
	public void GetThirdProviderBookChapters(String bookid, final IASKListener listener) {
		bookService = new AkBookService(ctx);
		bookService.bind(new AkListenerCall() {
			@Override
			public void onFail(int flag, String err) {
				listener.OnError(0, "书籍服务打开错误");
			}

			@Override
			public void onComplete(int flag, int status, Object obj) {
				if (1 == status) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {

								AkChapterInfo[] chapters = AkBookService.chapterListGet(ctx,
										bookinfo.getBookID(), 1);
								List<Chapter> list = new ArrayList<Chapter>();
								if (chapters != null) {
									// This loop variable hides the chapter field inside the loop,
									// so the field is not touched here.
									for (AkChapterInfo chapter : chapters) {
										Chapter c = new Chapter();
										c.setBookid(bookinfo.getBookID());
										c.setChapterID(chapter.chapterId);
										c.setChapterTitle(chapter.chapterName);
										// 0为免费 其余为收费
										if (chapter.payStatus == 0) {
											c.setVip(false);
										} else {
											c.setVip(true);
										}

										list.add(c);

									}
									listener.OnComplete(0, 1, list);
								} else {
									listener.OnError(0, "书籍章节列表获取错误");
								}
							} catch (Exception e) {
								listener.OnError(0, "书籍章节列表获取错误");
							}

						}
					}).start();
				}
			}
		});

	}

	@Override
	public void OnBookPageDisplay() {
		if (chapter == null
				|| chapter.getChapterContent().equalsIgnoreCase("")
				|| chapter.getChapterContent().equalsIgnoreCase("未知")) {
			return;
		}

		// 统计书籍阅读(阅读定位信息)
		try {
			AsyncTask<Object, Object, ActionResult> r = new AsyncTask<Object, Object, ActionResult>() {
				@Override
				protected ActionResult doInBackground(Object... params) {
					return BookDataService.ReportBookChapterRead(ctx, bookinfo.getBookType(),
							bookinfo.getBookID(), chapter.getChapterID());
				}
			};
			r.execute();
		} catch (Exception e) {
		}

	}
}
