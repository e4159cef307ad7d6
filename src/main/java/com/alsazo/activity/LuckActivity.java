/*
 * Runs a lucky-draw wheel of eight items whose mode comes from the "lucktype" extra, which picks
 * the layout and is sent with every server call. After the first layout pass, a background task
 * loads the user's tickets, count and history. A start tap then requests a draw result in the
 * background. That result is passed through the main-thread handler to HandleLuckResult, which may
 * start a worker thread that walks the highlight round the items by handler messages, slowing down
 * until it stops on the server's item. The stop opens the result screen.
 */
package com.alsazo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.adapter.LuckHistoryAdapter;
import com.alsazo.base.CommandHelper;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.BookShelfTopRecom;
import com.alsazo.entity.UserLuckInfo;
import com.alsazo.entity.UserLuckResult;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.webservice.BookDataService;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Random;

@SuppressLint("HandlerLeak")
public class LuckActivity extends Activity implements IActivityInterface{
	/**
	 * Codes 1 to 8 light wheel items 1 to 8 and MESSAGE_STOP ends a spin; the handler also accepts
	 * code 10000060, which carries a draw result.
	 */
	public static final int MESSAGE_1 = 1;
	public static final int MESSAGE_11 = 11;
	public static final int MESSAGE_2 = 2;
	public static final int MESSAGE_22 = 22;
	public static final int MESSAGE_3 = 3;
	public static final int MESSAGE_33 = 33;
	public static final int MESSAGE_4 = 4;
	public static final int MESSAGE_44 = 44;
	public static final int MESSAGE_5 = 5;
	public static final int MESSAGE_55 = 55;
	public static final int MESSAGE_6 = 6;
	public static final int MESSAGE_66 = 66;
	public static final int MESSAGE_7 = 7;
	public static final int MESSAGE_77 = 77;	
	public static final int MESSAGE_8 = 8;
	public static final int MESSAGE_88 = 88;
	public static final int MESSAGE_9 = 9;
	public static final int MESSAGE_STOP = 10;
	
	private Context ctx;
	private RelativeLayout read_luck_close;
	private TextView usertictetnum,usercount,startinfo;
	private ListView historydata;
	private LinearLayout startbtn;
	
	private Boolean isload=true;//首次打开页面
	private int lucktype = 3;
	private UserLuckInfo uli = null;    
	private int bookid = 0;
	private int chapterid = 0;
	
	private LuckHistoryAdapter historyadapter = null;
	
	private UserLuckResult luckresult = null;
	
	private Integer totaltime = 5;
	
	/**
	 * Slot 0 is only padding, so wheel positions 1 to 8 index this array directly.
	 */
	private Integer[] itemids = {0,R.id.luck_item_1,R.id.luck_item_2,R.id.luck_item_3,R.id.luck_item_4,R.id.luck_item_5,
			R.id.luck_item_6,R.id.luck_item_7,R.id.luck_item_8};
	
    /**
     * Shared with the spin thread as its step counter; it is reset to 0 before each spin.
     */
    int number = 8;
    
    /**
     * Counts the slow steps of the current spin; while it is still 0, the first slow step makes no
     * stop check.
     */
    Integer lastflag = 0;//表示转盘已经转到结果或过程
    
    /**
     * Set by the spin thread once it has sent MESSAGE_STOP; from then on it posts no more
     * highlight messages for the rest of its loop.
     */
    private Boolean hassendresult = false;
    
    /**
     * Set when a type 4 draw reaches its result, so that onResume switches the screen to type 3
     * when the user comes back.
     */
    private boolean needchangetype3 = false;
    
    /**
     * Set while a draw is requested or its spin is running, so another tap starts no second draw.
     */
    private volatile boolean isdrawing = false;
    
