/*
 * Backs a list of ClassBean categories with the BaseAdapter view-holder pattern and highlights one
 * selected class. getCount, getItem and getView all read the list directly, so setList must run
 * before the list is shown. After setSelectedclassid, the highlight changes only when rows are
 * bound again.
 */
package com.ralbezo.core.booklib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.bean.ClassBean;

import java.util.List;

public class ClassListAdapter extends BaseAdapter {

    private List<ClassBean> list;
    private Context context;
    private LayoutInflater inflater;

    public ClassListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Starts as "0". getView compares it case-insensitively with each ClassBean's classid.
     */
    private String selectedclassid="0";

    public String getSelectedclassid() {
        return selectedclassid;
    }

    public void setSelectedclassid(String selectedclassid) {
        this.selectedclassid = selectedclassid;
    }

    public void setList(List<ClassBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // list has no default, so setList must have been called before this runs.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A null convertView means there is no recycled row, so one is inflated and its TextView
        // is cached in a ViewHolder tag. Otherwise the cached holder is reused and findViewById is
        // skipped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_classlist, null);
            holder = new ViewHolder();

            holder.item_classname= (TextView)convertView.findViewById(R.id.item_classname);




            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassBean classBean = this.list.get(position);

        // Both branches set a color, so a recycled row that was highlighted is reset. The selected
        // row gets color_FF6400 and the others get color_999999.
        if (classBean.getClassid().equalsIgnoreCase(selectedclassid)) {
            holder.item_classname.setTextColor(context.getResources().getColor(R.color.color_FF6400));
        } else {
            holder.item_classname.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        holder.item_classname.setText(classBean.getClassname());



        return convertView;
    }

    /**
     * Caches the row's TextView so reused rows skip the lookup.
     */
    private class ViewHolder {
        TextView item_classname;

    }

}
