/*
 * Shows the list returned by DownInfo.getdownloadlist and keeps it in step with the system
 * DownloadManager. InitUI posts InitData, which loads the list on a background thread and passes
 * it to the callback handler. The first delivery creates the adapter and row listeners; later
 * deliveries only swap the data. The broadcast receiver either patches one reported task at once
 * or polls the DownloadManager for unfinished entries, at most once every two seconds. Delete and
 * open requests arrive as handler messages, and onDestroy writes every entry back through
 * UpdateElement.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.alsazo.adapter.DownAdapter;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.DownInfo;
import com.alsazo.interfaces.IActivityInterface;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.MyLog;
import com.alsazo.utility.download.DownloadManagerPro;
import com.alsazo.utility.file.FileUtils;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

public class DownManageActivity extends Activity implements IActivityInterface {

	private RelativeLayout header = null;
	
	private LinearLayout nodown = null;
	private ScrollView downlist = null;
	private RelativeLayout action = null;
	private Context ctx = null;
	private DownAdapter downadapter = null;
	private ListView listview = null;
	/**
	 * Wraps the system DownloadManager. It is created in onCreate after InitUI and InitListener,
	 * and only the polling branch of the receiver checks it for null.
	 */
	private DownloadManagerPro downtool;

	private RelativeLayout clearall = null;
	private RelativeLayout clearlog = null;
	
	/**
	 * Starts at construction time, so the first poll can happen only once two seconds have passed
	 * since the activity was created.
	 */
	private long lastupdatetime = System.currentTimeMillis();
	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so every
	 * branch below runs on the main thread and may touch views.
	 */
	private Handler callback = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 10000455:
				DeleteFile(msg);
				break;
			case 10000454:
				OpenFile(msg);
				break;
			case 10000450:
				// Unchecked cast: obj must be the List<DownInfo> that InitData's onPostExecute
				// sends.
				List<DownInfo> list = (List<DownInfo>)msg.obj;
				// Listeners are attached only once. Later loads, such as the reload after a clear
				// button succeeds, go to the else branch and just replace the adapter data.
				if(downadapter == null){
					downadapter = new DownAdapter(ctx, callback);
					downadapter.SetDataList(list);
					listview.setAdapter(downadapter);
					
					listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Looks the entry up by adapter position, so the list must not change
							// between binding and the long press.
							DownInfo di = (DownInfo)downadapter.getItem(position);
							// only finished or failed downloads can be deleted
							if(di!=null && (di.getStatus()== 10000404 || di.getStatus()== 10000403)){
								// Relies on the adapter storing a ViewHolder as each row's tag.
								// The action area is made visible here but never hidden, and its
								// label becomes delete.
								DownAdapter.ViewHolder v = (DownAdapter.ViewHolder) view.getTag();
								if(v.fileaction.getVisibility() == View.INVISIBLE){
									v.fileaction.setVisibility(View.VISIBLE);
								}
								v.fileactionbtn.setText("删除");
							}else{
								CustomToAst.ShowToast(ctx, "下载项的状态下无法删除");
							}
							// Returning true consumes the long press, so the item click listener
							// does not also fire for it.
							return true;
						}
						
					});
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							DownInfo di = (DownInfo)downadapter.getItem(position);
							if(di!=null){
								// Only entries whose status is 10000404, the value the poll
								// assigns for STATUS_SUCCESSFUL, react. Each tap toggles the
								// action area, and the label is set to open only when the area is
								// shown.
								if(di.getStatus()== 10000404){
									DownAdapter.ViewHolder v = (DownAdapter.ViewHolder) view.getTag();
									if(v.fileaction.getVisibility() == View.INVISIBLE){
										v.fileaction.setVisibility(View.VISIBLE);
										v.fileactionbtn.setText("打开");
									}else{
										v.fileaction.setVisibility(View.INVISIBLE);
									}
								}
							}
						}
						
					});
					
				}else{
					downadapter.SetDataList(list);
					downadapter.notifyDataSetChanged();
				}

				break;
			}
		}
	};

	private BroadcastReceiver downloadreceiver = new BroadcastReceiver() {
		 @Override
		  public void onReceive(Context context, Intent intent) {
			 try{
			  
			  // A null action makes equalsIgnoreCase throw, and the outer catch swallows it. Until
			  // InitData has delivered a list and the adapter exists, every broadcast is ignored.
			  if(intent.getAction().equalsIgnoreCase("android.intent.action.down_downstatusupdate") && downadapter!=null){
				  if(intent.hasExtra("data") && intent.hasExtra("status")){
					  int status = intent.getIntExtra("status", 10000400);
					  // Fast path for one reported task: every matching entry is marked 10000404
					  // and gets its DownloadManager file name. It returns without touching
					  // lastupdatetime, so it bypasses the two-second throttle.
					  if(status == 10000404){
						
						  String taskid = intent.getStringExtra("data");
						  List<DownInfo> list = downadapter.GetDataList();
						  for(int i=0;i<list.size();i++)
						  {
							  if(list.get(i).getDowntaskid().equalsIgnoreCase(taskid))
							  {
								  list.get(i).setStatus(10000404);
								  list.get(i).setLocalpath(downtool.getFileName(Long.parseLong(taskid)));
							  }
						  }
						  
						  downadapter.SetDataList(list);
						  downadapter.notifyDataSetChanged();
						  
						  return;
					  }
				  }
				  
				  // refresh the whole list at most every two seconds
				  Long now = System.currentTimeMillis();
				  // Integer division means a full 2000 ms is required: 1999 ms gives 1 and skips,
				  // 2000 ms gives 2 and polls.
				  if(((now - lastupdatetime)/1000)>=2){

					  List<DownInfo> list = downadapter.GetDataList();
					  for(int i=0;i<list.size();i++){
						  
						  // An entry with task id "0" is refreshed from its stored row by GUID.
						  // The fields are copied only once that row holds a real, non-"0" task
						  // id.
						  if(list.get(i).getDowntaskid().equalsIgnoreCase("0")){
							 
							  DownInfo dbinfo = DownInfo.getDownInfoByGUID(ctx, list.get(i).getGuid());
							  if(dbinfo!=null){
								  if(!dbinfo.getDowntaskid().equalsIgnoreCase("0")){							
									  list.get(i).setStatus(dbinfo.getStatus());
									  list.get(i).setDowntaskid(dbinfo.getDowntaskid());
									  list.get(i).setName(dbinfo.getName());								
									  list.get(i).setFiletype(dbinfo.getFiletype());
								  }
							  }
						  }
						  
						  // Entries already at 10000404, 10000402 or 10000403 are not queried
						  // again. Every other entry is looked up by its parsed task id.
						  if(list.get(i).getStatus() != 10000404 && list.get(i).getStatus() != 10000402  && list.get(i).getStatus() != 10000403 && downtool != null){
							  Integer status = downtool.getStatusById(Long.parseLong(list.get(i).getDowntaskid()));
							  switch (status) {
	                            case DownloadManager.STATUS_PENDING:
	                            	list.get(i).setStatus(10000400);
	                                break;
	                            case DownloadManager.STATUS_RUNNING:
	                            	list.get(i).setStatus(10000401);
	                            	// As used here, index 0 is the downloaded byte count and index
	                            	// 1 the total size. Non-positive values are skipped, so the
	                            	// previous figures stay.
	                            	int[] datas = downtool.getDownloadBytes(Long.parseLong(list.get(i).getDowntaskid()));
	                            	if(datas.length == 2){
	                            		if(datas[0] > 0){
	                            			list.get(i).setDownloadsize(datas[0]);
	                            		}
	                            		
	                            		if(datas[1] > 0){
	                            			list.get(i).setFilesize(String.valueOf(datas[1]));
	                            		}
	                            	}
	                                break;
	                            case DownloadManager.STATUS_PAUSED:
	                            	list.get(i).setStatus(10000405);
	                                break;
	                            case DownloadManager.STATUS_SUCCESSFUL:
	                            	list.get(i).setStatus(10000404);
	                            	// Status becomes 10000404 even if the file is gone. Local
	                            	// path, name and extension-based type are updated only when
	                            	// the file exists.
	                            	String filename = LeDuUtil.getURLFileName2(downtool.getFileName(Long.parseLong(list.get(i).getDowntaskid())));
	                            	String filepath = downtool.getFileName(Long.parseLong(list.get(i).getDowntaskid()));
	                            	File file = new File(filepath);
	                            	if(file.exists())
	                            	{
	                            		list.get(i).setLocalpath(filepath);
		                            	String filetype = LeDuUtil.getFileExtFromName(filename);
		                            	list.get(i).setName(filename);
		                            	list.get(i).setFiletype(filetype);
	                            	}
	                            	
	                                break; 
	                            case DownloadManager.STATUS_FAILED:
	                            	list.get(i).setStatus(10000403);
	                                break;
	                            default:
	                            	break;
							  }
						  }
					  }
					  MyLog.e("downupdate", "test");
					  downadapter.SetDataList(list);
					  downadapter.notifyDataSetChanged();
					  
					  // Advanced only after a full poll, so a skipped or failed poll leaves the
					  // window open for the next broadcast.
					  lastupdatetime = now;
				  }
			  }
			 }catch(Exception ex){
				 ex.printStackTrace();
			 }
		  }
		};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_downmanage);

		ctx = this;

		((CustumApplication) this.getApplication()).addActivity(this);

		InitUI();
		InitListener();
		downtool = new DownloadManagerPro((DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE));
		
		IntentFilter filter=new IntentFilter();
	    filter.addAction("android.intent.action.down_downstatusupdate");
	    registerReceiver(downloadreceiver, filter);

	}
	
	/**
	 * Opens the file through an ACTION_VIEW intent with a file Uri and the MIME type from
	 * FileUtils.getMIMEType. A missing file gives a toast, and any exception from startActivity,
	 * such as no app handling the type, is swallowed.
	 */
	private void OpenFile(Message msg) {
		DownInfo dInfo = (DownInfo)msg.obj;
		if(dInfo!=null){
			File file = new File(dInfo.getLocalpath());
			if(!file.exists()){
				CustomToAst.ShowToast(ctx, "下载的文件损坏或者已经被删除，请确认后再试");
			}else{
				try {
					Intent intent = new Intent();
					
					// NEW_TASK lets the viewer start in its own task.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setAction(android.content.Intent.ACTION_VIEW);
					String type = FileUtils.getMIMEType(file.getPath());
					intent.setDataAndType(Uri.fromFile(file), type);
					startActivity(intent);
				} catch (Exception e) {
				}	
			}
		}
	}

	/**
	 * Matches the entry by GUID ignoring case. It deletes the stored record and the local file,
	 * then drops the first match from the list even if the deletion threw. The empty-state views
	 * are recomputed whether or not a match was found.
	 */
	private void DeleteFile(Message msg) {
		DownInfo dInfo = (DownInfo)msg.obj;
		if(dInfo!=null){
			List<DownInfo> list = downadapter.GetDataList();
			for(int i=0;i<list.size();i++){
				if(list.get(i).getGuid().equalsIgnoreCase(dInfo.getGuid())){
					try {
						//从数据库删除下载文件
						dInfo.DeleteElement(ctx);							
						File file = new File(dInfo.getLocalpath());
						if (file.exists())
							file.delete();
					} catch (Exception ex) {
					}
					
					// Removing inside the index loop is harmless only because the loop breaks
					// right after.
					list.remove(i);
					break;
				}
			}
			
			if(list.size()==0){
				nodown.setVisibility(View.VISIBLE);
				downlist.setVisibility(View.GONE);
				action.setVisibility(View.GONE);
			}else{
				nodown.setVisibility(View.GONE);
				downlist.setVisibility(View.VISIBLE);
				action.setVisibility(View.VISIBLE);
			}
			
			downadapter.SetDataList(list);
			downadapter.notifyDataSetChanged();
		}
	}

	@Override
	public void InitUI() {
		header = (RelativeLayout) findViewById(R.id.header);
		
		nodown = (LinearLayout) findViewById(R.id.downmanage_nodown);
		downlist = (ScrollView) findViewById(R.id.downmanage_downlist);
		action = (RelativeLayout) findViewById(R.id.downmanage_action);
		listview = (ListView) findViewById(R.id.list);
		
		clearall = (RelativeLayout) findViewById(R.id.downmanage_clearall);
		clearlog = (RelativeLayout) findViewById(R.id.downmanage_clearlog);

		// Queues InitData on the UI thread, so it runs after onCreate finishes and after the
		// listeners exist.
		header.post(new Runnable() {
			@Override
			public void run() {
				InitData();
			}
		});
		
	}

	@Override
	public void InitData() {
		// The list is loaded off the main thread. A null result leaves the views as they are and
		// sends no message.
		new AsyncTask<Object, Object, List<DownInfo>>(){

			@Override
			protected void onPostExecute(List<DownInfo> result) {
				super.onPostExecute(result);
				
				if(result!=null){
					if(result.size()==0){
						nodown.setVisibility(View.VISIBLE);
						downlist.setVisibility(View.GONE);
						action.setVisibility(View.GONE);
						
					}else{
						nodown.setVisibility(View.GONE);
						downlist.setVisibility(View.VISIBLE);
						action.setVisibility(View.VISIBLE);
					}
					
					// The list goes through the handler rather than straight to the adapter, so
					// adapter creation and listener setup stay in one place.
					Message msg = new Message();
					msg.what = 10000450;
					msg.obj = result;
					callback.sendMessage(msg);
				}
				
			}

			@Override
			protected List<DownInfo> doInBackground(Object... arg0) {
					return DownInfo.getdownloadlist(ctx);
			}
			
		}.execute();

	}

	@Override
	public void InitListener() {

		header.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				DownManageActivity.this.finish();
			}
			
		});
		
		clearall.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				// Clear-all passes true and clear-log passes false. Both reload the list only on
				// success, and both show the same toasts.
				if(DownInfo.DeleteDownInfoLog(ctx,true)){
					CustomToAst.ShowToast(ctx, "删除下载记录和文件成功");
					InitData();
				}else{
					CustomToAst.ShowToast(ctx, "删除下载记录和文件失败，请稍后再试");
				}
			}
			
		});
		
		clearlog.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				if(DownInfo.DeleteDownInfoLog(ctx,false)){
					CustomToAst.ShowToast(ctx, "删除下载记录和文件成功");
					InitData();
				}else{
					CustomToAst.ShowToast(ctx, "删除下载记录和文件失败，请稍后再试");
				}
			}
			
		});
		
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered first, so no broadcast can edit the list while it is being
		// saved.
		unregisterReceiver(downloadreceiver);
		try{
			if(downadapter!=null){
				List<DownInfo> list = downadapter.GetDataList();
				for(DownInfo downInfo : list){
					try{
						// Each entry has its own try, so one failed save does not stop the rest.
						downInfo.UpdateElement(ctx);
					}catch(Exception ex){
						
					}
				}
			}
		}catch(Exception ex){
		}
		
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause paired for each activity.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 刷新指定可见项的内容
	 * @param pos 可见项的下标
	 */
	private void UpdateItem(int pos,DownInfo dinfo)
	{
	       //得到第一个可显示控件的位置
		int visiblePosition = listview.getFirstVisiblePosition();

	       //只有在可见区域才更新
	       
		View view = listview.getChildAt(pos - visiblePosition);

		// getChildAt returns null outside the visible rows. For example, with first visible 5, pos
		// 7 maps to child 2, while pos 3 gives index -2, returns null and is skipped.
		if (view != null)
		{
		    DownAdapter.ViewHolder holder = (DownAdapter.ViewHolder) view.getTag();
		    
		    // Redraws only this row through the adapter instead of notifying the whole list.
		    downadapter.UpdateItemView(holder, dinfo);
		}
	}
}
