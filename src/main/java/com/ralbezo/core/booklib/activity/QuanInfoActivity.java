/*
 * Shows one coupon, identified by the quanid string parameter, inside a pull-to-refresh scroll
 * page. The coupon card is inflated in InitUI and filled by HandlePageData after a background
 * fetch, which runs on first focus or on pull-down. Tapping the card runs the coupon's own op. The
 * header's right button activates the coupon, shows the result in a dialog and reloads on success.
 * A missing or invalid id closes the screen without a fetch, and dataitem stays null until the
 * first successful fetch, so earlier taps do nothing or show a toast.
 */
package com.ralbezo.core.booklib.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alsazo.entity.AlertDialogInfo;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.user.ShuBiQuanInfo;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.popup.LoadingPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.webservice.UserDataService;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshBase;
import com.ralbezo.core.booklib.widget.pullrefresh.PullToRefreshScrollView;

/**
 * 书币券详情（op "activequan"，参数quanid）：显示书币券，右上角激活，点券执行券的操作
 */
public class QuanInfoActivity extends BaseActivity {

	// 头部ui
	private RelativeLayout header;
	private TextView center_title;
	private LinearLayout ll_right;
	private TextView header_text;
	private PullToRefreshScrollView scrollview;
	// 书币券ui
	private View rootview = null;
	private ImageView flag;
	private ImageView top;
	private TextView quantype;
	private TextView quanmoney;
	private TextView quanunit;
	private TextView quaninfoleft;
	private TextView quantime;
	private TextView quanintro;
	private TextView quancondition;

	private LayoutInflater inflater = null;
	private CommandHelper helper = null;
	// 是否处于下拉刷新
	private Boolean ispulldownrefresh = false;
	// 只在第一次获得焦点时加载
	private Boolean isload = true;
	// 当前书币券ID
	private int quanid = 0;
	// 书币券信息
	private ShuBiQuanInfo dataitem = null;

	@Override
	public void initParam(Bundle parms) {
		isSetStatusBar = true;
		// A missing, blank or non-numeric id leaves quanid at 0; surrounding spaces are trimmed,
		// so " 12 " gives 12.
		if (parms != null && StringUtils.isNotNull(parms.getString("quanid"))) {
			try {
				quanid = Integer.parseInt(parms.getString("quanid").trim());
			} catch (NumberFormatException e) {
				quanid = 0;
			}
		}
	}

	@Override
	public int getLayoutRes() {
		return R.layout.activity_commonpage;
	}

	@Override
	public void dealLogicBeforeInitUI() {
		inflater = getLayoutInflater();
		helper = new CommandHelper(this, null);
	}

	@Override
	public void InitUI() {
		header = (RelativeLayout) findViewById(R.id.header);
		center_title = (TextView) findViewById(R.id.center_title);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		header_text = (TextView) findViewById(R.id.header_text);
		scrollview = (PullToRefreshScrollView) findViewById(R.id.scrollview);
		// 书币券
		rootview = inflater.inflate(R.layout.listitem_quan, null);
		flag = (ImageView) rootview.findViewById(R.id.quanitem_flag);
		top = (ImageView) rootview.findViewById(R.id.quanitem_top);
		quantype = (TextView) rootview.findViewById(R.id.quanitem_quan_name);
		quanmoney = (TextView) rootview.findViewById(R.id.quanitem_quan_num);
		quanunit = (TextView) rootview.findViewById(R.id.quanitem_quan_unit);
		quaninfoleft = (TextView) rootview.findViewById(R.id.quanitem_info_left);
		quantime = (TextView) rootview.findViewById(R.id.quanitem_info_right);
		quanintro = (TextView) rootview.findViewById(R.id.quanitem_main_mid_text1);
		quancondition = (TextView) rootview.findViewById(R.id.quanitem_main_mid_text2);
		// The card was inflated without a parent and is added as the only child of the scroll
		// content, replacing whatever the layout put there.
		scrollview.getRefreshableView().removeAllViews();
		scrollview.getRefreshableView().addView(rootview);
		// Only pull-down refresh is used; the pull-up handler is empty.
		scrollview.setPullLoadEnabled(false);

		center_title.setText("书币券详情");
		ll_right.setVisibility(View.VISIBLE);
		// The right button's label is set only when its first child is a TextView.
		if (ll_right.getChildAt(0) instanceof TextView) {
			((TextView) ll_right.getChildAt(0)).setText("激活");
		}
		// onWindowFocusChanged also checks quanid, so no fetch runs for a bad id.
		if (quanid <= 0) {
			CustomToAst.ShowToast(this, "书币券参数缺失，无法打开,请稍后再试");
			finish();
		}
	}

