/*
 * Builds the view for a "v4.bookliststyle3" index item: a header row with tag image, name and an
 * optional "more" link, then a grid of books and one featured book below it. The item is cast to
 * BooksInfo. All tag books but the last go to an ImageBookAdapter grid, and the last one fills the
 * single-book panel. Header taps run MoreOP through CommandHelper, while a tap on the featured
 * book posts a Message to the caller's Handler. With fewer than four tag books, or none, null is
 * returned instead of a view, so the caller must cope with a missing view.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.sc.ImageBookAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.entity.sc.BooksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.List;

public class BookListStyle3Handler implements IHandleIndexData{

	@Override
	public String HandlerName() {
		return "v4.bookliststyle3";
	}

	@Override
	public View HandleIndexData(final Context ctx, final CommandHelper helper, LayoutInflater inflater,
								IIndexDataItem dataitem, final Handler callback) {
		long startTime= System.currentTimeMillis();

		View view = inflater.inflate(R.layout.part_sc_booklist_style3, null);
		long l= System.currentTimeMillis() - startTime;
		ImageLoader mImageLoader = new ImageLoader(ctx, true);
		final BooksInfo item = (BooksInfo)dataitem;

		LinearLayout top = (LinearLayout) view.findViewById(R.id.sc_top);
		ImageView topimg = (ImageView) view.findViewById(R.id.sc_topimg);
		TextView toptext=(TextView)view.findViewById(R.id.sc_toptext);
		TextView topmore=(TextView)view.findViewById(R.id.sc_topmore);

		// An empty tag image leaves the header icon as the layout defines it; a non-empty one is
		// loaded into topimg by ImageLoader.
		if(!item.getTagImage().equalsIgnoreCase("")){
			mImageLoader.loadImage(item.getTagImage(), topimg);
		}
		// An empty tag name hides the whole header row, including the icon and the more link, not
		// just the text.
		if(item.getTagName().equalsIgnoreCase("")){
            top.setVisibility(View.GONE);
        }else{
            toptext.setText(item.getTagName());
        }
		if(item.getMoreOP()!=null){
			topmore.setText(item.getMoreOP().getRecomText());
			topmore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					helper.HandleOp(item.getMoreOP());
				}
			});
		}else{
			topmore.setVisibility(View.GONE);
		}

		// Four is the minimum: with n books the grid gets n-1 (at least three) and the last goes
		// to the panel; e.g. 5 books puts indexes 0 to 3 in the grid and index 4 in the panel.
		if(item.getTagBooks()!=null&&item.getTagBooks().size()>=4){
			// subList returns a view backed by the original list, not a copy, so the adapter sees
			// the same elements the item holds.
			List<TagBooksInfo> gridBooks =  item.getTagBooks().subList(0, item.getTagBooks().size()-1);
			final TagBooksInfo oneBook = item.getTagBooks().get(item.getTagBooks().size()-1);

			GridView booklist = (GridView)view.findViewById(R.id.booklist);
			ImageBookAdapter mListAdapter = new ImageBookAdapter(ctx, callback);
			mListAdapter.SetBookList(gridBooks);
			booklist.setAdapter(mListAdapter);

			LinearLayout rl_onebook = (LinearLayout) view.findViewById(R.id.bookstyle3_onebook);
			TextView onebook_name = (TextView) view.findViewById(R.id.bookstyle3_onebook_name);
			TextView onebook_info = (TextView) view.findViewById(R.id.bookstyle3_onebook_info);
			TextView onebook_intro = (TextView) view.findViewById(R.id.bookstyle3_onebook_intro);

			onebook_name.setText(oneBook.getBookTitle());
			// The info line joins writer, class name and end status with slashes, e.g. writer "W",
			// class "C", status "S" gives "W/C/S".
			onebook_info.setText(oneBook.getBookWriter()+"/"+oneBook.getClassName()+"/"+oneBook.getEndStatus());
			// The intro is parsed as HTML, so markup in it renders as formatting rather than as
			// literal tags.
			onebook_intro.setText(Html.fromHtml(oneBook.getBookIntro()));

			rl_onebook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Message msg = new Message();
                    // The tapped book travels as msg.obj under this what code; what happens next
                    // is up to whoever owns callback.
                    msg.what = 10000015;
                    msg.obj = oneBook;
                    callback.sendMessage(msg);
                }
            });

		}else{
			// Returning null instead of the inflated view means nothing is shown for this item.
			view = null;
		}
		return view;
	}

}
