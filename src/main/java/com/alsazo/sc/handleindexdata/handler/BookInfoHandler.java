/*
 * Renders one book's info card from a LinkListItem: cover image, name, a list of its links and a
 * row of coloured labels built from the comma-separated intro. A third-party badge appears when
 * the booktype parameter in the extra data is 2000 or more. Rows in the link list get the callback
 * Handler through GrayTextAdapter, and the CommandHelper is not used here. Input that is not a
 * LinkListItem returns null, but an item without links still gets a card.
 */
package com.alsazo.sc.handleindexdata.handler;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alsazo.adapter.sc.GrayTextAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookInfoHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "bookinfo";
	}

	@Override
	public View HandleIndexData(Context ctx,
			final CommandHelper helper,
			LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
		if (!(dataitem instanceof LinkListItem)) {
			return null;
		}

		LinkListItem item = (LinkListItem) dataitem;

		long start=System.currentTimeMillis();
		View view = inflater.inflate(R.layout.part_sc_part_bookinfo, null);
		long span=System.currentTimeMillis()-start;
		MyLog.e("watch6",HandlerName()+":"+String.valueOf(span));
		ImageView img = (ImageView) view.findViewById(R.id.bookinfo_img);
		// An exception while reading the badge parameters is swallowed, so the rest of the card is
		// still built and the badge keeps whatever visibility it had at that point.
		try {
			ImageView bookflag = (ImageView) view.findViewById(R.id.bookinfo_flag);
			bookflag.setVisibility(View.GONE);
			HashMap<String, String> extpara = LeDuUtil.GetPara(item.getTagPlusData(), "&");
			// When booktype is missing the fallback 2 applies, which is below 2000, so the badge
			// stays hidden.
			Integer mBookType = LeDuUtil.GetParaValue(extpara, "booktype", 2);
			// book types from 2000 up are third-party books
			if (mBookType >= 2000) {
				bookflag.setVisibility(View.VISIBLE);
				bookflag.setBackgroundResource(R.drawable.book_flag_dsf);
			}
		} catch (Exception e) {

		}
		TextView bookname = (TextView) view.findViewById(R.id.bookinfo_bookname);
		ListView lv = (ListView) view.findViewById(R.id.listview);
		LinearLayout tags = (LinearLayout) view.findViewById(R.id.bookinfo_tags);

		// The cover is loaded only for a non-empty image URL.
		if (!item.getTagImage().equalsIgnoreCase("")) {
			ImageLoader loader = new ImageLoader(ctx,true);
			loader.loadImage(item.getTagImage(), img);
		}
		bookname.setText(item.getTagName());
		// Without links the ListView gets no adapter and shows nothing.
		if (item.getTagLinks() != null && item.getTagLinks().size() > 0) {
			GrayTextAdapter adapter = new GrayTextAdapter(ctx,callback);
			adapter.SetLinkList(item.getTagLinks());
			lv.setAdapter(adapter);
		}

		if (!item.getTagIntro().equalsIgnoreCase("")) {
			// An intro of "A,B,C,D" gives four labels, and split drops trailing empty pieces, so
			// "A,B," gives only two.
			String[] tagsstring = item.getTagIntro().split(",");
			List<TextView> tagslist = new ArrayList<TextView>();
			// tagindex counts the labels built so far and drives the one-time shuffle, the left
			// margin and the colour slot.
			Integer tagindex = 0;
			Integer[] tagbg = new Integer[3];
			tagbg[0] = R.drawable.drawable_btn_tag_4dd0e1;
			tagbg[1] = R.drawable.drawable_btn_tag_fb6545;
			tagbg[2] = R.drawable.drawable_btn_tag_ffc107;

			for (String tagstring : tagsstring) {
				TextView tag = new TextView(ctx);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				// The colours are shuffled once, on the first pass, so the first three labels get
				// distinct colours. From the fourth label on, the label falls back to the first
				// colour of that shuffle.
				if (tagindex == 0) {
					tagbg = LeDuUtil.RandomSort(tagbg);
				}
				// Every label after the first gets a 5 dp left margin, so neighbouring labels
				// never touch.
				if (tagindex > 0) {
					lp.leftMargin = LeDuUtil.Dp2Px(ctx, 5.0F);
				}
				tag.setLayoutParams(lp);
				tag.setText(tagstring);
				tag.setTextColor(Color.parseColor("#ffffff"));
				tag.setTextSize(12);
				// Padding order is left, top, right, bottom: 10, 2, 10, 2 dp.
				tag.setPadding(LeDuUtil.Dp2Px(ctx, 10.0F),LeDuUtil.Dp2Px(ctx, 2.0F),LeDuUtil.Dp2Px(ctx, 10.0F), LeDuUtil.Dp2Px(ctx, 2.0F));
				tag.setGravity(Gravity.CENTER);

				// With a shuffled order of [x, y, z], labels 0, 1 and 2 get x, y and z, and labels
				// 3 and 4 get x again.
				Integer tagbgres = tagbg[0];
				if (tagindex < tagbg.length) {
					tagbgres = tagbg[tagindex];
				}

				tag.setBackgroundResource(tagbgres);
				tagslist.add(tag);
				tagindex++;
			}

			// Labels are attached to the tags row only after all of them are built, in intro
			// order.
			for (TextView textview : tagslist) {
				tags.addView(textview);
			}

		}
		return view;
	}

}