	/**
	 * 后台获取书币券信息
	 */
	@Override
	public void InitData() {
		// The loading popup shows for every fetch, pull-down refreshes included, and is hidden
		// first thing in onPostExecute.
		new LoadingPopUp(this).ShowPopupFromCenter(this);
		new AsyncTask<Object, Object, ObjectParsing<ShuBiQuanInfo>>() {
			@Override
			protected ObjectParsing<ShuBiQuanInfo> doInBackground(Object... params) {
				return UserDataService.GetUserShuBiQuanInfo(QuanInfoActivity.this, quanid);
			}

			@Override
			protected void onPostExecute(ObjectParsing<ShuBiQuanInfo> result) {
				super.onPostExecute(result);
				LoadingPopUp.HidePopup();
				// The refresh animation is stopped only when this fetch came from a pull-down.
				if (ispulldownrefresh) {
					scrollview.onPullDownRefreshComplete();
					ispulldownrefresh = false;
				}
				scrollview.setLastUpdateTime();
				// On failure the earlier data stays on screen and dataitem is unchanged.
				if (result != null && result.getCode() == 0 && result.getData() != null) {
					dataitem = result.getData();
					HandlePageData(dataitem);
				} else {
					CustomToAst.ShowToast(QuanInfoActivity.this,
							result != null ? result.getMessage() : BaseParsing.NoResponseMessage);
				}
			}
		}.execute();
	}

	private void HandlePageData(ShuBiQuanInfo d) {
		if (StringUtils.isNotNull(d.getQuanColor())) {
			// Color.parseColor expects a string such as "#FF8800"; the same color is applied to
			// the top strip and to the name, amount and unit.
			int color = Color.parseColor(d.getQuanColor());
			top.setBackgroundColor(color);
			quantype.setTextColor(color);
			quanmoney.setTextColor(color);
			quanunit.setTextColor(color);
		}
		quantype.setText(d.getQuanName());
		quanmoney.setText(String.valueOf(d.getQuanMoney()));
		quanunit.setText(d.getQuanUnit());
		// The left info slot is always left empty on this page.
		quaninfoleft.setText("");
		quantime.setText(d.getQuanTime());
		quanintro.setText(d.getQuanIntro());
		quancondition.setText(d.getQuanCondition());
		// 100 即将过期，99 已过期，1 已使用
		flag.setVisibility(View.GONE);
		// The flag is hidden before the switch, so a refresh that moves the status to any other
		// value removes an earlier stamp.
		switch (d.getQuanStatus()) {
		case 100:
			flag.setBackgroundResource(R.mipmap.quan_neardate);
			flag.setVisibility(View.VISIBLE);
			break;
		case 99:
			flag.setBackgroundResource(R.mipmap.quan_outdate);
			flag.setVisibility(View.VISIBLE);
			break;
		case 1:
			flag.setBackgroundResource(R.mipmap.quan_used);
			flag.setVisibility(View.VISIBLE);
			break;
		}
		// 使用说明
		if (StringUtils.isNotNull(d.getQuanDescription())) {
			// The description is HTML; when it is empty, the previous header text is kept.
			header_text.setText(Html.fromHtml(d.getQuanDescription()));
		}
	}

	@Override
	public void InitListener() {
		header.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 点券执行券的操作
		rootview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dataitem != null && dataitem.getQuanAction() != null) {
					helper.HandleOp(dataitem.getQuanAction());
				}
			}
		});
		// 激活
		ll_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without data, or with an id of 0 or less, activation is refused with a toast.
				if (dataitem != null && dataitem.getQuanID() > 0) {
					ActiveQuan(dataitem.getQuanID());
				} else {
					CustomToAst.ShowToast(QuanInfoActivity.this, "书币券信息尚未获取或者错误，请稍后再试");
				}
			}
		});
		// 下拉刷新
		scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				ispulldownrefresh = true;
				InitData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
	}

	/**
	 * 激活书币券，结果用对话框显示，成功后重新获取书币券信息
	 */
	private void ActiveQuan(final int id) {
		new LoadingPopUp(this).ShowPopupFromCenter(this);
		new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {
			@Override
			protected ObjectParsing<BaseParsing> doInBackground(Object... params) {
				return UserDataService.UserActiveShuBiQuan(QuanInfoActivity.this, id);
			}

			@Override
			protected void onPostExecute(ObjectParsing<BaseParsing> result) {
				super.onPostExecute(result);
				LoadingPopUp.HidePopup();
				// Only code 0 counts as success; a null result is shown as an error with the
				// no-response message.
				boolean success = result != null && result.getCode() == 0;
				String message = result != null ? result.getMessage() : BaseParsing.NoResponseMessage;
				AlertDialogInfo dialog = AlertDialogInfo.BuildNoticeAlertDialog(
						success ? AlertDialogInfo.AlertDialogPicTypeEnum.Success : AlertDialogInfo.AlertDialogPicTypeEnum.Error,
						"书币券激活结果", message);
				new AlertDialogPopUp(QuanInfoActivity.this, dialog).ShowPopupFromButton(QuanInfoActivity.this);
				// A successful activation reloads the coupon so the new status and flag appear.
				if (success) {
					InitData();
				}
			}
		}.execute();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// quanid > 0 stops a screen already closing for a bad id from fetching; isload limits the
		// automatic fetch to the first focus.
		if (hasFocus && isload && quanid > 0) {
			isload = false;
			InitData();
		}
		super.onWindowFocusChanged(hasFocus);
	}
}
