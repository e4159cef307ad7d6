/*
 * Hosts two embedded activities in a TabHost, the bookshelf and personal recommendations. Two
 * radio buttons switch between them, and SetTabSelectedMode keeps the buttons' styling in step
 * with the tab shown. Each time the window gains focus, the activity posts 10000704 to its own
 * handler. That message runs any pending operation stored on the application through
 * CommandHelper. The handler also passes WeChat payment results to PayUtility, and the back key
 * needs repeated quick presses before the exit prompt appears.
 */
package com.ralbezo.core.booklib.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.base.CustumApplication;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.pay.PayUtility;
import com.ralbezo.core.booklib.utility.CustomToAst;

public class BookShelfTabActivity extends TabActivity implements IActivityInterface {

    private static TabHost tabHost;

    /**
     * Each tag is also its tab's indicator label; SetSelectedTab maps index 1 and index 2 to these
     * tags.
     */
    public final static String TAB_BookShelf = "bookshelftab1";
    public final static String TAB_ShelfTab2 = "bookshelftab2";

    private Context ctx;

    private RadioGroup rg1;
    private RadioGroup rg2;

    private RadioButton rb_bookshelf;
    private RadioButton rb_tab2;

    private Boolean isload = true;
    private CommandHelper helper = null;
    /**
     * Starts at creation time, so a back press within 2 seconds of opening goes straight to the
     * "press again" toast.
     */
    private long lastbacktime=System.currentTimeMillis();
    private CustumApplication application=null;
    /**
     * Set once the toast has been shown; the next back press within 2 seconds opens the exit
     * prompt.
     */
    private Boolean exitmode=false;

    private PayUtility paytool=null;

