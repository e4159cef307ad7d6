/*
 * Renders a game-center section as a header row above a grid of game links backed by
 * GameCenterListStyle1Adapter. HandleIndexData stores ctx and helper in fields, fills the header
 * from the tag image, tag name and optional more op, and hands the adapter the link list and
 * viewhandler. viewhandler takes messages carrying a LinkInfo. On what 30000001 it opens an
 * installed game or queues its download from the link's plus data; on 30000002 it runs the link's
 * op through helper. The fields are overwritten by each call that passes the type check, so
 * messages are handled with the context and helper of the most recent such call.
 */
package com.alsazo.sc.handleindexdata.handler.gamecenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsazo.adapter.gamecenter.GameCenterListStyle1Adapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.gamecenter.GameCenterItem;
import com.alsazo.entity.sc.LinkInfo;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.HashMap;

/**
 * 游戏中心列表样式1（网格）
 */
public class GameCenterListStyle1Handler implements IHandleIndexData {

    private Context ctx = null;
    private CommandHelper helper = null;
    private CustumApplication application = null;
    @Override
    public String HandlerName() {
        return "gamecenterliststyle1";
    }

    @SuppressLint("HandlerLeak")
	private Handler viewhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages without a LinkInfo payload are dropped.
            if (msg.obj == null) {
                return;
            }
            if (!(msg.obj instanceof LinkInfo)) {
                return;
            }
            LinkInfo item = (LinkInfo) msg.obj;
            switch (msg.what) {
                // 安装或打开游戏
                case 30000001:
                    try {
                        // The link's plus data is parsed on & into a map; absent keys read as an
                        // empty string.
                        HashMap<String, String> hash = LeDuUtil.GetPara(
                                item.getLinkPlusData(), "&");
                        String packagename = LeDuUtil.GetParaValue(hash, "packagename",
                                "");
                        String appurl = LeDuUtil
                                .GetParaValue(hash, "url", "");
                        String pushid = LeDuUtil.GetParaValue(hash, "pushid", "");

                        // An empty package name or url shows an error toast and ends handling,
                        // even for a game that is already installed.
                        if ((packagename.equalsIgnoreCase(""))
                                || appurl.equalsIgnoreCase("")) {
                            CustomToAst.ShowToast(ctx,
                                    "下载参数错误，无法下载，请稍后重试");
                            return;

                        }
                        // The install check happens when the message is handled. The game is
                        // either launched, or a GameCenterItem is stored from the link text and
                        // intro and helper is asked to download from url.
                        if(LeDuUtil.isAppInstalled(ctx, packagename)){
                            LeDuUtil.StartApp(ctx, packagename);
                        }else{
                            GameCenterItem gameitem = new GameCenterItem();
                            gameitem.setPackageName(packagename);
                            gameitem.setGameName(item.getLinkText());
                            gameitem.setGameInfo(item.getLinkIntro());
                            gameitem.UpdateElement(ctx);
                            helper.PushCPDown(item.getLinkText(), pushid,
                                    appurl, "99");
                        }
                    } catch (Exception e) {

                    }

                    break;
                // 执行链接操作
                case 30000002:
                    // Returns when the link has no op or no call has set helper yet.
                    if (item.getLinkOP() == null || helper == null) {
                        return;
                    }
                    helper.HandleOp(item.getLinkOP());
                    break;

                // Any other what value is ignored.
                default:
                    break;
            }

        }

    };

    @Override
    public View HandleIndexData(Context ctx, CommandHelper helper,
                                LayoutInflater inflater, IIndexDataItem dataitem, Handler callback) {
        View view = null;
        if (!(dataitem instanceof LinkListItem)) {
            return view;
        }
        LinkListItem item = (LinkListItem) dataitem;
        // Stored before the views are built because viewhandler reads these fields when its
        // messages arrive.
        this.ctx = ctx;
        this.helper = helper;
        application = (CustumApplication) this.ctx.getApplicationContext();
        // Times the inflate and logs the milliseconds with the handler name.
        long swtime =System.currentTimeMillis();

        view = inflater.inflate(R.layout.part_sc_imagebook, null);
        long ewtime = System.currentTimeMillis() - swtime;
        MyLog.e("watch6", HandlerName() + ":" + String.valueOf(ewtime));

        ImageLoader imageloader = new ImageLoader(ctx, true);

        LinearLayout linear_top = (LinearLayout) view
                .findViewById(R.id.imagebook_top);
        ImageView img_top = (ImageView) view
                .findViewById(R.id.imagebook_topimg);
        TextView text_top = (TextView) view
                .findViewById(R.id.imagebook_toptext);
        TextView text_more = (TextView) view
                .findViewById(R.id.imagebook_topmore);

        // The header image loads only for a non-empty tag image. getTagImage and getTagName must
        // not return null.
        if (!item.getTagImage().equalsIgnoreCase("")) {
            imageloader.loadImage(item.getTagImage(), img_top);
        }
        if (item.getTagName().equalsIgnoreCase("")) {
            linear_top.setVisibility(View.GONE);
        } else {
            text_top.setText(item.getTagName());
        }
        // With a more op, the link shows its recommend text, and a tap runs the op through this
        // call's helper parameter rather than the field. Without one, the link is hidden.
        if (item.getMoreOP() != null) {
            text_more.setText(item.getMoreOP().getRecomText());
            text_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    helper.HandleOp(item.getMoreOP());
                }
            });
        } else {
            text_more.setVisibility(View.GONE);
        }
        GridView booklist = (GridView) view
                .findViewById(R.id.booklist);
        // The adapter is given ctx and viewhandler along with the tag links, and the grid shows
        // whatever it produces.
        GameCenterListStyle1Adapter adapter = new GameCenterListStyle1Adapter(ctx,viewhandler);
        adapter.SetLinkList(item.getTagLinks());

        booklist.setAdapter(adapter);

        return view;
    }

}
