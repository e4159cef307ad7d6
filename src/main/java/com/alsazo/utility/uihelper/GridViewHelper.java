/*
 * Sets a GridView's layout height to the summed height of its rows plus extraheight, and sets
 * 10-pixel margins on every side. The margin call casts the params to MarginLayoutParams.
 */
package com.alsazo.utility.uihelper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

public class GridViewHelper {
	
	public static void setGridViewHeightBasedOnChildren(GridView gridview,Integer numcolumns,Integer extraheight){
		ListAdapter listAdapter = gridview.getAdapter();
		if (listAdapter==null) return;
		int totalheight = 0;
		// Measures one view per row, using the first item of each row (index i*numcolumns).
		// Example: 7 items in 3 columns gives ceil(2.33) = 3 rows, so items 0, 3 and 6 are
		// measured. measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural
		// height.
		for(int i =0;i<Math.ceil(listAdapter.getCount()*1.0f/numcolumns);i++){
			View listItem = listAdapter.getView(i*numcolumns, null, gridview);
			listItem.measure(0, 0);
			totalheight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = gridview.getLayoutParams();
		params.height = totalheight + extraheight;
		((ViewGroup.MarginLayoutParams) params).setMargins(10, 10, 10, 10);
		gridview.setLayoutParams(params);

	}

}
