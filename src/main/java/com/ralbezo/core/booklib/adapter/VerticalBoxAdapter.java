/*
 * Binds a vertical list of links, each row showing two texts with optional colours. SetLinkList
 * stores the links, turning null into an empty list, and it must be called before getCount, which
 * reads the list directly. TagPlusData is fixed at construction and sets the background and
 * divider colours of every row. Each link's own colour string sets the text colours of its row.
 * Both strings are parsed again on each getView call.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;
import com.ralbezo.core.booklib.interfaces.ILinkListAdapter;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 竖着
 *
 */
public class VerticalBoxAdapter extends BaseAdapter implements ILinkListAdapter {
	private Context ctx = null;
	private List<TagLinksInfo> linkinfos = null;
	private String TagPlusData = "";
	
	private LayoutInflater inflater 	= null;
	
	public VerticalBoxAdapter(Context context,String TagPlusData) {
		ctx = context;
		this.TagPlusData = TagPlusData;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void SetLinkList(List<TagLinksInfo> infos) {
		// Null becomes an empty list, so getCount and getView have a list to read once this has
		// run.
		if(infos==null)linkinfos = new ArrayList<TagLinksInfo>();
		else linkinfos = infos;
	}

	@Override
	public List<TagLinksInfo> GetLinkList() {
		return linkinfos==null?new ArrayList<TagLinksInfo>():linkinfos;
	}

	
	@Override
	public int getCount() {
		return linkinfos.size();
	}

	@Override
	public Object getItem(int position) {
		return linkinfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 实例化缓存用类
	 */
	private class ViewHolder{
		LinearLayout ll_payrecordslist;
		View vewline01;			
		TextView accounttitle;
		TextView accountintro;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.griditem_verticalbox, null);
			holder = new ViewHolder();
			
			holder.ll_payrecordslist = (LinearLayout) convertView.findViewById(R.id.payrecordslist_ll);
			holder.vewline01 = convertView.findViewById(R.id.payrecordslist_viewline01);
			
			holder.accounttitle = (TextView) convertView.findViewById(R.id.payrecordslist_account_title);
			holder.accountintro = (TextView) convertView.findViewById(R.id.payrecordslist_account_intro);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		// A missing bgcolor or splitcolor leaves that colour as it is. A present one must hold a
		// value Color.parseColor accepts, or binding throws.
		if(StringUtils.isNotNull(TagPlusData)){
			// The string is split into named values using "&" as the separator; a key absent from
			// it yields the given default of "".
			HashMap<String, String> paras=LeDuUtil.GetPara(TagPlusData, "&");
			String bgcolor = LeDuUtil.GetParaValue(paras, "bgcolor", "");
			String splitcolor = LeDuUtil.GetParaValue(paras, "splitcolor", "");
					
			if(StringUtils.isNotNull(bgcolor))holder.ll_payrecordslist.setBackgroundColor(Color.parseColor(bgcolor));
			if(StringUtils.isNotNull(splitcolor))holder.vewline01.setBackgroundColor(Color.parseColor(splitcolor));
		}
		
		
		// The title view is filled from getLinkIntro and the intro view from getLinkTitle; an
		// empty value sets "" so a recycled row shows no leftover text.
		if(StringUtils.isNotNull(this.linkinfos.get(position).getLinkIntro()))holder.accounttitle.setText(this.linkinfos.get(position).getLinkIntro());
		else holder.accounttitle.setText("");
		if(StringUtils.isNotNull(this.linkinfos.get(position).getLinkTitle()))holder.accountintro.setText(this.linkinfos.get(position).getLinkTitle());
		else holder.accountintro.setText("");
		// A missing titlecolor or introcolor leaves that text colour as it is. A present one must
		// be parseable, as with the box colours.
		if(StringUtils.isNotNull(this.linkinfos.get(position).getLinkColor())){
			// The link's colour string has the same "&"-separated form as TagPlusData and is read
			// separately for each link.
			HashMap<String, String> paras=LeDuUtil.GetPara(this.linkinfos.get(position).getLinkColor(), "&");
			String titlecolor = LeDuUtil.GetParaValue(paras, "titlecolor", "");
			String introcolor = LeDuUtil.GetParaValue(paras, "introcolor", "");
			// introcolor colours accountintro, which holds the link title, and titlecolor colours
			// accounttitle, which holds the intro.
			if(StringUtils.isNotNull(introcolor))holder.accountintro.setTextColor(Color.parseColor(introcolor));
			if(StringUtils.isNotNull(titlecolor))holder.accounttitle.setTextColor(Color.parseColor(titlecolor));
		}
		
		return convertView;
	}
	
}