    //接收消息切换转盘高亮项
    private Handler callback=new Handler(){
        // Runs on the main thread, so both the spin thread and the draw task touch views only by
        // posting messages here.
        public void handleMessage(Message msg) {
                switch (msg.what) {
                case MESSAGE_1:
                	SetLuckItemBG(1);
				break;  
                case MESSAGE_2:
                	SetLuckItemBG(2);
				break;
                case MESSAGE_3:
                	SetLuckItemBG(3);
				break;
                case MESSAGE_4:
                	SetLuckItemBG(4);
				break;
                case MESSAGE_5:
                	SetLuckItemBG(5);
				break;
                case MESSAGE_6:
                	SetLuckItemBG(6);
				break;    
                case MESSAGE_7:
                	SetLuckItemBG(7);
				break;    
                case MESSAGE_8:
                	SetLuckItemBG(8);
				break;  
				case MESSAGE_STOP:
					// The spin thread sends this when the item after the last lit one equals the
					// result index, so lighting it and clearing its predecessor makes the
					// highlight step once more and land on the result.
					SetLuckItemBG(luckresult.getLuckItemIndex());
					
					if(luckresult.getLuckBookInfo()!=null)
						luckresult.getLuckBookInfo().SaveToDB(ctx);
					if(lucktype==4){
						needchangetype3 = true;
					}
					Intent intent = new Intent(ctx,LuckResultActivity.class);
					intent.putExtra("result", luckresult);
					startActivity(intent);
				break;
				case 10000060:
					UserLuckResult r = (UserLuckResult) msg.obj;
					HandleLuckResult(r);
		        break;
             }
        }
  };
  
  /**
   * Resets all eight items, indexes 1 to 8, before a new spin.
   */
  private void SetDefaultLuckItemBG(){
	  for (int i = 1; i < 9; i++) {
		  ((LinearLayout)findViewById(itemids[i])).setBackgroundResource(R.drawable.lucky_luckitem_bg);
	  }
  }
  
  /**
   * Lights one item and unlights the item before it, wrapping round: index 5 clears 4, and index 1
   * clears 8. The index must be 1 to 8.
   */
  private void SetLuckItemBG(Integer index){
	  Integer preindex = 8;
	  if(index>1)
		  preindex = index - 1;
	  
	  ((LinearLayout)findViewById(itemids[index])).setBackgroundResource(R.drawable.lucky_luck_bg_on);
	  ((LinearLayout)findViewById(itemids[preindex])).setBackgroundResource(R.drawable.lucky_luckitem_bg);
  }
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		
		if(this.getIntent()!=null){
			try{
				// With no extra, the mode is 3; only mode 1 reads a book and chapter id, and both
				// must be non-zero.
				lucktype = this.getIntent().getIntExtra("lucktype", 3);
				if(lucktype==1){
					bookid = this.getIntent().getIntExtra("bookid", 0);
					chapterid = this.getIntent().getIntExtra("chapterid", 0);
				}
			}catch(Exception e){}
		}
		if(lucktype==1&&(bookid == 0||chapterid==0)){
			CustomToAst.ShowToast(this, "抽奖参数错误，请稍后再试");
			this.finish();
		}
		
		switch(lucktype){
			case 1:
				setContentView(R.layout.activity_luck_book);
				break;
			case 2:
				setContentView(R.layout.activity_luck);
				break;
			case 3:
				setContentView(R.layout.activity_luck_type_3);
				break;
			case 4:
				setContentView(R.layout.activity_luck_type_4);
				break;
		}
		
		ctx = this;
		
