/*
 * Shows a two-page screen in a ViewPager: the local bookshelf and online recommendations, switched
 * by two radio buttons kept in step with page swipes. Loading waits for the first window focus,
 * which checks the shelf button; its check handler starts a 5-second banner timer and reads the
 * shelf on a background thread. Timers, threads, popups and clicks post integer-coded messages to
 * the callback Handler, which updates adapters on the main thread. Flags and the pending book held
 * in CustumApplication tie this screen to the reader, and onResume acts on them only after the
 * first shelf load sets canreload.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.dzbook.sdk.AkBookStore;

import com.alsazo.adapter.BookShelfAdapter;
import com.alsazo.adapter.ShelfRecomAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.db.LocalData;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.AddBookPopUp;
import com.alsazo.popup.BookShelfBookLongClickPopUp;
import com.alsazo.popup.LoadingPopUp;
import com.alsazo.read.ReadActivity;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.MyLog;
import com.ralbezo.core.booklib.utility.NetStatus;
import com.alsazo.utility.uihelper.ShakeInterface;
import com.alsazo.webservice.BookDataService;
import com.ralbezo.core.booklib.widget.noscroll.NoScrollGridView;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BookShelfActivity extends Activity implements IActivityInterface {

	private Context ctx;
	// 头部书架按钮组
	private RadioButton rb_bookrecom;
	private RadioButton rb_bookshelf;
	private NoScrollGridView gv_bookshelf;
	private NoScrollGridView gv_bookrecom;
	private RelativeLayout rl_addbook;
	private RelativeLayout rl_search;
	private BookShelfAdapter bookshelfadapter;
	private ShelfRecomAdapter shelfrecomadapter;
	/**
	 * Sent as a string to the recommendation service and incremented after each response, so every
	 * refresh asks for the next batch, starting at 1.
	 */
	private Integer recomcnt = 1;
	private Timer timer;// 用于定时更新我书架的顶部广告
	private TimerTask task;
	private ViewPager guidePages;
	private List<View> viewPages = new ArrayList<View>();
	private ScrollView bookshelfview;
	private ScrollView bookrecomview;
	private LinearLayout toprecom;
	private TextView toprecom_text;
	private TextView toptext;
	/**
	 * Set by StartReadBook when a book is saved to the database; onResume then reloads the whole
	 * list instead of only resorting it.
	 */
	private Boolean needreloadlocalbook = false;// 记录是否需要重新加载本地书籍
	private ShakeInterface shakeInterFace;// 摇一摇接口
	private ShakeInterface.OnShakeListener onShakeListener;// 摇一摇事件监听接口
	/**
	 * Guards the one-time setup in onWindowFocusChanged, since focus is gained again after every
	 * dialog or returning activity.
	 */
	private Boolean isload = true;// 判断此画面是不是第一次加载
	/**
	 * Index of the next banner entry; UpdateTopReom wraps it to 0 once it reaches the list size.
	 */
	private Integer toprecomdisplayindex = 0;// 记录最热推荐顶部广告的显示指数，用于轮播
	private CommandHelper helper = null;// 命令帮助对象，用于处理点击事件
	/**
	 * Starts at construction time, so a back press within 2 seconds of creation already counts as
	 * a second press and shows the exit toast.
	 */
	private long lastbacktime = System.currentTimeMillis();
	/**
	 * Starts at construction time, so shakes in the first 5 seconds are ignored by the shake
	 * listener.
	 */
	private Long lastshaketime = System.currentTimeMillis();
	private Boolean exitmode = false;// 是否是处于退出模式，退出模式表示第一次已经点击了返回
	private CustumApplication application = null;// 获取全局变量对象实例
	/**
	 * Set by the worker thread in GetBookShelfData; the first onResume runs before that load, so
	 * it does nothing.
	 */
	private Boolean canreload = false;// 书架数据首次加载后，onResume中才允许刷新书架

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bookshelf);
		ctx = this;
		application = (CustumApplication) ctx.getApplicationContext();
		// 生命周期添加
		((CustumApplication) getApplication()).addActivity(this);
		// InitListener must run in onCreate because it creates shakeInterFace, which the radio
		// check handler uses once onWindowFocusChanged checks the shelf button.
		InitUI();
		InitData();
		InitListener();

	}

	@Override
	public void InitUI() {
		LayoutInflater linf = getLayoutInflater();
		rl_addbook = (RelativeLayout) findViewById(R.id.bookshelf_addbookbox);
		rl_search = (RelativeLayout) findViewById(R.id.bookshelf_searchbox);
		guidePages = (ViewPager) findViewById(R.id.guidePages);
		// Both pages are inflated without a parent; BookShelfPagerAdapter attaches and detaches
		// these same instances.
		bookshelfview = (ScrollView) linf.inflate(R.layout.part_bookshelf, null);
		bookrecomview = (ScrollView) linf.inflate(R.layout.part_bookrecom, null);
		rb_bookrecom = (RadioButton) findViewById(R.id.radiogroup_recom);
		rb_bookshelf = (RadioButton) findViewById(R.id.radiogroup_bookshelf);
		// 注册顶部点击Check事件
		rb_bookshelf.setOnCheckedChangeListener(new BookShelfRadioButtonCheckedChangeListener());
		rb_bookrecom.setOnCheckedChangeListener(new BookShelfRadioButtonCheckedChangeListener());
		// 初始化每一页
		viewPages = new ArrayList<View>();
		viewPages.add(bookshelfview);
		viewPages.add(bookrecomview);
		// 设置分页适配器
		guidePages.setAdapter(new BookShelfPagerAdapter());

		guidePages.setOnPageChangeListener(new BookShelfPageChangeListener());
		rb_bookshelf.requestFocus();
		// The banner views live inside the shelf page, so they are looked up on bookshelfview
		// rather than on the activity layout.
		toprecom = (LinearLayout) bookshelfview.findViewById(R.id.bookshelf_toprecom);
		toprecom_text = (TextView) bookshelfview.findViewById(R.id.bookshelf_toprecom_text);
	}

	@Override
	public void InitData() {

	}

	// 顶部标签选中切换
	private class BookShelfRadioButtonCheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {

		/**
		 * Styles the checked button white and the unchecked one grey. Each selection reloads its
		 * page: the shelf tab rereads the shelf and stops shake detection, the recommend tab
		 * fetches recommendations and starts it, so the sensor runs only while recommendations are
		 * shown.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			RadioButton rButton = (RadioButton) buttonView;
			if (isChecked) {
				rButton.setTextColor(Color.parseColor("#ffffff"));
				rButton.setBackgroundResource(R.drawable.drawable_toptabselected);
				switch (rButton.getId()) {
				case R.id.radiogroup_bookshelf:
					guidePages.setCurrentItem(0);
					InitBookShelfData();
					rl_addbook.setVisibility(View.VISIBLE);
					shakeInterFace.unregisterOnShakeListener(onShakeListener);
					shakeInterFace.stop();
					break;
				case R.id.radiogroup_recom:
					guidePages.setCurrentItem(1);
					InitBookRecomData();
					rl_addbook.setVisibility(View.INVISIBLE);
					shakeInterFace.registerOnShakeListener(onShakeListener);
					// A failure to start the shake sensor is swallowed so the recommend tab still
					// shows.
					try {
						shakeInterFace.start();
					} catch (Exception e) {
					}

					break;
				}

			} else {
				rButton.setTextColor(Color.parseColor("#666666"));
				rButton.setBackgroundResource(0);
			}
		}

	}

	/**
	 * Serves the fixed two-view list; pages are added and removed but never recreated, so grid
	 * adapters and scroll positions survive page changes.
	 */
	private class BookShelfPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return viewPages.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page view itself as
			// its key.
			return view == object;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(viewPages.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(viewPages.get(position));
			return viewPages.get(position);
		}

	}

	private class BookShelfPageChangeListener implements
			android.support.v4.view.ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * A swipe checks the matching button, which fires the check listener and reloads that
		 * page's data; unchecking the other button restyles it grey.
		 */
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				rb_bookshelf.setChecked(true);
				rb_bookrecom.setChecked(false);
				break;
			case 1:
				rb_bookrecom.setChecked(true);
				rb_bookshelf.setChecked(false);
				break;
			}

		}

	}

	@Override
	protected void onDestroy() {
		// Undoes the setup in InitListener and cancels the timer so no more banner messages are
		// posted after the activity is gone.
		shakeInterFace.unregisterOnShakeListener(onShakeListener);
		shakeInterFace.stop();
		unregisterReceiver(mReceiver);
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The sensor stops while the screen is hidden; onResume restarts it only if the recommend
		// tab is checked.
		try {
			if (shakeInterFace != null) {
				shakeInterFace.stop();
			}
		} catch (Exception e) {

		}
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		ctx = this;
		if (canreload) {
			Log.e("跟踪", "2");
			// Priority order: a full reload if either reload flag is set, otherwise an in-memory
			// resort, otherwise just a redraw. Both reload flags are cleared before reloading so
			// the next resume does not repeat it.
			if (needreloadlocalbook || application.getBookshelfneedrefresh()) {// 如果需要重新加载本地书架，或者全局变量指示书架需要刷新
				needreloadlocalbook = false;
				application.setBookshelfneedrefresh(false);
				GetBookShelfData();
			} else if (application.getBookshelfneedresort()) {// 如果只需要重新排序，就不用重新查询数据库了
				ResortBookShelfData();
			} else {
				try {
					if (rb_bookshelf.isChecked()) {
						if (bookshelfadapter != null) {
							bookshelfadapter.notifyDataSetChanged();
						} else {
							// A null adapter means no shelf load has been delivered yet, so one is
							// started.
							GetBookShelfData();
						}

					}
					if (rb_bookrecom.isChecked() && shakeInterFace != null) {
						shakeInterFace.start();
					}
				} catch (Exception e) {

				}

			}
			MobclickAgent.onResume(this);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			Log.e("跟踪", "1" + isload);
			// On first focus the command helper is created with the decor view, and the cached
			// banner list is stored before checking the shelf button. That check starts the timer,
			// so the list is already in place when the first banner message is handled.
			if (isload) {
				MyLog.e("watch4", "a");
				isload = false;
				helper = new CommandHelper(ctx, getWindow().getDecorView(), callback);
				application.setBookShelfTopRecoms(LocalData.getInstance(ctx).GetBookShelfTopRecomList());
				rb_bookshelf.setChecked(true);
				MyLog.e("watch4", "b");
				AkBookStore.init(ctx,true);
				MyLog.e("watch4", "c");
			}
		}
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void InitListener() {
		shakeInterFace = new ShakeInterface(this);
		onShakeListener = new ShakeInterface.OnShakeListener() {

			@Override
			public void onShake() {
				// Throttles shakes to one refresh per 5000 ms: with the last refresh at t=0, a
				// shake at 3000 is ignored and one at 5200 fires and resets the time. Recording is
				// switched off after every shake, fired or not.
				if (System.currentTimeMillis() - lastshaketime >= 5000) {
					callback.sendEmptyMessage(10000005);
					lastshaketime = System.currentTimeMillis();
				}

				shakeInterFace.setRecoding(false);
			}
		};
		// 从本地书籍里面选择一本准备阅读
		IntentFilter intentfilter = new IntentFilter(
				"android.intent.action.bookshelf_selectbooktoread");
		// Registered here and unregistered in onDestroy.
		registerReceiver(mReceiver, intentfilter);
		rl_addbook.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click only posts a message; the popup is built in the handler on the main
				// thread.
				callback.sendEmptyMessage(10000003);

			}

		});
		// 线上资源搜索事件注册
		rl_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Search needs a connection; the chosen book comes back through onActivityResult
				// under request code 10000021.
				if (!NetStatus.isNetworkAvailable(ctx)) {
					CustomToAst.ShowToast(ctx,
							"没有连接到网络或者网络信号不好，请稍后再试");
					return;
				} else {
					Intent intent = new Intent(ctx,
							BookShelfSearchActivity.class);
					startActivityForResult(intent, 10000021);
				}
			}
		});

	}
	

	/**
	 * The broadcast carries only a type code: both handled codes open the book already stored in
	 * the application and save it to the database first. Any other type, including the default 0,
	 * is ignored.
	 */
	BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Integer type = intent.getIntExtra("type", 0);
			BookInfo bookInfo =application.getToopenbookinfo();
			switch (type) {
			case 10000013:
				if (bookInfo != null) {
					StartReadBook(bookInfo, true);
				}
				break;
			case 10000014:
				if (bookInfo != null) {
					StartReadBook(bookInfo, true);
				}
				break;
			}

		}

	};

	/**
	 * Opens the pending book without saving it, which only updates its read date.
	 */
	private void CheckBookToOpen() {
		if(application.getToopenbookinfo() !=null )
		{
			BookInfo info = application.getToopenbookinfo();
			StartReadBook(info, false);
		}
	}

	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity, the
	 * main thread; the timer, worker threads, popups and adapters all post their integer codes
	 * here.
	 */
	public Handler callback = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 更新首页顶部广告
			case 10000031:
				UpdateTopReom();
				break;
			// 打开全局变量中待打开的书籍
			case 10000016:
				// The book is read from the application rather than from the message, so the
				// sender must store it there first.
				BookInfo bookInfo = application.getToopenbookinfo();
				if (bookInfo != null) {
					StartReadBook(bookInfo, false);
				} else {
					CustomToAst.ShowToast(ctx, "选择的书籍信息有误,请稍后再试");
				}
				break;
			// 保存并打开选中的书籍
			case 10000013:
				// Comes from onActivityResult with the book from search as msg.obj; it is saved,
				// then opened.
				BookInfo cbinfo = (BookInfo) msg.obj;
				if (cbinfo != null) {
					StartReadBook(cbinfo, true);
				} else {
					CustomToAst.ShowToast(ctx, "选择的书籍信息有误,请稍后再试");
				}
				break;
			// 书架书籍Grid点击长事件
			case 10000017:
				// Hides any previous long-click popup before building a new one, so only one is
				// shown at a time.
				BookShelfBookLongClickPopUp.HidePopup();
				BookInfo info = (BookInfo) msg.obj;
				new BookShelfBookLongClickPopUp(ctx, callback, info);
				BookShelfBookLongClickPopUp.instance.ShowPopupFormButtom(bookshelfview);
				break;
			// 书架书籍Grid点击删除事件
			case 10000018:
				BookInfo todeletebook = (BookInfo) msg.obj;
				// Deletes the book, then rereads the whole shelf instead of removing one grid
				// item.
				todeletebook.DeleteElement(ctx);
				BookShelfBookLongClickPopUp.HidePopup();
				GetBookShelfData();
				break;
			// 显示增加本地书籍的弹出框
			case 10000003:
				ShowAddBookPopup();
				break;
			// 扫描本地书籍，选择添加书籍
			case 10000006:
				Intent intent = new Intent(ctx, LocalFilesActivity.class);
				ctx.startActivity(intent);
				break;
			// 摇一摇：播放音效并刷新推荐书籍
			case 10000005:
				// Returning exits handleMessage, so no refresh happens offline. Sound errors are
				// swallowed so the refresh below still runs.
				if (!NetStatus.isNetworkAvailable(ctx)) {
					CustomToAst.ShowToast(ctx, "亲，别摇了，把网都摇没了:)");
					return;
				}
				try {
					AssetFileDescriptor afd = ctx.getAssets().openFd("yyy.mp3");
					MediaPlayer mp = new MediaPlayer();
					mp.setDataSource(afd.getFileDescriptor(),
							afd.getStartOffset(), afd.getLength());
					mp.prepare();
					mp.start();
				} catch (Exception e) {

				}
				InitBookRecomData();
				break;
			// 进入书籍推荐画面
			case 10000011:
				if (!NetStatus.isNetworkAvailable(ctx)) {
					CustomToAst.ShowToast(ctx,"没有连接到网络或者网络信号不好，请稍后再试");
					return;
				}
				Intent recomintent = new Intent(ctx, ShelfBookRecomActivity.class);
				ctx.startActivity(recomintent);
				break;
			// 书架数据加载完成，刷新书架
			case 10000002:
				MyLog.e("watch4", "j");
				List<BookInfo> bList = (List<BookInfo>) msg.obj;
				// The first delivery creates the adapter and binds it to the grid; later ones only
				// swap the list. It also hides the loading popup shown by GetBookShelfData.
				if (bookshelfadapter == null) {
					bookshelfadapter = new BookShelfAdapter(ctx, callback);
					bookshelfadapter.SetBookList(bList);
					gv_bookshelf.setAdapter(bookshelfadapter);
				} else {
					bookshelfadapter.SetBookList(bList);
					bookshelfadapter.notifyDataSetChanged();
				}
				toptext.setFocusable(true);
				toptext.requestFocus();
				MyLog.e("watch4", "k");
				LoadingPopUp.HidePopup();
				break;
			case 10000004:

				// 推荐区
				List<BookInfo> RECOMBookList = (List<BookInfo>) msg.obj;
				// The adapter is created in InitBookRecomData before each fetch. The click
				// listener is attached only when the grid first gets its adapter, so it is set
				// once.
				if (shelfrecomadapter != null) {
					if (gv_bookrecom.getAdapter() == null) {
						gv_bookrecom.setAdapter(shelfrecomadapter);
						gv_bookrecom.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
													View view, int position, long id) {
								BookInfo bInfo = (BookInfo) shelfrecomadapter.getItem(position);
								if (bInfo != null) {
									// Switching to the shelf tab first reloads the shelf, so it is
									// already shown when the reader closes; the book is saved
									// before reading.
									rb_bookshelf.setChecked(true);
									StartReadBook(bInfo, true);
								}
							}
						});
					}
					shelfrecomadapter.SetBookList(RECOMBookList);
					shelfrecomadapter.notifyDataSetChanged();
					bookshelfview.smoothScrollTo(0, 0);
				}
				// Hides the popup even when no adapter exists, so the loading state cannot stay on
				// screen.
				LoadingPopUp.HidePopup();
				break;
			}
		}
	};

	// 加速度感应器监听
	private SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			float[] values = event.values;
			float ax = values[0];
			float ay = values[1];
			float az = values[2];
			int medumValue = 19;// 阈值
			// Accelerometer values are in m/s², so a threshold of 19 on any axis needs about twice
			// the force of gravity.
			if (Math.abs(ax) > medumValue || Math.abs(ay) > medumValue
					|| Math.abs(az) > medumValue) {
				callback.sendEmptyMessage(10000005);
			}

		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};

	// 创建定时任务，用于轮播顶部推荐
	private void getnewtask() {
		// A new TimerTask is built each time because java.util.Timer will not schedule a task that
		// was already scheduled or cancelled.
		task = new TimerTask() {
			public void run() {
				callback.sendEmptyMessage(10000031);
			}
		};
	}

	// 更新顶部推荐，由定时器每5秒触发一次
	private void UpdateTopReom() {
		try {
			// A built-in default entry is shown when the cached list is null, empty or has a null
			// entry. With two entries the index goes 0, 1, then reaches 2, which wraps to 0.
			BookShelfTopRecom topRecom = new BookShelfTopRecom();
			topRecom.setRecomText("今日大福利，抽奖券疯狂送");
			topRecom.setRecomOp("topay");
			topRecom.setOpPara("");
			if (application.getBookShelfTopRecoms() != null
					&& application.getBookShelfTopRecoms().size() > 0) {
				try {
					toprecomdisplayindex = toprecomdisplayindex >= application
							.getBookShelfTopRecoms().size() ? 0
							: toprecomdisplayindex;
					BookShelfTopRecom tmp = application
							.getBookShelfTopRecoms().get(
									toprecomdisplayindex);
					toprecomdisplayindex++;
					if (tmp != null) {
						topRecom = tmp;
					}
				} catch (Exception e) {
				}

			}
			toprecom_text.setText(topRecom.getRecomText());
			// The tag holds the shown entry, and the click listener reads it at click time, so a
			// click acts on whatever banner is shown now.
			toprecom.setTag(topRecom);
			toprecom.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						if (!NetStatus.isNetworkAvailable(ctx)) {
							CustomToAst.ShowToast(ctx,
									"没有连接到网络或者网络信号不好，请稍后再试");
							return;
						} else {
							BookShelfTopRecom recomItem = (BookShelfTopRecom) toprecom
									.getTag();
							if (recomItem != null) {
								helper.HandleOp(recomItem);
							}
						}
					} catch (Exception e) {

					}

				}
			});
		} catch (Exception e) {
		}

	}

	// 初始化书架数据，用于开启定时器，当定时器开启（初始化）的时候必须触发一次GetBookShelfData方法
	private void InitBookShelfData() {
		MyLog.e("watch4", "d");
		gv_bookshelf = (NoScrollGridView) bookshelfview
				.findViewById(R.id.bookShelf);
		toptext = (TextView) bookshelfview
				.findViewById(R.id.bookshelf_toprecom_text);
		// The timer is created once; it runs at once and then every 5000 ms, so the banner fills
		// right away. Later tab switches only reload the shelf.
		if (timer == null) {
			timer = new Timer();
			if(task !=null)
			{
				task.cancel();
			}
			getnewtask();
			timer.schedule(task, 0, 5000);
		}
		MyLog.e("watch4", "e");
		GetBookShelfData();
	}

	/**
	 * 对书架中已加载的书籍重新排序，不重新查询数据库
	 */
	private void ResortBookShelfData() {

		try {
			if (bookshelfadapter == null) {
			} else {
				List<BookInfo> infos = bookshelfadapter.GetBookList();
				// Sorts the loaded list in place by BookInfo's natural ordering; lists with zero
				// or one book are left as they are.
				if (infos == null || infos.size() <= 1) {
					return;
				}
				Collections.sort(infos);
				bookshelfadapter.SetBookList(infos);
				bookshelfadapter.notifyDataSetChanged();
			}
		} catch (Exception e) {

		}

	}

	/**
	 * 在后台线程读取书架书籍，完成后通知刷新书架
	 */
	private void GetBookShelfData() {
		try {
			MyLog.e("watch4", "f");
			// Shows a loading popup that the 10000002 handler hides once the worker thread posts
			// the list.
			LoadingPopUp loadingPopUp = new LoadingPopUp(ctx);
			loadingPopUp.ShowPopupFromCenter(ctx);

			new Thread(new Runnable() {
				public void run() {
					List<BookInfo> bList = BookInfo.GetBookInfoList(ctx, 0);
					// Set from the worker thread once the first read finishes, which lets onResume
					// start reacting to refresh flags.
					canreload = true;
					Message msg = new Message();
					msg.what = 10000002;
					msg.obj = bList;
					callback.sendMessage(msg);
				}
			}).start();

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void InitBookRecomData() {
		// The recommendation page reuses the bookShelf id inside its own layout, so the lookup
		// must go through bookrecomview.
		gv_bookrecom = (NoScrollGridView) bookrecomview
				.findViewById(R.id.bookShelf);
		toptext = (TextView) bookshelfview
				.findViewById(R.id.bookshelf_toprecom_text);
		if (shelfrecomadapter == null) {
			shelfrecomadapter = new ShelfRecomAdapter(ctx, callback);
		}
		GetShelfRecomData();

	}

	private void GetShelfRecomData() {
		try {
			// Hides any visible loading popup before showing it over the recommendation page, so
			// repeated shakes do not stack popups.
			LoadingPopUp.HidePopup();
			if(LoadingPopUp.instance ==null)
			{
				new LoadingPopUp(ctx);
			}
			LoadingPopUp.instance.ShowPopup(bookrecomview);
			new AsyncTask<Object, Object, List<BookInfo>>() {

				@Override
				protected void onPostExecute(List<BookInfo> b) {
					super.onPostExecute(b);
					Message msg = new Message();
					msg.what = 10000004;
					msg.obj = b;
					callback.sendMessage(msg);
					// Incremented only after the result is posted, so doInBackground uses the
					// current number and the next fetch uses the next one.
					recomcnt++;
				}

				@Override
				protected List<BookInfo> doInBackground(Object... params) {
					return BookDataService.getUserRecommendBookList(ctx,
							String.valueOf(recomcnt));
				}

			}.execute();
		} catch (Exception e) {

		}

	}

	// 弹出增加本地书籍弹出框
	private void ShowAddBookPopup() {
		// One add-book popup is created and then reused on every later click.
		if (AddBookPopUp.instance == null) {
			new AddBookPopUp(ctx, callback);
		}
		AddBookPopUp.instance.ShowPopupFormButtom(bookshelfview);

	}

	/**
	 * 打开阅读
	 * 
	 * @param b
	 */
	private void StartReadBook(BookInfo b, Boolean needsavetodb) {
		BookInfo openbook = null;
		// Saving returns the stored book; if that is null nothing opens. Saving also marks the
		// shelf for a full reload on return. Without saving, the book is marked not updated and
		// its read date is stamped, and errors are ignored.
		if (needsavetodb) {
			openbook = b.SaveToDB(ctx);
			needreloadlocalbook = true;
		} else {
			openbook = b;
			try {
				openbook.setIsUpdate(0);
				openbook.setLastReadDate(new Date());
				openbook.UpdateElement(ctx);
			} catch (Exception e) {
			}

		}
		if (openbook != null) {
			// The resort flag makes the shelf reorder on return, and the book is passed to
			// ReadActivity through the application, not the intent.
			application.setBookshelfneedresort(true);
			Intent reading = new Intent(ctx, ReadActivity.class);
			application.setToopenbookinfo(openbook);
			startActivity(reading);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 10000021:
			// Only result 10000023 from the search screen is handled; its book is sent on as
			// message 10000013.
			switch (resultCode) {
			case 10000023:
				BookInfo bookInfo = (BookInfo) data.getSerializableExtra("book");
				Message msg = new Message();
				msg.what = 10000013;
				msg.obj = bookInfo;
				callback.sendMessage(msg);
				break;
			}
			break;
		}
	}

	// 返回监听，通过exitmode 标识记住了上一步是否点击了返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// 按返回按钮
			if (System.currentTimeMillis() - lastbacktime > 2000) {
				lastbacktime = System.currentTimeMillis();
				exitmode = false;
				return true;
			} else {
				if (exitmode) {
					exitmode = false;
					helper.ShowExit();
					return true;
				} else {
					CustomToAst.ShowToast(ctx, "再次点击返回键退出");
					exitmode = true;
					lastbacktime = System.currentTimeMillis();
					return true;
				}

			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
