/*
 * Binds one BookListStyle1 module to a layout with five fixed book slots. The first slot is large,
 * with a cover, name, intro and a writer·class·word-count line; the other four are small, with a
 * cover, name and writer. findView looks up all the views, and setViewData then uses them, so it
 * must run after findView. setViewData sizes every cover and slot from the screen width, fills the
 * slots from the module's book list, attaches click listeners that open the book page through
 * CommandHelper, hides the divider for the last module and shows a more button when the module has
 * a recommendation text.
 */
package com.ralbezo.core.booklib.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.Interface.TypeInterface;
import com.ralbezo.core.booklib.bean.BookInfo;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.type.BookListStyle1;
import com.ralbezo.core.booklib.utility.DisplayUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.GlideUtils;
import com.ralbezo.core.booklib.utility.StringUtility;

import java.util.ArrayList;
import java.util.List;

public class BookListStyle1ViewHolder extends BaseViewHolder<BookListStyle1> {

	private TextView mTextView_title;
	private RelativeLayout item_book1;
	private LinearLayout item_book2;
	private LinearLayout item_book3;
	private LinearLayout item_book4;
	private LinearLayout item_book5;
	private ImageView item_bookcover1;
	private ImageView item_bookcover2;
	private ImageView item_bookcover3;
	private ImageView item_bookcover4;
	private ImageView item_bookcover5;
	private TextView item_bookname1;
	private TextView item_bookname2;
	private TextView item_bookname3;
	private TextView item_bookname4;
	private TextView item_bookname5;
	private TextView item_bookintro1;
	private TextView item_text1;
	private TextView item_text2;
	private TextView item_text3;
	private TextView item_text4;
	private TextView item_text5;
	private View viewline_booklisty1;
	private TextView liststyle1_more;
	/**
	 * Set once in the constructor; setViewData compares position with models to decide whether
	 * this is the last module.
	 */
	private int position;
	private List<TypeInterface> models;
	private CommandHelper helper=null;
	/**
	 * Replaced by the module's data on every bind. The click listeners read this field when they
	 * are tapped, not when they are created.
	 */
	private  List<BookInfo> booklist=new ArrayList<>();
	public BookListStyle1ViewHolder(View itemView,List<TypeInterface> models,int position) {
		super(itemView);
		this.models=models;
		this.position=position;
	}

	@Override
	public void findView() {
		mTextView_title = (TextView) getViewById(R.id.itembookliststyle_title);
		item_book1 = (RelativeLayout) getViewById(R.id.item_book1);
		item_book2 = (LinearLayout) getViewById(R.id.item_book2);
		item_book3 = (LinearLayout) getViewById(R.id.item_book3);
		item_book4 = (LinearLayout) getViewById(R.id.item_book4);
		item_book5 = (LinearLayout) getViewById(R.id.item_book5);
		item_bookcover1 = (ImageView) getViewById(R.id.item_bookcover1);
		item_bookcover2 = (ImageView) getViewById(R.id.item_bookcover2);
		item_bookcover3 = (ImageView) getViewById(R.id.item_bookcover3);
		item_bookcover4 = (ImageView) getViewById(R.id.item_bookcover4);
		item_bookcover5 = (ImageView) getViewById(R.id.item_bookcover5);
		item_bookname1 = (TextView) getViewById(R.id.item_bookname1);
		item_bookname2 = (TextView) getViewById(R.id.item_bookname2);
		item_bookname3 = (TextView) getViewById(R.id.item_bookname3);
		item_bookname4 = (TextView) getViewById(R.id.item_bookname4);
		item_bookname5 = (TextView) getViewById(R.id.item_bookname5);
		item_bookintro1 = (TextView) getViewById(R.id.item_bookintro1);
		item_text1 = (TextView) getViewById(R.id.item_text1);
		item_text2 = (TextView) getViewById(R.id.item_text2);
		item_text3 = (TextView) getViewById(R.id.item_text3);
		item_text4 = (TextView) getViewById(R.id.item_text4);
		item_text5 = (TextView) getViewById(R.id.item_text5);
		viewline_booklisty1 = getViewById(R.id.viewline_booklisty1);
		liststyle1_more = (TextView) getViewById(R.id.liststyle1_more);
	}

