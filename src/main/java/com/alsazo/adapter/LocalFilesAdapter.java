/*
 * Shows a directory listing in which each FileItem row has an icon, a name, a size or child count,
 * and a date. Tapping a row posts a Message to the given Handler, with obj set to the item and
 * what chosen by whether the item is a folder.
 */
package com.alsazo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.entity.FileItem;
import com.alsazo.utility.LeDuUtil;
import com.ishugui.R;

import java.util.List;

public class LocalFilesAdapter extends BaseAdapter{
	private Handler handler;
	private Context ctx;
	private LayoutInflater layoutInflater;
	private List<FileItem> fileList;
	
	public LocalFilesAdapter(Context c,Handler handle)
	{
		this.ctx = c;
		this.handler = handle;
		this.layoutInflater = LayoutInflater.from(ctx);
	}

	public void SetFileList(List<FileItem> list)
	{
		this.fileList = list;
	}
	@Override
	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is fetched first and made final, so the row's click listener captures the exact
		// FileItem for this position.
		final FileItem item = fileList.get(position);
		LocalFilesView viewholder = null;
		if(convertView == null)
		{
			convertView = layoutInflater.inflate(R.layout.listitem_localfiles, null);
			viewholder = new LocalFilesView();
			viewholder.img = (ImageView)convertView.findViewById(R.id.localfiles_img);//获取的也是一个控件对象
			viewholder.filename = (TextView) convertView.findViewById(R.id.localfiles_filename);
			viewholder.filesize = (TextView) convertView.findViewById(R.id.localfiles_filesize);
			viewholder.filedate = (TextView) convertView.findViewById(R.id.localfile_filedate);
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder = (LocalFilesView) convertView.getTag();
		}
		
		viewholder.filename.setText(item.getFileName());
		// Files get the text icon and a formatted size; folders get the folder icon and their item
		// count wrapped in fixed text.
		if(item.isFolder() == false)
		{
			viewholder.img.setBackgroundResource(R.drawable.localfiles_txt);
			viewholder.filesize.setText(LeDuUtil.countTxtNub(item.getFileSize()));
		}
		else
		{
			viewholder.img.setBackgroundResource(R.drawable.localfiles_fold);
			viewholder.filesize.setText("文件夹"+item.getFolderSize()+"项");
		}
		viewholder.filedate.setText(item.getFileData());
		// The listener is set on the whole row and replaced on every bind, so a recycled row
		// always reports its current item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				if(item.isFolder() == true)
				{
					// open folder
					msg.what =  10000008;
				}
				else
				{
					// open text file
					msg.what = 10000007;
				}
				
				msg.obj = item;
				handler.sendMessage(msg);
			}
		});
		
		return convertView;
	}

	
	/**
	 * Holds the cached child views of one row, stored as the row's tag.
	 */
	private class LocalFilesView
	{
		ImageView img;
		TextView filename;
		TextView filesize;
		TextView filedate;
	}
}
