/*
 * Runs a prize wheel of eight items. On first window focus it loads the user's tickets,
 * participant count and winner history. Tapping start asks the server for a draw; on success a
 * background thread steps the highlight around the wheel through the Handler, slows down and stops
 * on the item the server chose, then the prize dialog shows and the info is reloaded. isrunning
 * blocks a second draw until the wheel stops or the request fails, and uli must be loaded before
 * any draw is allowed.
 */
package com.ralbezo.core.booklib.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alsazo.entity.AlertDialogInfo;
import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.BaseActivity;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.user.UserLuckInfo;
import com.ralbezo.core.booklib.entity.user.UserLuckResult;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.popup.AlertDialogPopUp;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.webservice.UserDataService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 幸运抽奖（op "toluck"，参数lucktype）：转盘8个奖项，抽奖结果由服务器给出，转盘停在中奖项上
 */
public class LuckActivity extends BaseActivity {

	// 转盘高亮第几项
	private static final int MESSAGE_LIGHT = 10000601;
	// 转盘停止，显示结果
	private static final int MESSAGE_STOP = 10000602;

	private RelativeLayout read_luck_close;
	private TextView usertictetnum, usercount, startinfo;
	private ListView historydata;
	private LinearLayout startbtn;

	/**
	 * Defaults to 3 and initParam may replace it; getLayoutRes reads it, so it has to be set
	 * before the layout is chosen.
	 */
	private int lucktype = 3;
	private UserLuckInfo uli = null;
	private UserLuckResult luckresult = null;
	// 正在转动时不能再次抽奖
	private Boolean isrunning = false;
	private Boolean isload = true;
	private CommandHelper helper = null;

	/**
	 * 下标0不用，1到8对应转盘的8项
	 */
	private int[] itemids = {0, R.id.luck_item_1, R.id.luck_item_2, R.id.luck_item_3, R.id.luck_item_4,
			R.id.luck_item_5, R.id.luck_item_6, R.id.luck_item_7, R.id.luck_item_8};

