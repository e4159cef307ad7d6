/*
 * Shows the search landing page. On creation and on each pull-to-refresh it sends a signed request
 * through BookSearchPresenter, and onSuccess stores the returned BookSearchBean in info.
 * HandlePageData then fills the hint, the keyword chips and the recommended book list from info.
 * The search button, the keyboard's search key and a chip tap each open SearchResultActivity with
 * a term, the rank types from info and the readsex extra received at start. The keyword field ties
 * the text watcher, the clear button and HandlePageData together, so the term searched can be the
 * server suggestion or what was typed. onResume decides from a close time kept on the application
 * whether the floating button is shown.
 */
package com.ralbezo.core.booklib.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbezo.core.R;
import com.ralbezo.core.base.BaseMvpActivity;
import com.ralbezo.core.base.CommandHelper;
import com.ralbezo.core.base.CustumApplication;
import com.ralbezo.core.booklib.adapter.BookListSearchAdapter;
import com.ralbezo.core.booklib.bean.BaseObjectBean;
import com.ralbezo.core.booklib.bean.BookInfo;
import com.ralbezo.core.booklib.bean.BookSearchBean;
import com.ralbezo.core.booklib.contract.BookSearchContract;
import com.ralbezo.core.booklib.presenter.BookSearchPresenter;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.DateUtility;
import com.ralbezo.core.booklib.utility.FastClickUtility;
import com.ralbezo.core.booklib.utility.FloatingButton;
import com.ralbezo.core.booklib.utility.SignUtility;
import com.ralbezo.core.booklib.utility.StringUtility;
import com.ralbezo.core.booklib.utility.TurnToActivityUtility;
import com.ralbezo.core.booklib.widget.gridview.AutoFlowLayout;
import com.ralbezo.core.booklib.widget.gridview.FlowAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;

/**
 * 搜索页面
 */
public class SearchActivity extends BaseMvpActivity<BookSearchPresenter> implements BookSearchContract.View {
    private View toolbar;
    private LinearLayout header_left;
    private LinearLayout header_right;
    private SmartRefreshLayout refreshLayout;
    private AutoFlowLayout gridview_keys;
    private RecyclerView recyclerview_booklist;
    private EditText searchedit;
    private RelativeLayout btn_del;

    private CustumApplication application = null;
    private CommandHelper helper = null;
    /**
     * Last successful response. It stays null until onSuccess gets code 0 with data, and each
     * later success replaces it, so chip taps and searches use the newest rank types.
     */
    private BookSearchBean info = null;
    /**
     * Fixed operation name and parameter string handed to SignUtility.GetRequestParams in
     * initData; they are set once in dealBeforeInitView and reused by every refresh.
     */
    private String opname;
    private String oppara;
    private BookListSearchAdapter booklistadapter = null;
    private LayoutInflater inflater;
    /**
     * Holds the term a search will use. HandlePageData sets it to the server's suggested keyword
     * while the box is empty, and that keyword is shown only as a hint. Every edit then overwrites it, so pressing search on an
     * untouched, empty box still searches the suggestion.
     */
    private String keyword = "";
    /**
     * Read-mode value from the starting intent. It stays null when that extra is absent and is
     * passed on unchanged to SearchResultActivity.
     */
    private String readsex;

    @Override
    protected BookSearchPresenter createPresenter() {
        return new BookSearchPresenter();
    }

    @Override
    public void BeforeLayoutId() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void dealBeforeInitView() {
        if (getIntent().hasExtra("readsex")) {
            readsex = getIntent().getStringExtra("readsex");
        }
        application = (CustumApplication) getApplication();
        opname = "commonpage";
        oppara = "listtype=v5.getbooksearch";

        inflater = LayoutInflater.from(this);
        // The same helper opens book pages from the list and is given to the floating button.
        helper = new CommandHelper(this, null);

        floatingButton = new FloatingButton(this, helper);
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        header_left = findViewById(R.id.header_left);
        header_right = findViewById(R.id.header_right);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        gridview_keys = (AutoFlowLayout) findViewById(R.id.gridview_keys);
        recyclerview_booklist = findViewById(R.id.recyclerview_booklist);

        searchedit = (EditText) findViewById(R.id.searchedit);
        btn_del = (RelativeLayout) findViewById(R.id.btn_del);
    }

