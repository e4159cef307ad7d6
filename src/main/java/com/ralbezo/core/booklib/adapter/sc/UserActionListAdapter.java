/*
 * Binds a list of TagLinksInfo entries to list rows, each showing an icon, a title, an intro and
 * one of three right-side markers (arrow, dot or number badge). SetLinkList stores the list,
 * substituting an empty one for null, and getCount, getItem and getView read that same reference.
 * getView reuses recycled rows through a ViewHolder, loads the icon from the entry's image string,
 * parses the entry's plus-data to pick the marker, and wires a click that hands the entry's op to
 * a CommandHelper built from the constructor's context and handler.
 */
package com.ralbezo.core.booklib.adapter.sc;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;
import com.ralbezo.core.booklib.interfaces.ILinkListAdapter;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserActionListAdapter extends BaseAdapter implements ILinkListAdapter {

    private LayoutInflater inflater;
    /**
     * Stays null until SetLinkList runs; getCount and getItem dereference it directly, so the list
     * must be set before the adapter is attached to a view.
     */
    private List<TagLinksInfo> linkinfos = null;
    private Context ctx = null;
    private CommandHelper helper = null;
    private Handler handler = null;


    public UserActionListAdapter(Context ctx, Handler handler) {
        this.ctx = ctx;
        this.handler = handler;
        // One helper per adapter, shared by every row's click listener.
        helper = new CommandHelper(ctx, handler);
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public void SetLinkList(List<TagLinksInfo> list) {
        if (list == null) {
            linkinfos = new ArrayList<TagLinksInfo>();
        } else {
            // The caller's list is kept by reference, so later changes to it show up on the next
            // redraw without another SetLinkList call.
            linkinfos = list;
        }
    }

    @Override
    public List<TagLinksInfo> GetLinkList() {
        // When unset, a fresh empty list is returned each call, so anything added to it is not
        // seen by the adapter.
        return linkinfos == null ? new ArrayList<TagLinksInfo>() : linkinfos;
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
        // The position doubles as the id, so ids are not stable when entries are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available; the holder is then built once and
        // stored as the view's tag for later reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listitem_useractionlist, null);
            holder = new ViewHolder();
            holder.actionicon = (ImageView) convertView.findViewById(R.id.action_icon);
            holder.flag_arrow = (ImageView) convertView.findViewById(R.id.action_flag_arrow);
            holder.flag_tip = (ImageView) convertView.findViewById(R.id.action_flag_tip);
            holder.flag_tipnum = (TextView) convertView.findViewById(R.id.action_flag_tipnum);
            holder.actionname = (TextView) convertView.findViewById(R.id.action_name);
            holder.actionintro = (TextView) convertView.findViewById(R.id.action_intro);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // index is final so the click listener below can capture it.
        TagLinksInfo link = linkinfos.get(index);

        // An empty image string clears the icon; without this a recycled row would keep the
        // previous entry's picture.
        if (!link.getLinkImage().equalsIgnoreCase("")) {
            ImageLoader imageLoader = new ImageLoader(ctx, true);
            imageLoader.loadImage(link.getLinkImage(), holder.actionicon);
        } else {
            holder.actionicon.setImageDrawable(null);
        }

        holder.actionname.setText(link.getLinkTitle());
        holder.actionintro.setText(link.getLinkIntro());

        // Markers are reset to the plain arrow on every bind so a recycled row never keeps the
        // previous entry's dot or badge.
        holder.flag_arrow.setVisibility(View.VISIBLE);
        holder.flag_tip.setVisibility(View.INVISIBLE);
        holder.flag_tipnum.setVisibility(View.INVISIBLE);

        //处理扩展数据中的TIP提醒信息
        if (!link.getLinkPlusData().equalsIgnoreCase("")) {
            // The plus-data is split on "&" by LeDuUtil.GetPara and read by key; for example
            // tiptype "tipnum" with tipnum 3 hides the arrow and dot and shows the badge "3".
            HashMap<String, String> params = LeDuUtil.GetPara(link.getLinkPlusData(), "&");
            String tiptype = LeDuUtil.GetParaValue(params, "tiptype", "");
            if (!tiptype.equalsIgnoreCase("")) {
                // Defaults to 0 when the key is absent, which leaves the arrow showing in the
                // tipnum case.
                Integer tipnum = LeDuUtil.GetParaValue(params, "tipnum", 0);
                if (tiptype.equalsIgnoreCase("tip")) {
                    holder.flag_arrow.setVisibility(View.INVISIBLE);
                    holder.flag_tip.setVisibility(View.VISIBLE);
                    holder.flag_tipnum.setVisibility(View.INVISIBLE);
                } else if (tiptype.equalsIgnoreCase("tipnum")) {
                    // A count of 0 or less keeps the default arrow instead of an empty badge.
                    if (tipnum > 0) {
                        holder.flag_arrow.setVisibility(View.INVISIBLE);
                        holder.flag_tip.setVisibility(View.INVISIBLE);
                        holder.flag_tipnum.setVisibility(View.VISIBLE);
                        holder.flag_tipnum.setText(String.valueOf(tipnum));
                    }
                }
            }
        }
        //处理条目点击
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up at click time, so if the list was replaced since binding,
                // index is read against the new list.
                helper.HandleOp(linkinfos.get(index).getLinkop());
            }
        });
        return convertView;
    }


    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        ImageView actionicon;
        ImageView flag_arrow;
        ImageView flag_tip;
        TextView flag_tipnum;
        TextView actionname;
        TextView actionintro;
    }
}
