/*
 * Renders QuanInfo cards coloured from each entry's colour string, with a status badge chosen from
 * getQuanStatus. Tapping a card either shows a toast, for status values 1 through 99, or opens
 * QuanInfoActivity with the entry's id passed as the "quanid" extra. Cached ViewHolders are
 * reused, so each bind resets the badge and the left info text.
 */
package com.alsazo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.activity.QuanInfoActivity;
import com.alsazo.entity.QuanInfo;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ishugui.R;

import java.util.ArrayList;
import java.util.List;

public class QuanListAdapter extends BaseAdapter {
	private Context ctx;
	private Handler handler;
	/**
	 * Starts as an empty list, so getCount is 0 before SetQuanList is called. SetQuanList may
	 * replace it with null, which getCount also treats as 0.
	 */
	private List<QuanInfo> quanList = new ArrayList<QuanInfo>();
	private LayoutInflater inflater;

	public QuanListAdapter(Context c, Handler hander)
	{
		this.ctx = c;
		this.handler = hander;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void SetQuanList(List<QuanInfo> list)
	{
		this.quanList = list; 
	}
	
	public List<QuanInfo> GetQuanList()
	{
		return this.quanList; 
	}
	
	@Override
	public int getCount() {
		return quanList == null ? 0 :quanList.size();
	}

	@Override
	public Object getItem(int position) {
		return quanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
 	      ViewHolder holder = null;   
		  if(convertView == null)
		  {
			  convertView = inflater.inflate(R.layout.listitem_quan, null);
			  holder = new ViewHolder();
			  holder.flag = (ImageView) convertView.findViewById(R.id.quanitem_flag);
			  holder.top = (ImageView) convertView.findViewById(R.id.quanitem_top);
			  holder.quantype = (TextView) convertView.findViewById(R.id.quanitem_quan_name);
			  holder.quanmoney = (TextView) convertView.findViewById(R.id.quanitem_quan_num);
			  holder.quanunit = (TextView) convertView.findViewById(R.id.quanitem_quan_unit);
			  holder.quaninfoleft = (TextView)convertView.findViewById(R.id.quanitem_info_left);
			  holder.quantime = (TextView) convertView.findViewById(R.id.quanitem_info_right);
			  holder.quanintro = (TextView) convertView.findViewById(R.id.quanitem_main_mid_text1);
			  holder.quancondition = (TextView) convertView.findViewById(R.id.quanitem_main_mid_text2);
			  convertView.setTag(holder);
		  }else
		  {
			  holder = (ViewHolder) convertView.getTag();
		  }
		  
		  // A null list or a null entry makes getView return null instead of a row.
		  if(quanList == null)
		  {
			  return null;
		  }
		  final QuanInfo info = quanList.get(position);
		  if(info == null)
		{
			return null;
		}
		// The colour string is parsed by Color.parseColor, which accepts forms such as #RRGGBB.
		// The same colour is applied to the top band and to three of the texts.
		holder.top.setBackgroundColor(Color.parseColor(info.getQuanColor()));
		holder.quantype.setText(info.getQuanType());
		holder.quantype.setTextColor(Color.parseColor(info.getQuanColor()));
		holder.quanmoney.setText(String.valueOf(info.getQuanMoney()));
		holder.quanmoney.setTextColor(Color.parseColor(info.getQuanColor()));
		holder.quanunit.setText(info.getQuanUnit());
		holder.quanunit.setTextColor(Color.parseColor(info.getQuanColor()));
		// Cleared on each bind so a recycled row shows no leftover text.
		holder.quaninfoleft.setText("");
		holder.quantime.setText(info.getQuanTime());
		holder.quanintro.setText(info.getQuanIntro());
		holder.quancondition.setText(info.getQuanCondition());
		// The badge is hidden by default and shown only for statuses 1, 99 and 100. The status
		// text defaults to the used message, and only 99 swaps in the expired message.
		holder.flag.setVisibility(View.GONE);
		String statusstr = "书币券已使用";
		switch (info.getQuanStatus()) {
		case 1:
			holder.flag.setBackgroundResource(R.drawable.quan_used);
			holder.flag.setVisibility(View.VISIBLE);
			break;
		case 99:
			holder.flag.setBackgroundResource(R.drawable.quan_outdate);
			statusstr = "书币券已过期,下次可得抓紧点:)";
			holder.flag.setVisibility(View.VISIBLE);
			break;
		case 100:
			holder.flag.setBackgroundResource(R.drawable.quan_neardate);
			holder.flag.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		} 
		// Copied into a final local so the click listener can capture it.
		final String status = statusstr;
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//显示的书币券已使用或是已过期
				if(info.getQuanStatus() > 0 && info.getQuanStatus() < 100)
				{
					// Statuses 1 to 99 show the status text as a toast; 100, 0 and negative values
					// open the detail page, so a status-100 card with the near-date badge still
					// opens.
					CustomToAst.ShowToast(ctx, status);
				}
				else
				{
					Intent intent = new Intent(ctx,QuanInfoActivity.class);
					// The numeric id is converted to a String for the extra.
					intent.putExtra("quanid", String.valueOf(info.getQuanID()));
					ctx.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	  
	/**
	 * Holds the cached child views of one card, kept as the row's tag.
	 */
	public class ViewHolder
	{
		private ImageView top;
		public TextView quantype;
		public TextView quanmoney;
		public TextView quanunit;
		public TextView quaninfoleft;
		public TextView quantime;
		public TextView quanintro;
		public TextView quancondition;
		private ImageView flag;
	}

}
