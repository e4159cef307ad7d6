/*
 * Shows a long-press sheet for a bookshelf entry with cover, title and an intro line that depends
 * on the book type. The constructor stores the book and the caller's handler, registers the static
 * instance and runs the init steps. InitPopupData uses a bundled icon and the last-read date for
 * type 1, and a loaded cover with the intro for any other type. Cancel dismisses through
 * HidePopup. Delete sends the book to the handler under code 10000018 without closing the sheet.
 */
package com.alsazo.popup;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.base.BasePopUp;
import com.alsazo.entity.BookInfo;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

/**
 * 书架书籍长按弹窗
 */
public class BookShelfBookLongClickPopUp extends BasePopUp {

	private ImageView img;
	private TextView title;
	private TextView intro;
	private LinearLayout info;
	private LinearLayout cancel;
	private LinearLayout delete;
	private LinearLayout chapterlist;
	public static BookShelfBookLongClickPopUp instance = null;
	private Handler handler;
	private BookInfo bookInfo;

	public BookShelfBookLongClickPopUp(Context context, Handler callback,
			BookInfo bInfo) {
		super(context);
		super.Init();
		this.ctx = context;
		this.inflater = LayoutInflater.from(this.ctx);
		this.handler = callback;
		this.bookInfo = bInfo;
		this.popupview = this.inflater.inflate(
				R.layout.popup_bookshelf_booklongclick, null);
		this.setContentView(this.popupview);
		BookShelfBookLongClickPopUp.instance = this;
		// 初始化界面属性
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setBackgroundDrawable(this.ctx.getResources().getDrawable(
				R.color.transparent_background));
		this.setOutsideTouchable(true);// 点击外部消失
		this.setTouchable(true); // 设置可以点击
		this.setFocusable(true);// 设置可获得焦点
		this.setAnimationStyle(R.style.popup_anim);

		this.InitUI();
		this.InitData();
		this.InitListener();
	}

	public void InitPopupUI() {
		this.chapterlist = (LinearLayout) this.popupview
				.findViewById(R.id.bookinfo_chapterlist);
		this.info = (LinearLayout) this.popupview
				.findViewById(R.id.bookinfo_info);
		this.delete = (LinearLayout) this.popupview
				.findViewById(R.id.bookinfo_delete);
		this.cancel = (LinearLayout) this.popupview
				.findViewById(R.id.bookinfo_cancel);
		this.img = (ImageView) this.popupview.findViewById(R.id.bookinfo_img);
		this.title = (TextView) this.popupview.findViewById(R.id.bookinfo_title);
		this.intro = (TextView) this.popupview.findViewById(R.id.bookinfo_intro);

		// Info and chapter list start hidden, and neither branch of InitPopupData makes them
		// visible, so they stay hidden for every book type.
		this.info.setVisibility(View.GONE);
		this.chapterlist.setVisibility(View.GONE);
	}

	public void InitPopupData() {
		// With a null bookInfo the title, intro and image keep their layout defaults, and delete
		// later sends a null obj.
		if (this.bookInfo != null) {
			this.title.setText(this.bookInfo.getBookTitle());
			switch (this.bookInfo.getBookType()) {
			// Type 1 gets the bundled local-text icon and the formatted last-read date; every
			// other type value falls to default.
			case 1:// 本地txt
				this.chapterlist.setVisibility(View.GONE);
				this.info.setVisibility(View.GONE);
				this.img.setBackgroundResource(R.drawable.bookshelf_localtxt);
				this.intro.setText("最后阅读时间："
						+ LeDuUtil
								.getDateString(this.bookInfo.getLastReadDate()));
				break;
			default:
				// A fresh ImageLoader is created on each call and loads getBookImg into the cover
				// view.
				ImageLoader loader = new ImageLoader(this.ctx, true);
				loader.loadImage(this.bookInfo.getBookImg(), this.img);
				this.intro.setText(this.bookInfo.getBookIntro());
				break;
			}
		}
	}

	public void InitPopupListener() {
		this.cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BookShelfBookLongClickPopUp.HidePopup();
			}
		});
		this.delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The whole BookInfo goes to the caller in msg.obj; this listener neither removes
				// the book nor closes the sheet.
				Message msg = new Message();
				msg.what = 10000018;
				msg.obj = bookInfo;
				handler.sendMessage(msg);
			}
		});
	}

	public BasePopUp GetInstance() {
		return BookShelfBookLongClickPopUp.instance;
	}

	public void ClearInstance() {
		BookShelfBookLongClickPopUp.instance = null;
	}

	public void HideCurrentPopup() {
		BookShelfBookLongClickPopUp.HidePopup();
	}

	/**
	 * Acts only when an instance exists and is showing, then clears the reference; any exception
	 * from dismiss is caught and ignored.
	 */
	public static void HidePopup() {
		try {
			if (BookShelfBookLongClickPopUp.instance != null
					&& BookShelfBookLongClickPopUp.instance.isShowing()) {
				BookShelfBookLongClickPopUp.instance.dismiss();
				BookShelfBookLongClickPopUp.instance = null;
			}
		} catch (Exception e) {
		}
	}
}