    @Override
    public void dealAfterInitView() {

        ImmersionBar.setTitleBar(this, toolbar);
        //显示推荐书籍
        booklistadapter = new BookListSearchAdapter(R.layout.item_bookliststyle3);
        // The adapter is created here but only attached to the RecyclerView in HandlePageData, so
        // the list stays empty until the first successful response. initListener also needs
        // booklistadapter to exist when it registers the item click.
        LinearLayoutManager mManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerview_booklist.setLayoutManager(mManager);

        // Fires the first request once the views are set up; the answer arrives later through
        // onSuccess or onError.
        initData();

        floatingButton.createFloatView();
    }

    @Override
    protected void initData() {
        // The request is made without login, and the same flag goes both into the signed
        // parameters and to the presenter so the two agree.
        Boolean requirelogin = false;
        String params = SignUtility.GetRequestParams(this, requirelogin, opname, oppara);
        mPresenter.getbooksearch(this, requirelogin, params);
    }

    @Override
    public void initListener() {
        header_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeat taps so SearchResultActivity is not opened several times.
                if (FastClickUtility.isFastDoubleClick()) return;
                //搜索
                String mKeyWord = "";
                // keyword takes priority; the box text is only read when keyword is empty.
                if (StringUtility.isNotNull(keyword)) {
                    mKeyWord = keyword;
                } else {
                    mKeyWord = searchedit.getText().toString();
                }
                // An empty term opens nothing and shows the enter-a-keyword toast instead.
                if (StringUtility.isNotNull(mKeyWord)) {
                    Intent intent = new Intent();
                    intent.putExtra("keyword", mKeyWord);
                    // Rank types are only sent when info holds a non-empty list; without them
                    // SearchResultActivity builds no pages.
                    if (info != null && info.getRanktypelist() != null && info.getRanktypelist().size() > 0) {
                        intent.putExtra("ranktypelist", (Serializable) info.getRanktypelist());
                    }
                    intent.putExtra("readsex", readsex);
                    TurnToActivityUtility.turnToActivty(SearchActivity.this, intent, SearchResultActivity.class);
                } else {
                    //提示关键字
                    CustomToAst.ShowToast(SearchActivity.this, getResources().getString(R.string.text_keyword_input));
                }
            }
        });
        gridview_keys.setOnItemClickListener(new AutoFlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                if (FastClickUtility.isFastDoubleClick()) return;
                Intent intent = new Intent();
                // The tapped position indexes the same searchkeys list that HandlePageData gave to
                // the FlowAdapter, so the term sent is the chip's own text. Rank types and readsex
                // are added as for the search button.
                intent.putExtra("keyword", info.getSearchkeys().get(position).toString());
                if (info != null && info.getRanktypelist() != null && info.getRanktypelist().size() > 0) {
                    intent.putExtra("ranktypelist", (Serializable) info.getRanktypelist());
                }
                intent.putExtra("readsex", readsex);
                TurnToActivityUtility.turnToActivty(SearchActivity.this, intent, SearchResultActivity.class);
            }
        });

        //下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull reruns the same request, and onSuccess or onError then ends the refresh
                // animation.
                initData();
            }
        });

        //点输入框时，显示删除按钮
        searchedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    btn_del.setVisibility(View.VISIBLE);
                }
            }
        });
        // The clear button acts when it gains focus, not on a click. It empties keyword and the
        // box, restores the default hint, hides itself and hands focus back to the box.
        btn_del.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Emptying keyword also drops the server suggestion, so a later search with an
                    // empty box shows the toast instead of searching the suggestion.
                    keyword = "";
                    searchedit.setText("");
                    searchedit.setHint(getResources().getString(R.string.text_bookorauthorname_input));
                    btn_del.setVisibility(View.GONE);
                    // When the box regains focus, its own focus listener runs and makes the clear
                    // button visible again.
                    searchedit.requestFocus();
                }
            }
        });

        // The keyboard's search key uses the same term choice and launch as the search button, but
        // without the fast-click guard.
        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    String mKeyWord = "";
                    if (StringUtility.isNotNull(keyword)) {
                        mKeyWord = keyword;
                    } else {
                        mKeyWord = searchedit.getText().toString();
                    }
                    if (StringUtility.isNotNull(mKeyWord)) {
                        Intent intent = new Intent();
                        intent.putExtra("keyword", mKeyWord);
                        if (info != null && info.getRanktypelist() != null && info.getRanktypelist().size() > 0) {
                            intent.putExtra("ranktypelist", (Serializable) info.getRanktypelist());
                        }
                        intent.putExtra("readsex", readsex);
                        TurnToActivityUtility.turnToActivty(SearchActivity.this, intent, SearchResultActivity.class);
                    } else {
                        //提示关键字
                        CustomToAst.ShowToast(SearchActivity.this, getResources().getString(R.string.text_keyword_input));
                    }
                    // Returning true consumes the search action; any other action returns false so
                    // the editor's default handling still runs.
                    return true;
                }
                return false;
            }
        });
        searchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including setText("") from the clear handler, overwrites keyword
                // with the box text and replaces any server suggestion.
                keyword = editable.toString();
            }
        });
        //item点击事件
        booklistadapter.setOnItemClickListener((adapter, view, position) -> {
            // This local info is the tapped BookInfo and shadows the response field of the same
            // name; its bookid is passed to helper to open that book's page.
            BookInfo info = (BookInfo) adapter.getData().get(position);
            helper.ToBookPageActivity(info.getBookid());
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white_color)
                .navigationBarDarkIcon(true)
                .keyboardEnable(false)
                .init();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onSuccess(BaseObjectBean<BookSearchBean> t) {
        // Only code 0 with data counts as success. Any other response leaves the previous info and
        // page content in place.
        if (t.getCode() == 0 && t.getData() != null) {
            info = t.getData();
            HandlePageData();
        }
        // The refresh animation is ended whatever the code, as onError also does, so a pull ends
        // after either callback.
        refreshLayout.finishRefresh();
    }

    @Override
    public void onError(Throwable e) {
        refreshLayout.finishRefresh();
    }

    private void HandlePageData() {
        if (info == null) return;

        // The suggestion only replaces keyword while the box is empty. Example: if the box holds a
        // typed term when a refresh returns a suggestion, keyword keeps the typed term; if the box
        // is empty, keyword becomes the suggestion.
        if (searchedit.getText().length() == 0) {
            keyword = info.getKeyword();
        }
        // The suggestion also becomes the hint, so the user sees what an empty search will use;
        // without one the default prompt is shown.
        if (StringUtility.isNotNull(info.getKeyword())) {
            searchedit.setHint(info.getKeyword());
        } else {
            searchedit.setHint(getResources().getString(R.string.text_bookorauthorname_input));
        }

        // Old chips are cleared first so a refresh does not append a second set.
        gridview_keys.clearViews();
        gridview_keys.setAdapter(new FlowAdapter(info.getSearchkeys()) {
            @Override
            public View getView(int position) {
                // Each chip is inflated fresh with no parent and labelled with the searchkeys
                // entry at its position.
                View convertView = inflater.inflate(R.layout.griditem_keyslist, null);
                TextView item_key = (TextView) convertView
                        .findViewById(R.id.item_key);
                item_key.setText(info.getSearchkeys().get(position));
                return convertView;
            }
        });

        //书籍推荐
        booklistadapter.setNewData(info.getBooklist());
        // Attaching the adapter here, after its data is set, is what makes the list appear; later
        // refreshes attach the same adapter again with the new books.
        recyclerview_booklist.setAdapter(booklistadapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rechecked on every resume, for example on returning from SearchResultActivity, so the
        // floating button reappears once its hide period has passed.
        ShowRightFloat();
    }

    /**
     * Created in dealBeforeInitView and added to the screen in dealAfterInitView; ShowRightFloat
     * only changes its visibility.
     */
    private FloatingButton floatingButton;

    private void ShowRightFloat() {
        // A close time of 0 means the button is not in a closed state, so it is shown straight
        // away.
        long closetime = application.getDragfloatclosetime();
        if (closetime > 0) {
            //计算如果关闭的时间，已经超过设置显示的时间，重新显示
            long nowtime = System.currentTimeMillis();
            String timeStrings = DateUtility.getDistanceTime(closetime, nowtime);
            // The gap from getDistanceTime is parsed to an int and compared with
            // GetDragfloatMinutes. Example: if the gap parses to 45 and the setting is 30, 45 >=
            // 30 and the button shows; at 20 it stays hidden. A non-numeric string makes parseInt
            // throw NumberFormatException.
            if (Integer.parseInt(timeStrings) >= application.GetDragfloatMinutes(SearchActivity.this)) {
                floatingButton.showFloatView();
                // Resetting the close time to 0 sends later resumes down the plain show branch
                // without recomputing the gap.
                application.setDragfloatclosetime(0);
            } else {
                floatingButton.hideFloatView();
            }
        } else {
            floatingButton.showFloatView();
        }
    }

}