	/**
	 * Created on the main thread, so the spin thread's messages are handled there and can touch
	 * views; arg1 of MESSAGE_LIGHT is the item number, from 1 to 8.
	 */
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_LIGHT:
				SetLuckItemBG(msg.arg1);
				break;
			case MESSAGE_STOP:
				isrunning = false;
				// 转动中关闭了页面，不再显示结果
				if (isFinishing()) {
					break;
				}
				// luckresult is set in HandleLuckResult before the spin starts, and only StartRun
				// sends MESSAGE_STOP, so it is non-null here; the winning item is highlighted
				// again before the dialog shows.
				SetLuckItemBG(luckresult.getLuckItemIndex());
				ShowLuckResult(luckresult);
				break;
			}
		}
	};

	@Override
	public void initParam(Bundle parms) {
		isAllowFullScreen = true;
		if (parms != null) {
			lucktype = parms.getInt("lucktype", 3);
		}
	}

	@Override
	public int getLayoutRes() {
		// Types 3 and 4 have their own layouts; any other type uses the general one, which must
		// still contain every id looked up in InitUI and itemids.
		switch (lucktype) {
		case 3:
			return R.layout.activity_luck_type_3;
		case 4:
			return R.layout.activity_luck_type_4;
		default:
			return R.layout.activity_luck;
		}
	}

	@Override
	public void dealLogicBeforeInitUI() {
		helper = new CommandHelper(this, null);
	}

	@Override
	public void InitUI() {
		read_luck_close = (RelativeLayout) findViewById(R.id.read_luck_close);
		usertictetnum = (TextView) findViewById(R.id.read_luck_userticketnum);
		usercount = (TextView) findViewById(R.id.read_luck_usercount);
		startinfo = (TextView) findViewById(R.id.read_luck_start_info);
		historydata = (ListView) findViewById(R.id.read_luck_history_data);
		startbtn = (LinearLayout) findViewById(R.id.read_luck_startBTN);
	}

	/**
	 * 获取用户的抽奖信息（抽奖券、参与人数、中奖记录）
	 */
	@Override
	public void InitData() {
		new AsyncTask<Object, Object, ObjectParsing<UserLuckInfo>>() {
			@Override
			protected ObjectParsing<UserLuckInfo> doInBackground(Object... params) {
				return UserDataService.GetLuckInfo(LuckActivity.this, lucktype);
			}

			@Override
			protected void onPostExecute(ObjectParsing<UserLuckInfo> result) {
				super.onPostExecute(result);
				// A failed first load leaves uli null, so the start button keeps refusing to draw;
				// a failed reload keeps the earlier data on screen.
				if (result != null && result.getCode() == 0 && result.getData() != null) {
					uli = result.getData();
					usertictetnum.setText(String.valueOf(uli.getUserLuckTickets()));
					usercount.setText(String.valueOf(uli.getUserCount()));
					SetStartInfo(uli.getUserLuckTickets());
					HandleHistory(uli.getLuckHistory());
				} else {
					CustomToAst.ShowToast(LuckActivity.this,
							result != null ? result.getMessage() : BaseParsing.NoResponseMessage);
				}
			}
		}.execute();
	}

	/**
	 * 有抽奖券时显示张数，没有时显示每次抽奖花费
	 */
	private void SetStartInfo(int tickets) {
		// With 0 tickets and no cost text from the server, the label is left as it was.
		if (tickets > 0) {
			startinfo.setText(tickets + "张抽奖券");
		} else if (uli != null && StringUtils.isNotNull(uli.getLuckMoney())) {
			startinfo.setText(uli.getLuckMoney());
		}
	}

	private void HandleHistory(List<UserLuckInfo.LuckHistoryInfo> history) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		if (history != null) {
			for (UserLuckInfo.LuckHistoryInfo item : history) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("nickname", item.getNickName());
				row.put("luckresult", item.getLuckResult());
				data.add(row);
			}
		}
		historydata.setAdapter(new SimpleAdapter(this, data, R.layout.listitem_luck_history,
				new String[]{"nickname", "luckresult"},
				new int[]{R.id.luck_item_nickname, R.id.luck_item_luckitem}));
	}

	@Override
	public void InitListener() {
		read_luck_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		startbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (uli == null) {
					CustomToAst.ShowToast(LuckActivity.this, "抽奖信息尚未获取完成，请稍后再试");
					return;
				}
				if (isrunning) {
					return;
				}
				// Set before the request so that repeated taps during the network call are
				// ignored; every path in HandleLuckResult that does not spin clears it again.
				isrunning = true;
				SetDefaultLuckItemBG();
				new AsyncTask<Object, Object, ObjectParsing<UserLuckResult>>() {
					@Override
					protected ObjectParsing<UserLuckResult> doInBackground(Object... params) {
						return UserDataService.UserLuckResult(LuckActivity.this, lucktype);
					}

					@Override
					protected void onPostExecute(ObjectParsing<UserLuckResult> result) {
						super.onPostExecute(result);
						HandleLuckResult(result);
					}
				}.execute();
			}
		});
	}

	/**
	 * 0 成功，转盘转到中奖项；888 执行服务器给的操作（如去充值）；其他显示服务器的提示
	 */
	private void HandleLuckResult(ObjectParsing<UserLuckResult> result) {
		// A code-0 result whose index is outside 1 to 8 is treated like any other failure: the
		// server message is shown and no spin starts.
		if (result == null) {
			isrunning = false;
			CustomToAst.ShowToast(this, "抽奖出现错误，请稍后再试");
		} else if (result.getCode() == 0 && result.getData() != null
				&& result.getData().getLuckItemIndex() >= 1 && result.getData().getLuckItemIndex() <= 8) {
			luckresult = result.getData();
			// The ticket count comes from the draw result at once; the participant count and the
			// history wait for the reload after the spin.
			usertictetnum.setText(String.valueOf(luckresult.getUserLuckTickets()));
			SetStartInfo(luckresult.getUserLuckTickets());
			StartRun(luckresult.getLuckItemIndex());
		} else if (result.getCode() == 888) {
			isrunning = false;
			CustomToAst.ShowToast(this, result.getMessage());
			// Code 888 carries an op, which CommandHelper runs after the message is shown.
			helper.HandleOp(result.getRecomop());
		} else {
			isrunning = false;
			CustomToAst.ShowToast(this, result.getMessage());
		}
	}

	/**
	 * 转盘先快后慢转过五圈以上，停在stopindex（1到8）上
	 */
	private void StartRun(final int stopindex) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Starts at 40 to 47 steps, which is at least five full turns of eight items.
				int steps = 40 + new Random().nextInt(8);
				// 最后一步落在stopindex上
				while ((steps - 1) % 8 + 1 != stopindex) {
					// Steps is raised until the last step lands on stopindex. For example, 43
					// steps with stopindex 2 ends at 50, since (50 - 1) % 8 + 1 = 2, so the total
					// always stays between 40 and 54.
					steps++;
				}
				for (int i = 1; i <= steps; i++) {
					// Step i lights item (i - 1) % 8 + 1, so the items run 1, 2, ... 8, 1 in
					// order; SetLuckItemBG relies on that order to clear the previous item.
					Message message = callback.obtainMessage(MESSAGE_LIGHT, (i - 1) % 8 + 1, 0);
					callback.sendMessage(message);
					// All but the last 16 steps take 100 ms, the next 8 take 200 ms and the last 8
					// take 400 ms; 50 steps take 34 × 100 + 8 × 200 + 8 × 400 = 8200 ms.
					long sleep = i <= steps - 16 ? 100 : (i <= steps - 8 ? 200 : 400);
					try {
						Thread.sleep(sleep);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Sent after the last light, so the stop is handled after every queued highlight.
				callback.sendEmptyMessage(MESSAGE_STOP);
			}
		}).start();
	}

	private void ShowLuckResult(UserLuckResult result) {
		AlertDialogInfo dialog = AlertDialogInfo.BuildNoticeAlertDialog(AlertDialogInfo.AlertDialogPicTypeEnum.Success,
				"恭喜您抽中" + result.getLuckItemName(), result.getLuckItemIntro());
		new AlertDialogPopUp(this, dialog).ShowPopupFromButton(this);
		// 刷新中奖记录
		InitData();
	}

	private void SetDefaultLuckItemBG() {
		for (int i = 1; i < 9; i++) {
			findViewById(itemids[i]).setBackgroundResource(R.drawable.lucky_luckitem_bg);
		}
	}

	/**
	 * 高亮index项，取消前一项（1的前一项是8）
	 */
	private void SetLuckItemBG(int index) {
		// Clearing just one item is enough because the lights advance by one each step, so only
		// the previous item can still be lit.
		int preindex = index > 1 ? index - 1 : 8;
		findViewById(itemids[preindex]).setBackgroundResource(R.drawable.lucky_luckitem_bg);
		findViewById(itemids[index]).setBackgroundResource(R.drawable.lucky_luck_bg_on);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Loads once, on the first focus; later focus changes do not reload here.
		if (hasFocus && isload) {
			isload = false;
			InitData();
		}
	}
}
