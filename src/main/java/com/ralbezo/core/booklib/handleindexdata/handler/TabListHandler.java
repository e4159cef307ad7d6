/*
 * Builds a tabbed panel from a LinksInfo entry. The tag plus data supplies comma-separated tab
 * titles and data keys, and each pair becomes a radio button in a group and a page in a custom
 * view pager. A tab style handler, chosen by the tabstyle parameter, styles the tab bar, supplies
 * or receives the TabInfo structure, creates each radio button and maps a checked button back to a
 * page index. Checking a button moves the pager to that page, and the finished TabInfo is posted
 * to the caller's handler.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.adapter.TabListGuidePagerAdapter;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.TabInfo;
import com.ralbezo.core.booklib.entity.TabItemInfo;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.entity.sc.TabBookListItem;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.tabstyle.ITabStyleHandler;
import com.ralbezo.core.booklib.tabstyle.TabStyleHelper;
import com.ralbezo.core.booklib.utility.LeDuUtil;
import com.ralbezo.core.booklib.widget.viewpager.CustomViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TabListHandler implements IHandleIndexData {

	@Override
	public String HandlerName() {
		return "v4.tablist";
	}

	@Override
	public View HandleIndexData(final Context ctx, final CommandHelper helper,
			final LayoutInflater inflater, final IIndexDataItem dataitem,
			final Handler handler) {

		View res = null;
		
		// Any item that is not a LinksInfo leaves res null, so no view is returned.
		if(dataitem instanceof LinksInfo)
		{
			final LinksInfo linkitem = (LinksInfo)dataitem;
			res = inflater.inflate(R.layout.part_sc_part_tablist, null);
			
			
			
			//解析tagplusdata参数
			List<TabBookListItem> tabs = new ArrayList<TabBookListItem>();

			// An empty tag plus data means there are no tabs to build, so no view is returned at
			// all.
			if(linkitem.getTagPlusData().equalsIgnoreCase(""))
			{
				return null;
			}
			
			
			HashMap<String, String> paras = LeDuUtil.GetPara(linkitem.getTagPlusData(), "&");
			
			String tabstr = LeDuUtil.GetParaValue(paras, "tabstr", "");
			String datastr = LeDuUtil.GetParaValue(paras, "datastr", "");
			String tabstyle = LeDuUtil.GetParaValue(paras, "tabstyle", "");
			// split never returns null, and an empty string splits into one empty element, so with
			// tabstr and datastr both absent the checks below pass and one tab with an empty title
			// is built.
			final String[] tabstrs = tabstr.split(",");
			final String[] datastrs = datastr.split(",");
			String tabdatapara = LeDuUtil.GetParaValue(paras, "tabdatapara", "");

			if(tabstrs == null || datastrs == null || tabstrs.length <= 0|| datastrs.length <= 0)
			{
				return null;
			}
			
			// Titles and data keys pair up by position, so the counts must match: "A,B" with "x,y"
			// gives two tabs, while "A,B,C" with "x,y" returns null.
			if(tabstrs.length != datastrs.length)
			{
				return null;
			}
			
			
			
			for (int i = 0; i < tabstrs.length; i++) {
				TabBookListItem item = new TabBookListItem();
				item.setTitle(tabstrs[i]);
				item.setTabType(datastrs[i]);
				tabs.add(item);
			}
			
			
			final CustomViewPager guidepages = (CustomViewPager) res.findViewById(R.id.tablist_guidePages);
			final RadioGroup radiogroup =  (RadioGroup) res.findViewById(R.id.booktablist_rg);
			
			final RelativeLayout rl = (RelativeLayout)res.findViewById(R.id.tab_rl);
			
			List<View> viewPages = new ArrayList<View>();
			
			//初始化Tab式样处理
			final TabStyleHelper tabhelper = new TabStyleHelper(ctx);
			final ITabStyleHandler tabhandler = tabhelper.GetTabStyleHandler(ctx, tabstyle);
			tabhandler.UpdateTabStyle(ctx, inflater,rl,linkitem,handler);
			
			//根据数据仓库，初始化Tab对应的结构，如果为空，重新构造
			TabInfo info = tabhandler.GetTabInfo(ctx, dataitem);
			// A TabInfo the style handler already holds is reused; otherwise a fresh one gets the
			// tabdatapara value and one TabItemInfo per data key, in tab order.
			if(info == null)
			{
				info = new TabInfo();
				info.setTabDataPara(tabdatapara);
				for(String dstr : datastrs)
				{
					TabItemInfo iinfo = new TabItemInfo();
					iinfo.setTabItemDataKey(dstr);
					info.getTabItems().add(iinfo);
				}
			}
			tabhandler.InitHandler(ctx,guidepages,info);
			
			
			//设置每个标签对应的面板
			for(TabItemInfo info1 : info.getTabItems())
			{
				// One empty vertical page is made per TabItemInfo, so the page count follows the
				// TabInfo items rather than the tab titles.
				LinearLayout ll = new LinearLayout(ctx);
				ll.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				ll.setLayoutParams(params);
				viewPages.add(ll);
			}

			//设置Tab标签栏样式
			for (TabBookListItem item : tabs) {
				
				final RadioButton rb = tabhandler.InitTabRadioButton(ctx,inflater,rl,linkitem);
				rb.setText(item.getTitle());
				// The data key is stored as the button's tag so the listener can turn it back into
				// a page index.
				rb.setTag(item.getTabType());
				rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						try {
							RadioButton rb = (RadioButton)buttonView;
							// The index comes from the style handler matching the tag against the
							// data keys. Style updates run on both check and uncheck, but the
							// pager only moves for the newly checked button. Any exception is
							// printed and swallowed, so a tap cannot crash the panel.
							int index = tabhandler.GetTabCheckedIndex(ctx,datastrs,dataitem,rb.getTag().toString());
							tabhandler.SetRadioButtonCheckChange(ctx, rl, rb, isChecked,dataitem,handler);
							if (isChecked) {
								guidepages.setCurrentItem(index);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				item.setTabRadioButton(rb);
				radiogroup.addView(item.getTabRadioButton());
			}
			
			
			
			//设置每个Tab的宽度为平均宽度
			for(int i = 0; i < radiogroup.getChildCount(); i++)
			{
				if(radiogroup.getChildAt(i) instanceof RadioButton)
				{
					RadioButton rButton = (RadioButton)radiogroup.getChildAt(i);
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)rButton.getLayoutParams();
					// A width of 0 with weight 1 gives every button an equal share of the group's
					// space, whatever the length of its text.
					LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT,1.0f);
					rButton.setLayoutParams(lParams);
				}
			}
			
			if(radiogroup.getChildCount() > 0)
			{
				// The first tab starts selected. setChecked fires the listener above, and the
				// style handler is also told directly that the button is checked.
				RadioButton rButton = (RadioButton)radiogroup.getChildAt(0);
				rButton.setChecked(true);
				tabhandler.SetRadioButtonCheckChange(ctx, rl, rButton, true,dataitem,handler);
			}

			// The adapter is set only after every page has been created.
			guidepages.setAdapter(new TabListGuidePagerAdapter().Init(ctx, viewPages));
			
			Message msg = new Message();
			msg.what = 40000002;
			msg.obj = info;
			// Posting at the front of the queue lets the handler receive the TabInfo ahead of any
			// messages already waiting.
			handler.sendMessageAtFrontOfQueue(msg);
			
		}
		return res;
	}

}
