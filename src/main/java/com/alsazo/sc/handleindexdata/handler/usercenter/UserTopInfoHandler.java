/*
 * Builds the top block of the user centre from a LinkListItem. The item's name and intro become
 * the nickname and info texts. An optional degreeimg parameter in its plus data supplies the
 * degree icon. The first three tag links fill three pairs of text fields. A settings icon is wired
 * to the CommandHelper.
 */
package com.alsazo.sc.handleindexdata.handler.usercenter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsazo.base.CommandHelper;
import com.alsazo.entity.sc.LinkListItem;
import com.alsazo.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.alsazo.utility.LeDuUtil;
import com.alsazo.utility.imageloader.ImageLoader;
import com.ishugui.R;

import java.util.HashMap;

public class UserTopInfoHandler implements IHandleIndexData{

	@Override
	public String HandlerName() {
		return "usercentertopinfo";
	}

	@Override
	public View HandleIndexData(Context ctx, final CommandHelper helper, LayoutInflater inflater, IIndexDataItem dataitem,Handler callback) {
		// A non-LinkListItem argument fails this cast.
		LinkListItem items=(LinkListItem)dataitem;
		View view=inflater.inflate(R.layout.part_user_centertop,null);
		TextView nickname=(TextView)view.findViewById(R.id.user_center_nickname);
		ImageView degreeicon=(ImageView)view.findViewById(R.id.user_center_degreeicon);
		TextView info=(TextView)view.findViewById(R.id.user_center_userinfo);
		TextView data1_text1=(TextView)view.findViewById(R.id.user_center_data1_text1);
		TextView data1_text2=(TextView)view.findViewById(R.id.user_center_data1_text2);
		TextView data2_text1=(TextView)view.findViewById(R.id.user_center_data2_text1);
		TextView data2_text2=(TextView)view.findViewById(R.id.user_center_data2_text2);
		TextView data3_text1=(TextView)view.findViewById(R.id.user_center_data3_text1);
		TextView data3_text2=(TextView)view.findViewById(R.id.user_center_data3_text2);
		ImageView setting=(ImageView)view.findViewById(R.id.user_center_setting);
	
		nickname.setText(items.getTagName());
		
		// Plus data is parsed only when non-empty. The icon is loaded only if degreeimg is present
		// and non-empty, so otherwise it keeps its layout default.
		if(!items.getTagPlusData().equalsIgnoreCase("")){
			HashMap<String,String> paras=LeDuUtil.GetPara(items.getTagPlusData(), "&");
			String degreeimg=LeDuUtil.GetParaValue(paras, "degreeimg", "");
			if(!degreeimg.equalsIgnoreCase("")){
				ImageLoader loader=new ImageLoader(ctx,true);
				loader.loadImage(degreeimg, degreeicon);
			}
		}
		
		info.setText(items.getTagIntro());
		// All three pairs are filled only when at least three links exist. Links past the third
		// are ignored. With fewer than three, none of the pairs is touched.
		if(items.getTagLinks()!=null&&items.getTagLinks().size()>=3){				
			// Each pair shows a link's intro in the first field and its text in the second.
			data1_text1.setText(items.getTagLinks().get(0).getLinkIntro());
			data1_text2.setText(items.getTagLinks().get(0).getLinkText());
			
			data2_text1.setText(items.getTagLinks().get(1).getLinkIntro());
			data2_text2.setText(items.getTagLinks().get(1).getLinkText());
			
			data3_text1.setText(items.getTagLinks().get(2).getLinkIntro());
			data3_text2.setText(items.getTagLinks().get(2).getLinkText());
		}		
		
		// The helper captured here is the final parameter, so settings open through the same
		// CommandHelper passed in.
		setting.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				helper.ShowAppSetting();
			}
		});
		return view;
	}

}
