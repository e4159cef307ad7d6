/*
 * Builds a "v4.getshubiquan" form with a text field and a button for submitting the entered value.
 * On a tap, an empty value shows a prompt toast. Otherwise UserDataService.UserGetShuBiQuan runs
 * on an AsyncTask background thread, and the result is toasted on the UI thread: the server
 * message, or a fixed failure text when the result is null.
 */
package com.ralbezo.core.booklib.handleindexdata.handler;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbezo.core.R;
import com.ralbezo.core.booklib.base.CommandHelper;
import com.ralbezo.core.booklib.entity.sc.LinksInfo;
import com.ralbezo.core.booklib.interfaces.IHandleIndexData;
import com.alsazo.interfaces.IIndexDataItem;
import com.ralbezo.core.booklib.parser.BaseParsing;
import com.ralbezo.core.booklib.parser.ObjectParsing;
import com.ralbezo.core.booklib.utility.CustomToAst;
import com.ralbezo.core.booklib.utility.StringUtils;
import com.ralbezo.core.booklib.webservice.UserDataService;

public class GetShuBiQuanHandler implements IHandleIndexData{

	@Override
	public String HandlerName() {
		return "v4.getshubiquan";
	}

	@Override
	public View HandleIndexData(final Context ctx, final CommandHelper helper,
								LayoutInflater inflater, IIndexDataItem dataitem,
								final Handler callback) {
		LinksInfo info = (LinksInfo)dataitem;
		
		View view = inflater.inflate(R.layout.part_sc_part_getshubiquan, null);
		
		final EditText getshubiquan_et=(EditText) view.findViewById(R.id.getshubiquan_et);
		TextView getshubiquan_btn=(TextView) view.findViewById(R.id.getshubiquan_btn);
		
		getshubiquan_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is read at tap time, so it reflects what the user last typed, not the
				// field's content at build time.
				final String quanno = getshubiquan_et.getText().toString();
				// Empty input never reaches the service; a fixed prompt toast is shown instead.
				if(StringUtils.isNullOrEmpty(quanno)){
					CustomToAst.ShowToast(ctx, "请输入书币券号");
				}else{
					new AsyncTask<Object, Object, ObjectParsing<BaseParsing>>() {
						
						@Override
						protected void onPostExecute(
								ObjectParsing<BaseParsing> parsing) {
							super.onPostExecute(parsing);
							
							if(parsing!=null){
								// Both code branches show the server's message, so success and
								// error reach the user the same way.
								if(parsing.getCode()==0){
									CustomToAst.ShowToast(ctx, parsing.getMessage());
								}else{
									CustomToAst.ShowToast(ctx, parsing.getMessage());
								}
							}else{
								// A null result gets a fixed failure text, since there is no
								// message to show.
								CustomToAst.ShowToast(ctx, "领取书币券失败，请稍候重试！");
							}
						}
						@Override
						protected ObjectParsing<BaseParsing> doInBackground(Object... params) {
							
							// Runs off the UI thread; quanno is the final value captured from the
							// click.
							return UserDataService.UserGetShuBiQuan(ctx, quanno);
						}
					}.execute();
				}
			}
		});

		return view;
	}

}