		((CustumApplication) LuckActivity.this.getApplication()).addActivity(this);

		
		InitUI();
		InitListener();	
	}

	public void InitUI() {
		read_luck_close = (RelativeLayout) findViewById(R.id.read_luck_close);
		usertictetnum = (TextView)findViewById(R.id.read_luck_userticketnum);
		usercount = (TextView)findViewById(R.id.read_luck_usercount);
		startinfo = (TextView)findViewById(R.id.read_luck_start_info);
		historydata = (ListView)findViewById(R.id.read_luck_history_data);
		startbtn = (LinearLayout)findViewById(R.id.read_luck_startBTN);
		
		// Posting defers the first data load until the view has been laid out; ShowUI's isload
		// flag keeps the post from loading twice.
		read_luck_close.post(new Runnable() {
						
			@Override
			public void run() {
				ShowUI();
			}
		});
	}

	/**
	 * Fetches the user's draw info off the main thread and, in onPostExecute, stores it in uli,
	 * which the start button needs before it will run.
	 */
	public void InitData() {
		new AsyncTask<Object,Object,UserLuckInfo>(){
			@Override
			protected void onPostExecute(UserLuckInfo result) {
				super.onPostExecute(result);
				uli = result;
				
				//设置界面数据
				if(uli!=null){
					usertictetnum.setText(String.valueOf(uli.getUserLuckTicket()));
					usercount.setText(String.valueOf(uli.getUserCount()));
					// With tickets left, the count is shown; otherwise a per-mode cost text is
					// shown, and mode 4 leaves the text as it was.
					if(uli.getUserLuckTicket()>0)
						startinfo.setText(uli.getUserLuckTicket()+"张抽奖券");
					else
					{
						if(lucktype==1)
							startinfo.setText("99乐读币");
						else if(lucktype==2)
							startinfo.setText("520乐读币");
						else if(lucktype==3)
							startinfo.setText("520乐读币");
					}
					// The adapter is built once and refreshed after that; onResume clears it so
					// that a new layout's ListView gets a fresh adapter.
					if(historyadapter==null){
						historyadapter = new LuckHistoryAdapter(ctx, null);
						historyadapter.SetDataList(result.getLuckHistory());
						historydata.setAdapter(historyadapter);
					}
					else
					{
						historyadapter.SetDataList(result.getLuckHistory());
						historyadapter.notifyDataSetChanged();
					}
				}
				else
				{
					if(lucktype==1)
						startinfo.setText("99乐读币");
					else if(lucktype==2)
						startinfo.setText("520乐读币");
					else if(lucktype==3)
						startinfo.setText("520乐读币");
				}
			}

			@Override
			protected UserLuckInfo doInBackground(Object... params) {
				return BookDataService.GetUserLuckInfo(ctx,lucktype,bookid,chapterid);  
			}
			
		}.execute();
		
		
	}

	public void InitListener() {
		read_luck_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		startbtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// No draw is possible until InitData has stored a non-null uli.
				if(uli==null){
					CustomToAst.ShowToast(ctx, "抽奖信息尚未获取完成，请稍后再试");
					return;
				}
				if(isdrawing)
					return;
				// Set before the request is sent, so taps during the network call are ignored too.
				isdrawing = true;
				
				//开始抽奖
				SetDefaultLuckItemBG();
				
				new AsyncTask<Object,Object,UserLuckResult>(){
					@Override
					protected void onPostExecute(UserLuckResult result) {
						super.onPostExecute(result);
						if(result!=null){
							if(result.getUserLuckTicket()>0)
								startinfo.setText(result.getUserLuckTicket()+"张抽奖券");
							else
							{
								if(lucktype==1)
									startinfo.setText("99乐读币");
								else if(lucktype==2)
									startinfo.setText("520乐读币");
								else if(lucktype==3)
									startinfo.setText("520乐读币");
							}
						}
						
						// Sent even when the result is null, so that HandleLuckResult can clear
						// isdrawing and show the error.
						Message m = new Message();
						m.what = 10000060;
						m.obj = result;
						callback.sendMessage(m);
					}
				
					@Override
					protected UserLuckResult doInBackground(Object... params) {
						return BookDataService.GetUserLuckResult(ctx,lucktype,bookid,chapterid);  
					}
				}.execute();
			}
		});
	}

	private void ShowUI() {
		if(isload){
			isload = false;
			InitData();
		}
	}
	
	/**
	 * Result types are matched ignoring case: "success" spins, "topay" opens payment through
	 * CommandHelper, and any other type shows the server's message. Every path except the spin
	 * clears isdrawing at once.
	 */
	private void HandleLuckResult(UserLuckResult result){
		if(result==null){
			isdrawing = false;
			CustomToAst.ShowToast(ctx, "抽奖出现错误，请稍后再试");
		}
		else if(result.getResultType().equalsIgnoreCase("success")){
			luckresult = result;
			lastflag = 0;
			hassendresult = false;
			number = 0;
			//启动线程转
			new Thread( new Runnable(){

				@Override
				public void run() {
			        Random rd = new Random();    
		            // Runs 54 + num steps with num in 0..7, so a spin lasts 54 to 61 highlights,
		            // more than six laps.
		            int num = rd.nextInt(8);  
		            
			    	// The loop ends at 54 + num with num in 0..7.
			    	while(number<(54+num)){
			    		Message message = new Message();
			    		// Step n lights item n % 8 + 1: step 0 lights item 1, step 7 lights item
			    		// 8, and step 8 lights item 1 again.
			    		switch (number % 8) {
						case 0:
							message.what = MESSAGE_1;
							break;
						case 1:
							message.what = MESSAGE_2;
							break;
						case 2:
							message.what = MESSAGE_3;
							break;
						case 3:
							message.what = MESSAGE_4;
							break;
						case 4:
							message.what = MESSAGE_5;
							break;
						case 5:
							message.what = MESSAGE_6;
							break;
						case 6:
							message.what = MESSAGE_7;
							break;
						case 7:
							message.what = MESSAGE_8;
							break;
						case 8:
							message.what = MESSAGE_1;
							break;
			    		}
			    		// Counting up before the delay and the check means that, below, number % 8
			    		// + 1 names the item the next step would light.
			    		number++;
						// 给handler发送消息
			    		if(!hassendresult)
			    			callback.sendMessage(message);
						// 让当前线程暂停指定的毫秒数
						if (number <= 30) {
							// The wait grows as the spin runs: 100 ms through step 30, 150 ms
							// through 36, 250 ms through 40, 300 ms through 45, then 600 ms for
							// every later step.
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else if (number > 30 && number <= 36) {
							try {
								Thread.sleep(150);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else if (number > 36 && number <= 40) {
							try {
								Thread.sleep(250);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else if (number > 40 && number <= 45) {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							try {
								Thread.sleep(600);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							
							// Checks start at number 47, since lastflag is still 0 at 46, and run
							// at least through 54. Those eight consecutive values cover every
							// residue mod 8, so any result index from 1 to 8 is matched once. For
							// example, index 3 first matches at number 50, because 50 % 8 + 1 = 3.
							if((number%8+1)==luckresult.getLuckItemIndex()&&lastflag!=0){
								if(!hassendresult){
									hassendresult = true;
									callback.sendEmptyMessage(MESSAGE_STOP);
								}
															
							}
							lastflag++;
						}
			    	}
			    	// Cleared only after the loop finishes, so after MESSAGE_STOP the thread keeps
			    	// sleeping 600 ms per silent step and the start button stays locked until
			    	// then.
			    	isdrawing = false;
				}
			}).start();	
		}
		else if(result.getResultType().equalsIgnoreCase("topay"))
		{
			// A payment operation is built and passed to CommandHelper, here with "gifttype=none"
			// as its parameter.
			CommandHelper helper = new CommandHelper(ctx, this.getWindow().getDecorView(), null);
			BookShelfTopRecom sr = new BookShelfTopRecom();
			sr.setRecomOp("topay");
			sr.setOpPara("gifttype=none");
			isdrawing = false;
			helper.HandleOp(sr);
		}
		else
		{
			isdrawing = false;
			CustomToAst.ShowToast(ctx, result.getResultMessage());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		//类型4抽奖结束返回后，切换为类型3
		if(lucktype==4&&needchangetype3){
			try {
				lucktype = 3;
				setContentView(R.layout.activity_luck_type_3);
				InitUI();
				InitListener();	
				historyadapter=null; 
				InitData();
				Intent intent = new Intent(ctx,AwardActivity.class);
				intent.putExtra("Award", "0");
				intent.putExtra("message", "幸运大转盘升级钻石场");
				ctx.startActivity(intent);
			}
			catch(Exception e){}
		}
		
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
		

}
