/*
 * Builds a chapter-update row for a "v4.chapterupdateinfo" item, putting the LinksInfo tag name in
 * the count field and the tag intro in the info field. Each text is set only when
 * StringUtils.isNotNull accepts it. The whole row runs MoreOP through CommandHelper on tap, but
 * only if a MoreOP exists.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.StringUtils;

public class ChapterUpdateInfoHandler implements IHandleIndexData {

    @Override
    public String HandlerName() {
        return "v4.chapterupdateinfo";
    }

    @Override
    public View HandleIndexData(Context ctx, final CommandHelper helper, LayoutInflater inflater,
                                IIndexDataItem dataitem, Handler callback) {
        long startTime = System.currentTimeMillis();

        View view = inflater.inflate(R.layout.part_sc_part_chapterupdateinfo, null);
        long l = System.currentTimeMillis() - startTime;
        final LinksInfo item = (LinksInfo) dataitem;

        TextView count = (TextView) view.findViewById(R.id.chapterupdate_count);
        TextView updateinfo = (TextView) view.findViewById(R.id.chapterupdate_info);

        // The tag name goes into the count field, not a title field.
        if(StringUtils.isNotNull(item.getTagName())){
            count.setText(item.getTagName());
        }

        if(StringUtils.isNotNull(item.getTagIntro())){
            updateinfo.setText(item.getTagIntro());
        }

        // The listener is attached only when MoreOP exists, so a row without one has no click
        // handling at all.
        if(item.getMoreOP()!=null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.HandleOp(item.getMoreOP());
                }
            });
        }
        return view;
    }

}
