/*
 * Shows the books restored from the user's reading records in a grid and lets the user open one of
 * them. InitUI inflates the page into the pull-to-refresh scroll view and starts the first load
 * right away. InitListener wires the header to close the screen and pull-down to reload. Each load
 * runs UserDataService.GetUserRecoverBooks on an AsyncTask; on success HandlePageData shows the
 * count, flags the bookshelf for refresh and fills the grid. The handler turns a 10000016 message
 * carrying a TagBooksInfo into a "readbook" operation for CommandHelper.
 */
package com.ralbezo.core.booklib.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.RecoverBooksAdapter;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.BookShelfTopRecom;
import com.ralbezo.core.booklib.entity.TagBooksInfo;
import com.ralbezo.core.booklib.parser.ListObjectParsing;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.webservice.UserDataService;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;

import java.util.List;

public class RecoverBooksActivity extends BaseActivity {

	private RecoverBooksAdapter adapter;
	// 头部ui
	private RelativeLayout header;
	private TextView center_title;
	private PullToRefreshScrollView scrollview;
	// 正文ui
	private TextView part_recoverbooks_title;
	private NoScrollGridView gridview;
	// 渲染器
	private LayoutInflater inflater = null;
	// 子页面呈载体
	private ViewGroup rootview = null;

	// 是否处于下拉刷新
	private Boolean ispulldownrefresh = false;

	private CommandHelper helper = null;

	@Override
	public void initParam(Bundle parms) {
		isSetStatusBar = true;
	}

	@Override
	public int getLayoutRes() {
		return R.layout.activity_commonpage;
	}

	@Override
	public void dealLogicBeforeInitUI() {
		// InitUI inflates the page with this inflater, so this method has to run before it.
		inflater = this.getLayoutInflater();
		helper = new CommandHelper(this, callback);
	}

	@Override
	public void InitUI() {
		// 头部ui
		header = (RelativeLayout) findViewById(R.id.header);
		center_title = (TextView) findViewById(R.id.center_title);
		scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		// 载入子页面
		rootview = (RelativeLayout) inflater.inflate(
				R.layout.part_recoverbooks, null);

		// 正文ui
		part_recoverbooks_title = (TextView) rootview
				.findViewById(R.id.part_recoverbooks_title);
		gridview = (NoScrollGridView) rootview.findViewById(R.id.gridview);
		// 添加子页面
		scrollview.getRefreshableView().removeAllViews();
		scrollview.getRefreshableView().addView(rootview);
		// Only pull-down reload is used; the pull-up listener below does nothing.
		scrollview.setPullLoadEnabled(false);

		// The first load starts as soon as the views exist; each pull-down calls InitData again.
		InitData();
	}

	@Override
	public void InitData() {
		center_title.setText("恢复阅读记录到书架");
		// 获取恢复的阅读记录
		AsyncTask<Object, Object, ListObjectParsing<TagBooksInfo>> task = new AsyncTask<Object, Object, ListObjectParsing<TagBooksInfo>>() {
			protected ListObjectParsing<TagBooksInfo> doInBackground(
					Object... params) {
				ListObjectParsing<TagBooksInfo> result = UserDataService
						.GetUserRecoverBooks(RecoverBooksActivity.this);

				return result;
			}

			protected void onPostExecute(ListObjectParsing<TagBooksInfo> result) {
				super.onPostExecute(result);
				if (result != null) {

					// A non-zero code or null data leaves the grid as it was and shows the server's
					// message; only a null result shows the failure toast.
					if (result.getCode() == 0 && result.getData() != null) {
						HandlePageData(result.getData());
						CustomToAst.ShowToast(RecoverBooksActivity.this,
								result.getMessage());
					} else {
						CustomToAst.ShowToast(RecoverBooksActivity.this, result.getMessage());
					}
				} else {
					CustomToAst.ShowToast(RecoverBooksActivity.this, "阅读记录获取失败，请稍后重试");
				}
				// 下拉刷新复位
				if (ispulldownrefresh) {
					// The pull header is reset on every path, success or failure, so a pull-down
					// doesn't leave it spinning.
					scrollview.onPullDownRefreshComplete();
					ispulldownrefresh = false;
				}

				// 重设置下拉刷新时间
				scrollview.setLastUpdateTime();
			}
		};
		task.execute();
	}

	/**
	 * Rebinds the grid to the restored list. The title shows the count; three books give
	 * "共恢复（3）本书". An empty but non-null list still takes this path and shows 0.
	 */
	private void HandlePageData(List<TagBooksInfo> list) {
		part_recoverbooks_title
				.setText("您的阅读记录已经恢复，共恢复（" + list.size() + "）本书，已放入书架，您可以继续阅读精彩内容了。");
		// Sets the application's flag that the bookshelf needs a refresh, since its contents now
		// include the restored books.
		application.setBookshelfneedrefresh(true);
		if (adapter == null) {
			adapter = new RecoverBooksAdapter(this, callback);
			adapter.SetBookList(list);
			gridview.setAdapter(adapter);
		} else {
			adapter.SetBookList(list);
			adapter.notifyDataSetChanged();
		}
		// Scrolls back to the top so the updated title is in view after a pull-down.
		scrollview.getRefreshableView().smoothScrollTo(0, 0);
	}

	@Override
	public void InitListener() {
		// Tapping anywhere on the header closes the screen.
		header.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 下拉刷新
		scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						ispulldownrefresh = true;
						InitData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}
				});
	}

	public Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000016:
				TagBooksInfo bookinfo = (TagBooksInfo) msg.obj;
				if (bookinfo != null) {
					// The string carries only type, id, title and image, with no chapter or
					// offset, so the readbook operation gets no last-read position.
					helper.HandleOp(new BookShelfTopRecom(
							"readbook",
							"booktype=" + bookinfo.getBookType() + "&bookid="
									+ bookinfo.getBookID() + "&bookname="
									+ bookinfo.getBookTitle() + "&bookimg="
									+ bookinfo.getBookImg()));
				} else {
					CustomToAst.ShowToast(RecoverBooksActivity.this,
							"选择的书籍信息有误,请稍后再试");
				}

				break;
			}
		}
	};
}