    public Handler callback = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Sent by onWindowFocusChanged on every focus gain.
                case 10000704:
                    HandleOP();
                    break;
                case 10000624://微信支付结果
                    // The result object is passed on as a string; a null object is ignored.
                    if (msg.obj != null) {
                        paytool.HandleWeiXinPayResult(msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_index_bookshelf);

        ctx = this;

        application = (CustumApplication) getApplicationContext();

        // If creating helper or paytool throws, the error is printed and the activity still builds
        // its tabs.
        try {
            helper = new CommandHelper(ctx, callback);
            paytool = new PayUtility();
            paytool.InitUtility(ctx, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }

        InitUI();
        InitListener();
    }

    /**
     * 初始化Tab页
     */
    @Override
    public void InitUI() {

        tabHost = getTabHost();
        // setup() must come before addTab; each tab's content is an Intent that starts its
        // activity inside this host.
        tabHost.setup();

        tabHost.getTabWidget();

        // 书架
        Intent indexintent = new Intent(ctx, BookDeskActivity.class);
        // 个性推荐
        Intent rankintent = new Intent(ctx, RecommendActivity.class);

        tabHost.addTab(tabHost.newTabSpec(TAB_BookShelf)
                .setIndicator(TAB_BookShelf).setContent(indexintent));
        tabHost.addTab(tabHost.newTabSpec(TAB_ShelfTab2)
                .setIndicator(TAB_ShelfTab2).setContent(rankintent));


        rg2 = (RadioGroup) findViewById(R.id.bookshelfradiogroup);
        rb_bookshelf = (RadioButton) findViewById(R.id.radiogroup_bookshelf);

        rb_tab2 = (RadioButton) findViewById(R.id.radiogroup_tab2);
        // The second tab's label is stored on the application and read back; a non-empty value
        // replaces the button text.
        application.setBookshelfTab2Text("个性推荐");
        try{
            if(!application.getBookshelfTab2Text().equalsIgnoreCase("")){
                rb_tab2.setText(application.getBookshelfTab2Text());
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void InitData() {


        // Runs once, on the first focus, and opens the bookshelf tab.
        SetSelectedTab(1);
    }

    /**
     * 顶部Tab选择事件
     */
    @Override
    public void InitListener() {
        rb_bookshelf.setOnCheckedChangeListener(taboncheckedChangeListener);
        rb_tab2.setOnCheckedChangeListener(taboncheckedChangeListener);
        /**
         * Tab切换事件
         */
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tableName) {
                // The tag doubles as the embedded activity's id in the local activity manager; the
                // newly shown tab's activity is told it has gained focus.
                Activity activity = getLocalActivityManager().getActivity(
                        tableName);
                if (activity != null) {
                    activity.onWindowFocusChanged(true);
                }
            }
        });

    }

    /**
     * TAB切换的Change事件
     */
    private CompoundButton.OnCheckedChangeListener taboncheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the button that becomes checked acts, so each tab change switches tabs once
            // even though the other button fires an unchecked event.
            if (isChecked) {
                int id = buttonView.getId();
                if (id == R.id.radiogroup_bookshelf) {
                    SetSelectedTab(1);
                } else if (id == R.id.radiogroup_tab2) {
                    SetSelectedTab(2);
                }
            }
        }
    };

    public void SetSelectedTab(Integer index) {
        switch (index) {
            case 1:
                tabHost.setCurrentTabByTag(TAB_BookShelf);
                break;
            case 2:
                tabHost.setCurrentTabByTag(TAB_ShelfTab2);
                break;
        }
        SetTabSelectedMode(index);
    }

    private void SetTabSelectedMode(Integer index) {
        try {
            int[] rbArray = {R.id.radiogroup_bookshelf, R.id.radiogroup_tab2};// radiogroup的id数组
            RadioButton vgclickrb;
            int vgclickid;
            // Both buttons are reset to grey with no background, then button index-1 is
            // highlighted; for example index 2 makes radiogroup_tab2 white with the selected
            // drawable.
            for (int i = 0; i < rbArray.length; i++) {
                vgclickid = rbArray[i];
                vgclickrb = (RadioButton) findViewById(vgclickid);
                vgclickrb.setTextColor(getResources().getColor(R.color.color_666666));
                vgclickrb.setBackgroundResource(0);
            }
            vgclickrb = (RadioButton) findViewById(rbArray[index - 1]);
            vgclickrb.setTextColor(ctx.getResources().getColor(R.color.white_color));
            vgclickrb.setBackgroundResource(R.drawable.drawable_toptabselected);
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if(isload){
                isload=false;
                InitData();
            }
            try {
            // Pending operations are checked on every return to this screen, and the focus change
            // is passed down to the current tab's activity.
            callback.sendEmptyMessage(10000704);
                tabHost.dispatchWindowFocusChanged(hasFocus);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /*处理返回键*/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Presses at 10s, 11s and 12s behave as follows. At 10s the time is only recorded,
            // since more than 2 seconds have passed. At 11s the toast shows and exitmode is set.
            // At 12s the exit prompt opens. A gap longer than 2 seconds starts the sequence over.
            if((System.currentTimeMillis()-lastbacktime)>2000){
                lastbacktime=System.currentTimeMillis();
                exitmode=false;
            }else{
                if(exitmode==true){
                    exitmode=false;
                    if(helper!=null) {
                        helper.ShowExit();
                    }
                }else {
                    CustomToAst.ShowToast(ctx, "再次点击返回键退出");
                    exitmode = true;
                    lastbacktime = System.currentTimeMillis();
                }
            }
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    private void HandleOP() {
        // A stored user recommendation runs first and is cleared so it runs only once.
        if(application.getUserRecom()!=null){
            helper.HandleOp(application.getUserRecom());
            application.setUserRecom(null);
        }
        // An op other than "" or "none" is built into a command with its oppara. Both values are
        // cleared before HandleOp, so a later focus gain does not repeat the op.
        if(!application.getOp().equalsIgnoreCase("")&&!application.getOp().equalsIgnoreCase("none")){
            BookShelfTopRecom recom=new BookShelfTopRecom();
            recom.setRecomOp(application.getOp());
            recom.setOpPara(application.getOppara().toString());
            application.setOp("");
            application.setOppara("");
            helper.HandleOp(recom);
        }
    }
}
