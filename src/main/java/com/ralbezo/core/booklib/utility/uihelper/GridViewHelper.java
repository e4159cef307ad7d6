/*
 * Sets a GridView's layout height to the summed height of its rows plus a caller-supplied extra.
 * Each row's height is taken from its first item. Nothing changes when the grid has no adapter.
 */
package com.ralbezo.core.booklib.utility.uihelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridViewHelper {
	public static void setGridViewHeightBasedOnChildren(GridView gridview,Integer numcolumns,Integer extraheight) 
	{
		ListAdapter listAdapter = gridview.getAdapter();
		if (listAdapter != null)
		{
			int totalHeight = 0;
			// The row count is the item count divided by the column count, rounded up. For
			// example, 7 items in 3 columns gives 3 rows, so items 0, 3 and 6 are measured. An
			// empty adapter yields a height of just extraheight.
			for (int i = 0; i < Math.ceil(1.0f * listAdapter.getCount()/ numcolumns); i++)
			{   
				View listItem = listAdapter.getView(i * numcolumns, null,gridview);
				// Unspecified measure specs let each item report its natural height.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = gridview.getLayoutParams();
			params.height = totalHeight+extraheight;
			((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
			gridview.setLayoutParams(params);
		}
	}
}