	@Override
	public void setViewData(final BookListStyle1 model, Context context) {
		// A new helper is made on each bind from the context passed in, so navigation uses that
		// context.
		helper=new CommandHelper(context,null);
		booklist=model.getInfo().getModuledata();
		mTextView_title.setText(model.getInfo().getModulename());
		CustumApplication application=(CustumApplication) context.getApplicationContext();

		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_bookcover1.getLayoutParams();
		// Cover sizes are scaled from a 720-pixel-wide design of 150 by 200. On a 1080-pixel
		// screen: 1080*150/720 = 225 wide and 1080*200/720 = 300 high. The multiplication comes
		// before the division, so the integer result is truncated only once.
		layoutParams.width=(application.getScreen().width()*150/720);
		layoutParams.height= application.getScreen().width()*200/720;
		item_bookcover1.setLayoutParams(layoutParams);

		LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) item_bookcover2.getLayoutParams();
		layoutParams2.width=application.getScreen().width()*150/720;
		layoutParams2.height= application.getScreen().width()*200/720;
		item_bookcover2.setLayoutParams(layoutParams2);

		LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) item_bookcover3.getLayoutParams();
		layoutParams3.width=application.getScreen().width()*150/720;
		layoutParams3.height= application.getScreen().width()*200/720;
		item_bookcover3.setLayoutParams(layoutParams3);

		LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) item_bookcover4.getLayoutParams();
		layoutParams4.width=application.getScreen().width()*150/720;
		layoutParams4.height= application.getScreen().width()*200/720;
		item_bookcover4.setLayoutParams(layoutParams4);

		LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) item_bookcover5.getLayoutParams();
		layoutParams5.width=application.getScreen().width()*150/720;
		layoutParams5.height= application.getScreen().width()*200/720;
		item_bookcover5.setLayoutParams(layoutParams5);

		LinearLayout.LayoutParams layoutParams6 = (LinearLayout.LayoutParams) item_book1.getLayoutParams();
		// The first slot's row is given the same height as its cover.
		layoutParams6.height= application.getScreen().width()*200/720;
		item_book1.setLayoutParams(layoutParams6);

		LinearLayout.LayoutParams layoutParams7 = (LinearLayout.LayoutParams) item_book2.getLayoutParams();
		// Each small slot is given the same width as its cover.
		layoutParams7.width=application.getScreen().width()*150/720;
		item_book2.setLayoutParams(layoutParams7);

		LinearLayout.LayoutParams layoutParams8 = (LinearLayout.LayoutParams) item_book3.getLayoutParams();
		layoutParams8.width=application.getScreen().width()*150/720;
		// What is left of the screen width, after 30 dp and the four small slots, is split into
		// three equal gaps placed before slots 3, 4 and 5. For example, on a 1080-pixel screen
		// where dip2px returns 90, the gap is (1080 - 90 - 4*225)/3 = 30 pixels.
		layoutParams8.leftMargin=(application.getScreen().width()-DisplayUtility.dip2px(context,30)-application.getScreen().width()*150/720*4)/3;
		item_book3.setLayoutParams(layoutParams8);

		LinearLayout.LayoutParams layoutParams9 = (LinearLayout.LayoutParams) item_book4.getLayoutParams();
		layoutParams9.width=application.getScreen().width()*150/720;
		layoutParams9.leftMargin=(application.getScreen().width()-DisplayUtility.dip2px(context,30)-application.getScreen().width()*150/720*4)/3;
		item_book4.setLayoutParams(layoutParams9);

		LinearLayout.LayoutParams layoutParams10 = (LinearLayout.LayoutParams) item_book5.getLayoutParams();
		layoutParams10.width=application.getScreen().width()*150/720;
		layoutParams10.leftMargin=(application.getScreen().width()-DisplayUtility.dip2px(context,30)-application.getScreen().width()*150/720*4)/3;
		item_book5.setLayoutParams(layoutParams10);


		if(booklist!=null && booklist.size()>0){
			// Each slot is filled by a fixed index from 0 to 4, one book at a time. If there are
			// fewer than five books, the index error stops filling at the first missing one, and
			// the slots after it keep the empty text set here.
			item_bookname2.setText("");
			item_bookname3.setText("");
			item_bookname4.setText("");
			item_bookname5.setText("");
			item_text2.setText("");
			item_text3.setText("");
			item_text4.setText("");
			item_text5.setText("");
			try {
				GlideUtils.loadradius(booklist.get(0).getBookimage(),item_bookcover1,5);
				item_bookname1.setText(booklist.get(0).getBookname());
				item_bookintro1.setText(booklist.get(0).getBookintro());
				// The line for the first book joins the writer, class and word count with "·" and
				// puts 万字 after the count, so a wordcnt of 12 ends in "12万字".
				item_text1.setText(booklist.get(0).getWritername()+"·"+booklist.get(0).getClassname()+"·"+booklist.get(0).getWordcnt()+"万字");
				GlideUtils.loadradius(booklist.get(1).getBookimage(),item_bookcover2,5);
				item_bookname2.setText(booklist.get(1).getBookname());
				item_text2.setText(booklist.get(1).getWritername());
				GlideUtils.loadradius(booklist.get(2).getBookimage(),item_bookcover3,5);
				item_bookname3.setText(booklist.get(2).getBookname());
				item_text3.setText(booklist.get(2).getWritername());
				GlideUtils.loadradius(booklist.get(3).getBookimage(),item_bookcover4,5);
				item_bookname4.setText(booklist.get(3).getBookname());
				item_text4.setText(booklist.get(3).getWritername());
				GlideUtils.loadradius(booklist.get(4).getBookimage(),item_bookcover5,5);
				item_bookname5.setText(booklist.get(4).getBookname());
				item_text5.setText(booklist.get(4).getWritername());
			}catch (Exception e){
				e.printStackTrace();
			}

			// Each listener reads booklist by its fixed index at click time, and a tap on a slot
			// with no book is ignored. They are only attached when the list is non-empty.
			item_book1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (FastClickUtility.isFastDoubleClick()) {
						return;
					}
					// Slot 1 has no size check because this branch only runs when there is at
					// least one book. Each tap sends a "bookpage" op with the parameter "bookid="
					// followed by that book's id.
					helper.HandleOp(new BookShelfTopRecom("bookpage", "bookid="+booklist.get(0).getBookid()));
				}
			});
			item_book2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Slots 2 to 5 check that the list holds at least their slot number of books
					// before they read that index.
					if (FastClickUtility.isFastDoubleClick() || booklist.size()<2) {
						return;
					}
					helper.HandleOp(new BookShelfTopRecom("bookpage", "bookid="+booklist.get(1).getBookid()));
				}
			});
			item_book3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (FastClickUtility.isFastDoubleClick() || booklist.size()<3) {
						return;
					}
					helper.HandleOp(new BookShelfTopRecom("bookpage", "bookid="+booklist.get(2).getBookid()));
				}
			});
			item_book4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (FastClickUtility.isFastDoubleClick() || booklist.size()<4) {
						return;
					}
					helper.HandleOp(new BookShelfTopRecom("bookpage", "bookid="+booklist.get(3).getBookid()));
				}
			});
			item_book5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (FastClickUtility.isFastDoubleClick() || booklist.size()<5) {
						return;
					}
					helper.HandleOp(new BookShelfTopRecom("bookpage", "bookid="+booklist.get(4).getBookid()));
				}
			});
		}

		// With four modules, only the holder at position 3 hides its divider.
		if (position==models.size()-1) {
			viewline_booklisty1.setVisibility(View.GONE);
		}

		// 更多按钮是否显示
		if (model.getInfo().getMorerecom()!=null && StringUtility.isNotNull(model.getInfo().getMorerecom().getRecomText())) {
			liststyle1_more.setText(model.getInfo().getMorerecom().getRecomText());
			liststyle1_more.setVisibility(View.VISIBLE);

			// Unlike the book slots, which build a new bookpage op, this listener passes the
			// module's own recommendation object to HandleOp.
			liststyle1_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (FastClickUtility.isFastDoubleClick()) {
						return;
					}
					helper.HandleOp(model.getInfo().getMorerecom());
				}
			});

		} else {
			liststyle1_more.setVisibility(View.GONE);
		}

	}


}
