/*
 * Builds one index block from a LinksInfo item: a header row (tag image, tag name, optional "more"
 * text) and, only when the item carries exactly four links, a featured first link with image and
 * intro plus three title-only links. Each link view forwards its own link's op to the
 * CommandHelper when tapped. The header "more" text gets text here but no click handler. The
 * dataitem must be a LinksInfo or the cast throws.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.imageloader.ImageLoader;

public class PPZQHandler implements IHandleIndexData {

    @Override
    public String HandlerName() {
        return "v4.ppzq";
    }

    @Override
    public View HandleIndexData(final Context ctx, final CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {

        final LinksInfo item = (LinksInfo) dataitem;
        // One loader serves both the header image and the first link image.
        ImageLoader loader = new ImageLoader(ctx, true);
        long t1 = System.currentTimeMillis();
        View view = inflater.inflate(R.layout.part_sc_part_ppzq, null);
        long l = System.currentTimeMillis()-t1;
        ImageView topimg = view.findViewById(R.id.sc_topimg);
        TextView toptext = view.findViewById(R.id.sc_toptext);
        TextView topmore = view.findViewById(R.id.sc_topmore);
        // The tag image must be non-null, since equalsIgnoreCase is called on it. An empty string
        // leaves the image view as the layout defines it.
        if(!item.getTagImage().equalsIgnoreCase(""))
        {
            loader.loadImage(item.getTagImage(),topimg);
        }
        toptext.setText(item.getTagName());
        // Without a more-op the text view is removed from layout (GONE) rather than left blank.
        if (item.getMoreOP() != null)
            topmore.setText(item.getMoreOP().getRecomText());
        else
            topmore.setVisibility(View.GONE);

        // Any link count other than exactly four skips the whole link section, so the link views
        // keep their layout defaults and get no listeners. The fixed indexes 0 to 3 below rely on
        // this check.
        if(item.getTagLinks().size()==4)
        {
            LinearLayout ppzq1 = view.findViewById(R.id.ppzq_1);
            ImageView linkimg = view.findViewById(R.id.ppzq_link_img);
            TextView linktext1 = view.findViewById(R.id.ppzq_link_text1);
            TextView linktext1_intro = view.findViewById(R.id.ppzq_link_text1_intro);
            TextView linktext2 = view.findViewById(R.id.ppzq_link_text2);
            TextView linktext3 = view.findViewById(R.id.ppzq_link_text3);
            TextView linktext4 = view.findViewById(R.id.ppzq_link_text4);

            if(!item.getTagLinks().get(0).getLinkImage().equalsIgnoreCase("")){
                loader.loadImage(item.getTagLinks().get(0).getLinkImage(),linkimg);
            }
            linktext1.setText(item.getTagLinks().get(0).getLinkTitle());
            linktext1_intro.setText(item.getTagLinks().get(0).getLinkIntro());
            linktext2.setText(item.getTagLinks().get(1).getLinkTitle());
            linktext3.setText(item.getTagLinks().get(2).getLinkTitle());
            linktext4.setText(item.getTagLinks().get(3).getLinkTitle());
            // The whole first container, not just its title, is the tap target for link 0, so its
            // image and intro route to the same op.
            ppzq1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link is looked up when tapped, so it reflects the list contents at click
                    // time rather than at build time.
                    helper.HandleOp(item.getTagLinks().get(0).getLinkop());
                }
            });
            linktext2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helper.HandleOp(item.getTagLinks().get(1).getLinkop());
                }
            });
            linktext3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helper.HandleOp(item.getTagLinks().get(2).getLinkop());
                }
            });
            linktext4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helper.HandleOp(item.getTagLinks().get(3).getLinkop());
                }
            });
        }
        return  view;
    }
}
