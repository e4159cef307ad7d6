/*
 * Shows a full-screen customer-service page. The constructor inflates activity_kefu, and
 * InitPopupData paints the cached AppKefuInfo at once, then fetches fresh info on an AsyncTask,
 * caching and repainting it when the reply code is 0. ShowKefuInfo stores whatever it paints in
 * the info field. The click listeners read that field to copy the WeChat or QQ ID through
 * CommandHelper, or to join the QQ group by its key. The static instance and HidePopup let other
 * code close the page.
 */
package com.ralbezo.core.booklib.popup;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BasePopUp;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.user.AppKefuInfo;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.FastClickUtil;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.webservice.UserDataService;

/**
 * 联系客服: shows the cached customer-service info at once and refreshes it from the server
 * ("getappkefuinfo"). Tapping WeChat or QQ copies it, tapping the QQ group asks QQ to join it.
 */
public class KeFuPopUp extends BasePopUp {

	public static KeFuPopUp instance = null;

	/**
	 * Built with a null second argument; in this class it is used only to copy text and to join
	 * the QQ group.
	 */
	private CommandHelper helper = null;
	/**
	 * Stays null until ShowKefuInfo gets non-null data, whether cached or fetched; each click
	 * listener checks it, so taps before any data do nothing.
	 */
	private AppKefuInfo info = null;

	private LinearLayout ll_left;
	private TextView center_title, kefu_tel, kefu_weixin, kefu_qqqun, kefu_qq, kefu_worktime, kefu_holidayworktime, kefu_message;
	private ImageView viewline_weixin, viewline_qqqun, viewline_tel;

	public KeFuPopUp(Context context) {
		super(context);
		super.Init();
		this.ctx = context;
		this.inflater = LayoutInflater.from(this.ctx);
		this.popupview = inflater.inflate(R.layout.activity_kefu, null);
		this.setContentView(this.popupview);
		instance = this;
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setBackgroundDrawable(this.ctx.getResources().getDrawable(R.color.white_color));
		helper = new CommandHelper(ctx, null);
		this.setOutsideTouchable(true);
		this.setTouchable(true);
		this.setFocusable(true);
		InitUI();
		InitData();
		InitListener();
	}

	@Override
	public void InitPopupUI() {
		ll_left = (LinearLayout) popupview.findViewById(R.id.ll_left);
		center_title = (TextView) popupview.findViewById(R.id.center_title);
		kefu_tel = (TextView) popupview.findViewById(R.id.kefu_tel);
		kefu_weixin = (TextView) popupview.findViewById(R.id.kefu_weixin);
		kefu_qqqun = (TextView) popupview.findViewById(R.id.kefu_qqqun);
		kefu_qq = (TextView) popupview.findViewById(R.id.kefu_qq);
		kefu_worktime = (TextView) popupview.findViewById(R.id.kefu_worktime);
		kefu_holidayworktime = (TextView) popupview.findViewById(R.id.kefu_holidayworktime);
		kefu_message = (TextView) popupview.findViewById(R.id.kefu_message);
		viewline_tel = (ImageView) popupview.findViewById(R.id.viewline_tel);
		viewline_weixin = (ImageView) popupview.findViewById(R.id.viewline_weixin);
		viewline_qqqun = (ImageView) popupview.findViewById(R.id.viewline_qqqun);
		center_title.setText(ctx.getResources().getString(R.string.text_contact_service));
		// ll_left serves as this full-screen page's back control; InitPopupListener makes it hide
		// the popup.
		ll_left.setVisibility(View.VISIBLE);
	}

	@Override
	public void InitPopupData() {
		// 先显示缓存的信息，再从服务器更新
		ShowKefuInfo(AppKefuInfo.GetAppKefuInfoFromCache(ctx));
		// doInBackground runs the request off the main thread and onPostExecute runs back on it,
		// so it may touch the views. A null result, a non-zero code or null data leaves the cached
		// info on screen.
		new AsyncTask<Object, Object, ObjectParsing<AppKefuInfo>>() {
			@Override
			protected void onPostExecute(ObjectParsing<AppKefuInfo> parsing) {
				if (parsing != null && parsing.getCode() == 0 && parsing.getData() != null) {
					// Fresh data is cached first and then painted over what the cached copy
					// showed.
					AppKefuInfo.CacheAppKefuInfo(ctx, parsing.getData());
					ShowKefuInfo(parsing.getData());
				}
			}

			@Override
			protected ObjectParsing<AppKefuInfo> doInBackground(Object... params) {
				return UserDataService.GetAppKefuInfo(ctx);
			}
		}.execute();
	}

