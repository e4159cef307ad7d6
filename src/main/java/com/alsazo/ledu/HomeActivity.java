/*
 * Hosts the five main tabs (shelf, store, discover, welfare, user), switches between their
 * fragments, and turns a back press into either an exit screen or a double-press quit. A tab can
 * be chosen by a click, by a sticky TabChangeMessage or by the start index from LocalData. Each
 * path sets index, calls tabSelected with index+1 to recolor the icons, then calls
 * selectedFragment to swap fragments. On the first window focus the start tab is applied, and on
 * every focus gain a message runs any pending jump stored on the application. Exit-screen launches
 * are gated by isexit, which a broadcast can reset.
 */
package com.alsazo.ledu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookShelfTopRecom;
import com.ralbezo.core.booklib.bean.ExitAdInfo;
import com.ralbezo.core.booklib.contract.ExitAdInfoContract;
import com.ralbezo.core.booklib.fragment.BookShelfFragment;
import com.ralbezo.core.booklib.fragment.BookStoreFragment;
import com.ralbezo.core.booklib.fragment.DiscoverFragment;
import com.ralbezo.core.booklib.fragment.FuLiFragment;
import com.ralbezo.core.booklib.fragment.UserFragment;
import com.ralbezo.core.booklib.message.TabChangeMessage;
import com.ralbezo.core.booklib.presenter.ExitAdInfoPresenter;
import com.ralbezo.core.booklib.presenter.MultiPresenter;
import com.ralbezo.core.booklib.utility.Constant;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.NetUtility;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.db.LocalData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends BaseMvpActivity<MultiPresenter> implements View.OnClickListener,
        ExitAdInfoContract.View{

    private BookShelfFragment bookshelffragment;
    private BookStoreFragment bookstorefragment;
    private DiscoverFragment discoverfragment;
    private FuLiFragment fulifragment;
    private UserFragment userfragment;

    /**
     * True until the first window focus, when initData runs; later focus changes skip it.
     */
    private Boolean isload=true;
    /**
     * Index of the fragment currently shown. It starts at 0, matching the shelf fragment that
     * dealAfterInitView adds visible.
     */
    private int currentTabIndex;
    /**
     * Target tab from 0 to 4, in the same order as fragments and mTabs; tabSelected takes it plus
     * one.
     */
    private int index = 0;
    private Fragment[] fragments;
    private LinearLayout[] mTabs = new LinearLayout[5];

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void TabChangeMessage(TabChangeMessage message){
        index=message.index;
        // Before the views and fragments exist, initData applies index later.
        if(fragments==null) return;
        // Example: index 2 from the message highlights the third tab through tabSelected(3), and
        // selectedFragment then shows fragments[2].
        tabSelected(index+1);
        selectedFragment();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //书架
            case R.id.Tab_BookShelf:
                index = 0;
                tabSelected(1);
                break;
            //书城
            case R.id.Tab_BookStore:
                index = 1;
                tabSelected(2);
                break;
            //发现
            case R.id.Tab_Discover:
                index = 2;
                tabSelected(3);
                break;
            //福利
            case R.id.Tab_Fuli:
                index = 3;
                tabSelected(4);
                break;
            //个人中心
            case R.id.Tab_User:
                index = 4;
                tabSelected(5);
                break;
        }
        // Also runs for an unmatched view id; index is then unchanged and only the selection flags
        // are reapplied.
        selectedFragment();
    }

    private void selectedFragment(){
        // If the tab is already shown, no transaction is made. Otherwise the current fragment is
        // hidden and the target is added on first use, so the discover, welfare and user fragments
        // enter the container lazily.
        if (currentTabIndex != index) {
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(fragments[currentTabIndex]);
            if (!fragments[index].isAdded()) {
                trx.add(R.id.fragment_container, fragments[index]);
            }
            trx.show(fragments[index]).commit();
        }
        // Selection flags are set even when nothing switched. currentTabIndex must be updated last
        // so the next call hides the right fragment.
        mTabs[currentTabIndex].setSelected(false);
        mTabs[index].setSelected(true);
        currentTabIndex = index;
    }

    private void tabSelected(int position){
        try {
            int[]unselectedtab;
            int[]selectedtab;
            // Both icon arrays follow mTabs order. position is 1-based, so the loop compares i
            // with position and indexes the arrays with i - 1.
            unselectedtab = new int[]{R.mipmap.tab_bookshelf, R.mipmap.tab_bookstore,
                    R.mipmap.tab_fx_n, R.mipmap.tab_fl_n, R.mipmap.tab_user};
            selectedtab = new int[]{R.mipmap.tab_bookshelf_on, R.mipmap.tab_bookstore_on,
                    R.mipmap.tab_fx_s, R.mipmap.tab_fl_s, R.mipmap.tab_user_on};
            for (int i = 1; i <= mTabs.length; i++) {
                // Relies on each tab having a RelativeLayout with the icon as child 0, and the
                // label TextView as child 1. A different structure throws; the catch swallows it
                // and leaves the tabs partly recolored.
                RelativeLayout rl = (RelativeLayout)mTabs[i - 1].getChildAt(0);
                ImageView iv = (ImageView)rl.getChildAt(0);
                TextView tv = (TextView)mTabs[i - 1].getChildAt(1);
                if(i!=position){
                    iv.setBackgroundResource(unselectedtab[i - 1]);
                    tv.setTextColor(getResources().getColor(R.color.color_888888));
                }else{
                    iv.setBackgroundResource(selectedtab[i - 1]);
                    tv.setTextColor(getResources().getColor(R.color.color_f96d13));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long firstTime = 0;
    private CustumApplication application = null;
    private CommandHelper helper = null;

    @Override
    public void dealBeforeInitView() {
        application = (CustumApplication)this.getApplication();
        helper = new CommandHelper(this,null);

        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.exitapp");
        filter.addAction("android.intent.action.unexitapp");
        // Registered here and unregistered in onDestroy. The exit broadcast finishes this
        // activity, and the other broadcast re-enables the exit screen.
        registerReceiver(mReceiver, filter);

        // The EventBus registration that follows can deliver a sticky TabChangeMessage at once,
        // and that message replaces this stored index.
        index= LocalData.getInstance(this).getOpenIndex();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        mTabs[0] = findViewById(R.id.Tab_BookShelf);
        mTabs[1] = findViewById(R.id.Tab_BookStore);
        mTabs[2] = findViewById(R.id.Tab_Discover);
        mTabs[3] = findViewById(R.id.Tab_Fuli);
        mTabs[4] = findViewById(R.id.Tab_User);

        //根据设置显示隐藏
        String isaudit=application.getIsaudit();
        // An empty audit flag, or "false" or "0" ignoring case, leaves both tab visibilities to
        // HasDiscover and HasFuLi. Any other value hides both tabs.
        if(StringUtility.isNullOrEmpty(isaudit)) {
            if(application.HasDiscover(this))
                mTabs[2].setVisibility(View.VISIBLE);
            else
                mTabs[2].setVisibility(View.GONE);

            if(application.HasFuLi(this))
                mTabs[3].setVisibility(View.VISIBLE);
            else
                mTabs[3].setVisibility(View.GONE);
        }else if(isaudit.equalsIgnoreCase("false") || isaudit.equalsIgnoreCase("0")){
            if(application.HasDiscover(this))
                mTabs[2].setVisibility(View.VISIBLE);
            else
                mTabs[2].setVisibility(View.GONE);

            if(application.HasFuLi(this))
                mTabs[3].setVisibility(View.VISIBLE);
            else
                mTabs[3].setVisibility(View.GONE);
        }else{
            mTabs[2].setVisibility(View.GONE);
            mTabs[3].setVisibility(View.GONE);
        }

        mTabs[0].setOnClickListener(this);
        mTabs[1].setOnClickListener(this);
        mTabs[2].setOnClickListener(this);
        mTabs[3].setOnClickListener(this);
        mTabs[4].setOnClickListener(this);
    }

    @Override
    public void dealAfterInitView() {
        bookshelffragment = new BookShelfFragment();
        bookstorefragment = new BookStoreFragment();
        discoverfragment = new DiscoverFragment();
        fulifragment = new FuLiFragment(false);
        userfragment = new UserFragment();

        // The array order must match the index values used in onClick and the order of mTabs.
        fragments = new Fragment[] {bookshelffragment,bookstorefragment,discoverfragment,fulifragment,userfragment};
        // Only the shelf fragment (shown) and the store fragment (hidden) are added up front;
        // selectedFragment adds the others when they are first chosen.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, bookshelffragment)
                .add(R.id.fragment_container, bookstorefragment).hide(bookstorefragment)
                .commit();
        mTabs[0].setSelected(true);
    }

    @Override
    protected void initData() {
        // Applies the index from LocalData or a sticky message; onWindowFocusChanged calls this
        // once, after the fragments exist.
        tabSelected(index+1);
        selectedFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mReceiver!=null) unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equalsIgnoreCase("android.intent.action.exitapp")){
                HomeActivity.this.finish();
            }else if(intent.getAction().equalsIgnoreCase("android.intent.action.unexitapp")){
                // Re-arming isexit lets the next online back press open the exit screen again.
                isexit=true;
            }
        }
    };

    @Override
    protected MultiPresenter createPresenter() {
        MultiPresenter multiPresenter = new MultiPresenter(this);
        // The presenter field is assigned as a side effect here, and getexitadinfo depends on it.
        multiPresenter.addPresenter(exitAdInfoPresenter=new ExitAdInfoPresenter());
        return multiPresenter;
    }

    @Override
    public void BeforeLayoutId() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initImmersionBar() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Offline, the first press shows a toast and records the time, and a second press
            // within 2000 ms finishes the activity. Example: presses at 10000 and 11500 ms differ
            // by 1500, so the second calls finish and then falls through to super.onKeyDown.
            if (!NetUtility.isNetworkAvailable(this)) {
                long secondTime = System.currentTimeMillis();
                if (secondTime - firstTime > 2000) {
                    CustomToAst.ShowToast(
                            this, "再次点击返回键退出");
                    firstTime = secondTime;
                    return true;
                } else
                    finish();
            } else {
                // Online, the press is consumed and the exit ad info is requested; the exit screen
                // opens from onSuccessExitAdInfo or onError.
                getexitadinfo();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理跳转
     */
    private void HandleOP() {
        // A pending user recommendation is handled first and cleared so it runs only once.
        if(application.getUserRecom()!=null){
            helper.HandleOp(application.getUserRecom());
            application.setUserRecom(null);
        }

        // An empty op and "none" both mean there is no pending jump.
        if(application.getOp().equalsIgnoreCase("")) return;
        if(application.getOp().equalsIgnoreCase("none")) return;

        BookShelfTopRecom recom=new BookShelfTopRecom();
        recom.setRecomOp(application.getOp());
        recom.setOpPara(application.getOppara().toString());
        // Op and its parameter are cleared before HandleOp runs, so the next focus gain, which
        // posts this again, does not repeat the jump.
        application.setOp("");
        application.setOppara("");

        helper.HandleOp(recom);
    }

    //窗口获得焦点后发送，触发待处理的跳转
    private Handler callback=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what== Constant.Msg_NewUser_HandleOP){
                HandleOP();
            }
        }
    };

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if(hasFocus){
            //避免重复进入
            if(isload){
                isload=false;
                initData();
            }
            // Posted on every focus gain, not only the first, so a jump stored while the window
            // was away is picked up when it returns.
            callback.sendEmptyMessage(Constant.Msg_NewUser_HandleOP);

            Rect rect = new Rect();
            getWindowManager().getDefaultDisplay().getRectSize(rect);

            Rect rect1=application.getScreen();
            // Only a wider rectangle replaces the stored one, so the application keeps the widest
            // size seen.
            if(rect.width()>rect1.width()) application.setScreen(rect);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    private ExitAdInfoPresenter exitAdInfoPresenter;
    private ExitAdInfo exitinfo=null;
    /**
     * True allows one exit-screen launch. It becomes false after each launch and returns to true
     * only through the unexitapp broadcast.
     */
    private boolean isexit=true;

    @Override
    public void onSuccessExitAdInfo(BaseObjectBean<ExitAdInfo> bean) {
        // A null bean returns without launching and leaves isexit true. Code 0 with data passes
        // the ad info on; any other answer opens the exit screen with null.
        if(bean==null) return;
        if(bean.getCode()==0 && bean.getData()!=null){
            exitinfo=bean.getData();
            if(isexit){
                helper.ToExitActivity(exitinfo);
                isexit=false;
            }
        }else{
            if(isexit){
                helper.ToExitActivity(null);
                isexit=false;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        // A failed request falls back to the exit screen with no ad info.
        if(isexit){
            helper.ToExitActivity(null);
            isexit=false;
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    private void getexitadinfo(){
        // Repeated back presses in quick succession are dropped here, before any request
        // parameters are built.
        if(FastClickUtility.isFastDoubleClick()) return;

        String s= SignUtility.GetRequestParams(this,true,"getexitadinfo",null);
        exitAdInfoPresenter.getexitadinfo(this,true, s);
    }
}
