/*
 * Lets the user browse external storage for text files and the folders that hold them, and open a
 * chosen file as a book. Listing runs in an AsyncTask whose result is posted to the callback
 * Handler, which fills or refreshes the list adapter. The adapter is given the same Handler, and
 * clicked folder and file items arrive there as messages. currentpath holds the path with the
 * storage root swapped for a display label, and GetRealCurrentPath reverses that before disk
 * access. Loading starts on the first window focus, and the root listing is cached after it is
 * first read.
 */
package com.alsazo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.adapter.LocalFilesAdapter;
import com.alsazo.base.CustumApplication;
import com.alsazo.entity.BookInfo;
import com.alsazo.entity.FileItem;
import com.alsazo.interfaces.IActivityInterface;
import com.alsazo.popup.LoadingPopUp;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.filter.TXTFileFilter;
import com.ishugui.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class LocalFilesActivity extends Activity implements IActivityInterface {
	private ListView fileList;

	private RelativeLayout header;

	private TextView tv_upfold, tv_currentpath;
	private LocalFilesAdapter adapter;

	private String currentpath;
	private boolean isload = true;
	private Context ctx;

	/**
	 * Cached listing of the storage root, set once in onPostExecute when the root is shown and
	 * nothing is cached yet; later visits to the root reuse it and skip the disk.
	 */
	private List<FileItem> rootfilelist=null;
	
	/**
	 * Stores the display form of the path: with root "/mnt/sdcard", "/mnt/sdcard/books" becomes
	 * "存储卡/books"; replace swaps every occurrence of the root.
	 */
	private void SetCurrentPath(String path) {
		currentpath = path.replace(Environment.getExternalStorageDirectory()
				.getPath(), "存储卡");
	}

	/**
	 * Reverses SetCurrentPath to get a disk path; gives the literal "无" while no path is set.
	 */
	private String GetRealCurrentPath() {
		return (null == currentpath) ? "无" : currentpath.replace("存储卡",
				Environment.getExternalStorageDirectory().getPath());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_localfiles);
		ctx = this;

		((CustumApplication) this.getApplication()).addActivity(this);
		
		InitUI();
		InitListener();
	}

	@Override
	public void InitUI() {
		header = (RelativeLayout) this.findViewById(R.id.header);
		tv_currentpath = (TextView) this
				.findViewById(R.id.localfiles_currentpath);
		tv_upfold = (TextView) this.findViewById(R.id.localfiles_upfold);

		fileList = (ListView) this.findViewById(R.id.fileList);
	}

	/**
	 * Called once from onWindowFocusChanged; without mounted storage it only shows a message and
	 * never lists anything.
	 */
	@Override
	public void InitData() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			SetCurrentPath(Environment.getExternalStorageDirectory().getPath());
			tv_currentpath.setText(currentpath);
			tv_upfold.setVisibility(View.INVISIBLE);

			GetFiles();
		} else {
			tv_currentpath.setText("您的手机没有存储卡或者存储卡损坏，请检查后重试。");
			tv_upfold.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void InitListener() {
		header.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				LocalFilesActivity.this.finish();
			}
		});

		tv_upfold.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Drops the last path segment: "/mnt/sdcard/books" becomes "/mnt/sdcard",
					// which equals the root, so the up button hides. If no slash is found,
					// substring throws and the exception is swallowed, leaving the view unchanged.
					int index = GetRealCurrentPath().lastIndexOf("/");
					String upfold = GetRealCurrentPath().substring(0, index);

					if (upfold
							.equalsIgnoreCase(Environment
									.getExternalStorageDirectory().getPath()))
						tv_upfold.setVisibility(View.INVISIBLE);

					SetCurrentPath(upfold);
					tv_currentpath.setText(currentpath);

					GetFiles();
				} catch (Exception ex) {

				}
			}
		});
	}

	/**
	 * Runs on the UI thread; list updates, popup hiding and navigation all pass through here,
	 * including messages sent from the background thread.
	 */
	private Handler callback = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000008:// 文件夹列表项被点击
				FileItem clickfolder = (FileItem) msg.obj;
				SetCurrentPath(clickfolder.getFilePath());
				tv_currentpath.setText(currentpath);

				// The up button shows only below the root; the bare label means the root itself.
				if (!currentpath.equalsIgnoreCase("存储卡"))
					tv_upfold.setVisibility(View.VISIBLE);

				GetFiles();
				break;
			case 10000009:// 获得文件后
				List<FileItem> filelist = (List<FileItem>) msg.obj;
				// The adapter is created on the first result and reused afterwards.
				if (null == adapter) {
					adapter = new LocalFilesAdapter(ctx, callback);
					adapter.SetFileList(filelist);
					fileList.setAdapter(adapter);
				} else
					adapter.SetFileList(filelist);

				adapter.notifyDataSetChanged();
				LoadingPopUp.HidePopup();
				break;
			// Sent when a folder has no matching entries; it only hides the popup, so the list
			// keeps the previous folder's items.
			case 10000010:
				LoadingPopUp.HidePopup();
				break;
			// A file was picked: a type 1 BookInfo titled from the file name is handed over
			// through the application object, the open-book broadcast goes out with type 10000014,
			// and this screen closes.
			case 10000007:
				FileItem txt = (FileItem) msg.obj;
				BookInfo bookinfo = new BookInfo();
				bookinfo.setBookPath(txt.getFilePath());
				bookinfo.setBookType(1);
				bookinfo.setBookTitle(LeDuUtil.getFileName(bookinfo
						.getBookPath()));

				Intent intent = new Intent(
						"android.intent.action.bookshelf_selectbooktoread");
				intent.putExtra("type", 10000014);

				CustumApplication application = ((CustumApplication) ctx
						.getApplicationContext());
				application.setToopenbookinfo(bookinfo);

				sendBroadcast(intent);

				LocalFilesActivity.this.finish();
				break;
			}
		}
	};

	/**
	 * Hides any earlier popup, creates the shared instance if needed, and shows it over the list
	 * before starting the load.
	 */
	private void GetFiles() {
		LoadingPopUp.HidePopup();

		if (null == LoadingPopUp.instance)
			new LoadingPopUp(ctx);

		LoadingPopUp.instance.ShowPopup(fileList);
		new AsyncTask<Object, Object, List<FileItem>>() {
			@Override
			protected void onPostExecute(List<FileItem> b) {
				super.onPostExecute(b);

				// Null means an empty or unlistable folder; message 10000010 already hid the
				// popup, so nothing is posted.
				if (null != b) {
					if(currentpath.equalsIgnoreCase("存储卡")&&null==rootfilelist)
						rootfilelist=b;
					
					Message msg = new Message();
					msg.what = 10000009;
					msg.obj = b;
					callback.sendMessage(msg);
				}
			}

			@Override
			protected List<FileItem> doInBackground(Object... params) {

				List<FileItem> itemlist=null;
				// currentpath is read here on the background thread, so it reflects the path at
				// the time the task runs.
				if(currentpath.equalsIgnoreCase("存储卡")&&null!=rootfilelist){
					itemlist=rootfilelist;
				}else{
					File root = new File(GetRealCurrentPath());
					File[] files = root.listFiles(new TXTFileFilter());
	
					if (null != files && files.length > 0) {
						itemlist = getFileItem(files);
						// Ordering comes from FileItem's natural ordering.
						Collections.sort(itemlist);
					} else {
						callback.sendEmptyMessage(10000010);
					}
				}

				return itemlist;
			}
		}.execute();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// isload makes InitData run only the first time the window gains focus.
		if (hasFocus && isload) {
			isload = false;
			InitData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Builds one FileItem per entry; folders with no entry passing TXTFileFilter are skipped, so
	 * the result may be shorter than files, or empty.
	 */
	private List<FileItem> getFileItem(File[] files) {
		List<FileItem> itemlist = new ArrayList<FileItem>();

		if (null != files && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				FileItem item = new FileItem();
				item.setFileName(files[i].getName());
				item.setFilePath(files[i].getPath());

				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String date = dateFormat.format(new Date(files[i]
						.lastModified()));
				// The modification time is kept both raw and formatted.
				item.setModelDate(files[i].lastModified());
				item.setFileData(date);

				int fileSize=0;
				try (FileInputStream fis = new FileInputStream(new File(
							 files[i].getPath()))) {
					// If opening the stream fails, for example on a directory, the size stays 0
					// and the error is only printed.
					fileSize = fis.available();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				item.setFileSize(fileSize + "");

				if (files[i].isDirectory()) {
					item.setFolder(true);

					File file = new File(files[i].getPath());
					File[] filList = file.listFiles(new TXTFileFilter());
					// 不含文本文件的文件夹不显示
					if (null == filList || filList.length <= 0)
						continue;
					item.setFolderSize(filList.length);
				} else {
					item.setFolder(false);
				}

				itemlist.add(item);
			}
		}
		return itemlist;

	}
}
