/*
 * Cells are recycled through ViewHolder. Each bind sets a yellow or gray border depending on
 * whether the item's special pay type matches defaultpay, and shows the pay name. The send info is
 * shown only when present. setList and setDefaultpay only store values, so the caller refreshes
 * the adapter to apply them.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.entity.user.PayListInfo;
import com.ralbezo.core.booklib.utility.StringUtils;

import java.util.List;

/**
 * 充值金额列表（通用充值页），特殊支付类型等于默认支付的一项高亮显示
 */
public class PayListAdapter extends BaseAdapter {
	private Context ctx;
	private Handler handler;
	private LayoutInflater inflater;

	private List<PayListInfo> list = null;
	/**
	 * Matched against each item's special pay type ignoring case. An item whose type is null never
	 * matches.
	 */
	private String defaultpay = "";

	public PayListAdapter(Context context, Handler callback) {
		ctx = context;
		handler = callback;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setList(List<PayListInfo> list) {
		this.list = list;
	}

	/**
	 * 默认（选中）的特殊支付类型
	 */
	public void setDefaultpay(String defaultpay) {
		this.defaultpay = defaultpay;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// No null check is done; this is called only for positions below getCount, which is 0 for
		// a null list.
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
			convertView = inflater.inflate(R.layout.griditem_paylist, null);
			holder = new ViewHolder();
			holder.item = (LinearLayout) convertView.findViewById(R.id.paylist_item);
			holder.payname = (TextView) convertView.findViewById(R.id.paylist_payname);
			holder.sendinfo = (TextView) convertView.findViewById(R.id.paylist_sendinfo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		PayListInfo info = list.get(position);
		// For example, with defaultpay "wx", an item of type "WX" gets the yellow border and all
		// others get gray.
		if (info.getSpecialpaytype() != null && info.getSpecialpaytype().equalsIgnoreCase(defaultpay)) {
			holder.item.setBackgroundResource(R.drawable.border_yellow_radius);
		} else {
			holder.item.setBackgroundResource(R.drawable.border_gray_radius);
		}
		// Without a pay name, the amount is shown with 元 appended. An amount of 30 shows as 30元.
		holder.payname.setText(StringUtils.isNotNull(info.getPayName()) ? info.getPayName() : info.getPayMoney() + "元");
		if (StringUtils.isNotNull(info.getSendInfo())) {
			holder.sendinfo.setVisibility(View.VISIBLE);
			holder.sendinfo.setText(info.getSendInfo());
		} else {
			// GONE rather than INVISIBLE, so a cell without send info takes no space for it.
			holder.sendinfo.setVisibility(View.GONE);
		}
		return convertView;
	}

	private class ViewHolder {
		LinearLayout item;
		TextView payname;
		TextView sendinfo;
	}
}
