/*
 * Backs a list of download entries. Each row is inflated once, its child views are cached in a
 * ViewHolder stored as the row's tag, and UpdateItemView fills in the icon, name, status text,
 * progress and speed from a DownInfo. The row's action button carries its DownInfo as a tag. When
 * clicked, it posts a Message to the Handler given at construction, with what chosen from the
 * button's label and obj set to that DownInfo. The list passed to SetDataList is held by
 * reference, so that same list is what getCount and getView read.
 */
package com.alsazo.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alsazo.entity.DownInfo;
import com.alsazo.utility.LeDuUtil;
import com.ishugui.R;

import java.util.List;

public class DownAdapter extends BaseAdapter{
	private Context ctx;
	private Handler handler;
	private LayoutInflater inflater;
	private  List<DownInfo> datalist = null;
	
	public DownAdapter(Context context,Handler handle)
	{
		this.ctx = context;
		this.handler = handle;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * A null argument is ignored and the previous list is kept, so null never clears the rows.
	 */
	public void SetDataList(List<DownInfo> list)
	{
		if(list != null)
		{
			datalist = list;
		}
	}
	
	/**
	 * Returns the same list instance the adapter reads, so changes made through it appear after
	 * notifyDataSetChanged.
	 */
	public List<DownInfo> GetDataList()
	{
		return datalist;
	}
	@Override
	public int getCount() {
		return datalist.size();
	}

	@Override
	public Object getItem(int position) {
		return datalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// A null convertView means no recycled row is available; otherwise the holder set as the
		// tag at first inflation is reused, which avoids repeated findViewById calls.
		if(convertView == null)
		{
			convertView = inflater.inflate(R.layout.listitem_downitem, null);
			viewholder = new ViewHolder();
			viewholder.img = (ImageView) convertView.findViewById(R.id.downmanage_icon);
			viewholder.name = (TextView) convertView.findViewById(R.id.downmanage_name);
			viewholder.progress	= (ProgressBar) convertView.findViewById(R.id.downmanage_progress);
			viewholder.downinfo = (TextView) convertView.findViewById(R.id.downmanage_downinfo);
			viewholder.downspeed = (TextView) convertView.findViewById(R.id.downmanage_downspeed);
			viewholder.fileaction = (RelativeLayout) convertView.findViewById(R.id.downmanage_fileaction);
			viewholder.fileactionbtn = (Button) convertView.findViewById(R.id.downmanage_fileactionbtn);
			convertView.setTag(viewholder);
		}
		else
		{
			viewholder = (ViewHolder) convertView.getTag();
		}
		DownInfo item = datalist.get(position);
		// Binding is delegated to the public UpdateItemView, which takes a holder and an item, so
		// it can also be called on a holder obtained elsewhere.
		UpdateItemView(viewholder,item);
		return convertView;
		
	}
	
	/**
	 * Does nothing when dInfo is null, so a recycled row keeps whatever it last showed.
	 */
	public void UpdateItemView(ViewHolder holder,DownInfo dInfo)
	{
		
		if(dInfo != null)
		{
			// The icon defaults to the unknown-file drawable, and the type is compared ignoring
			// case, so "TXT" and "txt" pick the same icon.
			Integer iconresid = R.drawable.downmanage_file_unknow;
			if(dInfo.getFiletype().equalsIgnoreCase("txt"))
			{
				iconresid = R.drawable.downmanage_file_txt;
			}
			else if(dInfo.getFiletype().equalsIgnoreCase("rar"))
			{
				iconresid = R.drawable.downmanage_file_rar;
			}
			else if(dInfo.getFiletype().equalsIgnoreCase("zip"))
			{
				iconresid = R.drawable.downmanage_file_zip;
			}
			else if(dInfo.getFiletype().equalsIgnoreCase("apk"))
			{
				iconresid = R.drawable.downmanage_file_apk;
			}
			else if(dInfo.getFiletype().equalsIgnoreCase("doc"))
			{
				iconresid = R.drawable.downmanage_file_doc;
			}
			
			// An apk row uses its own drawable from getDownicon when one is set; every other case,
			// including an apk without one, uses the resource chosen above.
			if(dInfo.getFiletype().equalsIgnoreCase("apk") && dInfo.getDownicon()!=null )
			{
				holder.img.setBackgroundDrawable(dInfo.getDownicon());
			}
			else
			{
				holder.img.setBackgroundResource(iconresid);
			}
			holder.name.setText(dInfo.getName());
			// download status codes
			switch (dInfo.getStatus()) {
			// Each status case sets the progress bar and speed visibility explicitly, because rows
			// are recycled and a view hidden for one item must be shown again for another.
			case 10000400:
				holder.progress.setVisibility(View.GONE);
				holder.downinfo.setText(LeDuUtil.countTxtNub(dInfo.getFilesize())+" 等待下载");
				holder.downspeed.setVisibility(View.INVISIBLE);;
				break;
			case 10000401:
				holder.progress.setVisibility(View.VISIBLE);
				holder.downinfo.setText(LeDuUtil.countTxtNub(dInfo.getFilesize())+" 正在下载");
				holder.progress.setMax(100);
				// Progress is a percentage of the size parsed from the filesize string, and it is
				// computed only when that size is above zero. For example, 512 downloaded of 2048
				// gives 512*100/2048 = 25, computed in long before the cast to int.
				if(Long.parseLong(dInfo.getFilesize()) > 0)
				{
					int pro = (int) (dInfo.getDownloadsize()*100/Long.parseLong(dInfo.getFilesize()));
					// Clamped to 100 for when the downloaded count exceeds the reported size.
					if(pro>100){
						pro = 100;
					}
					holder.progress.setProgress(pro);
				}
				// Speed goes through the same size formatter as the file size, with "/S" appended.
				holder.downspeed.setText(LeDuUtil.countTxtNub(String.valueOf(dInfo.getDownspeed()))+"/S");
				holder.downspeed.setVisibility(View.VISIBLE);
				break;
			case 10000402:
				holder.progress.setVisibility(View.GONE);
				holder.downinfo.setText(LeDuUtil.countTxtNub(dInfo.getFilesize())+" 已取消下载");
				holder.downspeed.setVisibility(View.INVISIBLE);
				break;
			case 10000403:
				holder.progress.setVisibility(View.GONE);
				holder.downinfo.setText(LeDuUtil.countTxtNub(dInfo.getFilesize())+" 下载失败");
				holder.downspeed.setVisibility(View.INVISIBLE);
				break;
			case 10000404:
				holder.progress.setVisibility(View.GONE);
				holder.downinfo.setText(LeDuUtil.countTxtNub(dInfo.getFilesize())+" 下载成功");
				holder.downspeed.setVisibility(View.INVISIBLE);;
				break;
			case 10000405:
				holder.progress.setVisibility(View.GONE);
				holder.downinfo.setText(LeDuUtil.countTxtNub(dInfo.getFilesize())+" 已暂停");
				holder.downspeed.setVisibility(View.INVISIBLE);
				break;
			// Any other status leaves the texts and bars as the recycled row last had them.
			default:
				break;
			
			} 
			if(holder.fileactionbtn != null)
			{
				// The DownInfo rides on the button as its tag, so the listener reads the current
				// item from the clicked view rather than from a captured variable.
				holder.fileactionbtn.setTag(dInfo);
			}
             // A new listener is attached on every bind, replacing the one set for the row's
             // previous item.
             holder.fileactionbtn.setOnClickListener(new View.OnClickListener() {
				
            	 @Override
                 public void onClick(View v) {
					 DownInfo info = null;
					if(v.getTag() != null)
					{
						info = (DownInfo) v.getTag();
					}
					Button btn = (Button) v;
					Message msg = new Message();
					// The message code is picked by comparing the button's current label text, so
					// the label decides whether the click is sent as open or delete.
					if(btn.getText().toString().equalsIgnoreCase("打开"))
					{
						// open the downloaded file
						msg.what = 10000454;
						
					}
					else if(btn.getText().toString().equalsIgnoreCase("删除"))
					{
						// delete the download item
						msg.what = 10000455;
					}
					msg.obj = info;
					 handler.sendMessage(msg);
				}
            });
		}
	}
	   
	/**
	 * Holds the child views of one row, found once at inflation and kept as the row's tag.
	 */
	public  class ViewHolder {
	        public ImageView img;
	        public TextView name;
	        public ProgressBar progress;
	        public TextView downinfo;
	        public TextView downspeed;
	        public RelativeLayout fileaction;
	        public Button fileactionbtn;
	  }
	
}
