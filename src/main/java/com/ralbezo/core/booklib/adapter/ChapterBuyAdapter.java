/*
 * Shows chapter batch-purchase options in a grid, one cell per ChapterPriceList entry with its
 * name, struck-through original price, current price and optional discount. Before the grid draws,
 * the caller sets the list, the currency name appended to prices and the selected option. getView
 * gives the selected cell a yellow border and every other cell a gray one.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.ChapterPriceList;
import com.ralbezo.core.booklib.utility.StringUtils;

import java.util.List;

/**
 * 分批购买章节
 *
 */
public class ChapterBuyAdapter extends BaseAdapter {
	private Context ctx;
	private Handler handler;
	private LayoutInflater inflater;

	/**
	 * Must be set before the grid asks for a count, since getCount reads its size directly.
	 */
	private List<ChapterPriceList> list = null;
	/**
	 * Appended to each price, so a price of "100" with a goldname of "G" displays as "100G".
	 */
	private String goldname = "";
	/**
	 * A 1-based option number held as a string; it must parse as an integer before rows are drawn,
	 * because getView converts it for every cell.
	 */
	private String selectedoption = "";
	private CommandHelper helper = null;
	private CustumApplication application = null;
	
	public ChapterBuyAdapter(Context context,Handler callback) {
		ctx = context;
		handler = callback;
		helper = new CommandHelper(ctx,callback);
		application =(CustumApplication) ctx.getApplicationContext();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public List<ChapterPriceList> getList() {
		return list;
	}

	public void setList(List<ChapterPriceList> list) {
		this.list = list;
	}
	
	public String getGoldname() {
		return goldname;
	}

	public void setGoldname(String goldname) {
		this.goldname = goldname;
	}

	public String getSelectedoption() {
		return selectedoption;
	}

	public void setSelectedoption(String selectedoption) {
		this.selectedoption = selectedoption;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.griditem_chapterbuylist,null);
	        holder = new ViewHolder();  
	        holder.batch = (FrameLayout) convertView.findViewById(R.id.batch);
	        holder.batch_text = (TextView) convertView.findViewById(R.id.batch_text);
	        holder.originprice_text = (TextView) convertView.findViewById(R.id.originprice_text);
	        holder.chapterprice_text = (TextView) convertView.findViewById(R.id.chapterprice_text);
	        holder.discount_text = (TextView) convertView.findViewById(R.id.discount_text);
	       
	        convertView.setTag(holder);  
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        ChapterPriceList info = list.get(position);
        // Positions are 0-based, so selectedoption "2" highlights the cell at position 1. Every
        // other cell is explicitly set to gray, because recycled views may still carry the yellow
        // border.
        if(position == (Integer.parseInt(selectedoption) -1)){
        	holder.batch.setBackgroundResource(R.drawable.border_yellow_radius);
        }else{
        	holder.batch.setBackgroundResource(R.drawable.border_gray_radius);
        }
    
        //章节期数
        if(StringUtils.isNotNull(info.getPriceName())){
        	holder.batch_text.setText(info.getPriceName());
        }
        //原价
		if(StringUtils.isNotNull(info.getOriginPrice())){
			holder.originprice_text.setText(info.getOriginPrice() + goldname);
			// setFlags replaces all paint flags, including anti-aliasing, so the next line turns
			// anti-aliasing back on for the struck-through original price.
			holder.originprice_text.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.originprice_text.getPaint().setAntiAlias(true);
		}
		//价格
		if(StringUtils.isNotNull(info.getChapterPrice())){
			holder.chapterprice_text.setText(info.getChapterPrice() + goldname);
		}
		//折扣
		if(StringUtils.isNotNull(info.getDiscount())){
			holder.discount_text.setVisibility(View.VISIBLE);
			holder.discount_text.setText(info.getDiscount());
		}else
			holder.discount_text.setVisibility(View.GONE);
		
        return convertView;
	}
	
	private class ViewHolder {
		TextView batch_text;
		TextView originprice_text;
		TextView chapterprice_text;
		TextView discount_text;
		FrameLayout batch;
	}
}