	/**
	 * Fills the rows; an empty value hides its row, and a separator is kept only when a visible row
	 * follows it.
	 */
	private void ShowKefuInfo(AppKefuInfo kefuinfo) {
		// A null argument leaves the rows, separators and info unchanged.
		if (kefuinfo == null) {
			return;
		}
		info = kefuinfo;
		ShowRow(kefu_tel, viewline_tel, R.string.text_phone_kefu, info.getKefuTel());
		ShowRow(kefu_weixin, viewline_weixin, R.string.text_wechat_kefu, info.getKefuWeixin());
		ShowRow(kefu_qqqun, viewline_qqqun, R.string.text_qqqun_kefu, info.getKefuQQGroup());
		ShowRow(kefu_qq, null, R.string.text_qq_kefu, info.getKefuQQ());
		// These checks only hide lines, never show them. Example: with only phone and WeChat set,
		// ShowRow leaves both of their lines visible. The second check then hides WeChat's line,
		// and the phone line stays between the two rows.
		if (kefu_qq.getVisibility() == View.GONE) {
			viewline_qqqun.setVisibility(View.GONE);
		}
		if (kefu_qq.getVisibility() == View.GONE && kefu_qqqun.getVisibility() == View.GONE) {
			viewline_weixin.setVisibility(View.GONE);
		}
		if (kefu_qq.getVisibility() == View.GONE && kefu_qqqun.getVisibility() == View.GONE && kefu_weixin.getVisibility() == View.GONE) {
			viewline_tel.setVisibility(View.GONE);
		}
		// Work-hour rows have no separator, so null is passed for the line.
		ShowRow(kefu_worktime, null, R.string.text_workday, info.getWorkTime());
		ShowRow(kefu_holidayworktime, null, R.string.text_holiday, info.getHolidayWorkTime());
		// The message row shows the bare text with no label, unlike the rows filled by ShowRow.
		if (StringUtils.isNotNull(info.getKefuMessage())) {
			kefu_message.setText(info.getKefuMessage());
			kefu_message.setVisibility(View.VISIBLE);
		} else {
			kefu_message.setVisibility(View.GONE);
		}
	}

	private void ShowRow(TextView row, ImageView line, int labelid, String value) {
		// StringUtils.isNotNull decides. A row that fails it becomes GONE and takes no space, and
		// it keeps its old text because setText is skipped.
		int visibility = StringUtils.isNotNull(value) ? View.VISIBLE : View.GONE;
		if (visibility == View.VISIBLE) {
			// Label and value are joined with a full-width colon, as in label：value.
			row.setText(ctx.getResources().getString(labelid) + "：" + value);
		}
		row.setVisibility(visibility);
		if (line != null) {
			line.setVisibility(visibility);
		}
	}

	@Override
	public void InitPopupListener() {
		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HideCurrentPopup();
			}
		});
		kefu_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// FastClickUtil.isFastDoubleClick drops taps it judges to be double clicks, so a
				// quick double tap copies once.
				if (info != null && !FastClickUtil.isFastDoubleClick()) {
					helper.Copystr(info.getKefuWeixin(), ctx.getResources().getString(R.string.text_copy));
				}
			}
		});
		kefu_qq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info != null && !FastClickUtil.isFastDoubleClick()) {
					helper.Copystr(info.getKefuQQ(), ctx.getResources().getString(R.string.text_copy));
				}
			}
		});
		kefu_qqqun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (info != null && !FastClickUtil.isFastDoubleClick()) {
					// The join uses getKefuQQGroupKey, not the group number shown in the row.
					helper.joinQQGroup(ctx, info.getKefuQQGroupKey());
				}
			}
		});
	}

	@Override
	public BasePopUp GetInstance() {
		return instance;
	}

	@Override
	public void ClearInstance() {
		instance = null;
	}

	@Override
	public void HideCurrentPopup() {
		HidePopup();
	}

	/**
	 * Unlike ExchangePopUp's version, this one swallows any exception from isShowing or dismiss,
	 * so a dismiss that throws leaves instance set.
	 */
	public static void HidePopup() {
		try {
			if (instance != null && instance.isShowing()) {
				instance.dismiss();
				instance = null;
			}
		} catch (Exception e) {
		}
	}
}
