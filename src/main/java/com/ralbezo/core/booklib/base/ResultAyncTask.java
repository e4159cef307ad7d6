/*
 * Runs the subclass's DoInBackground off the main thread and passes its result to an optional
 * finish listener on the main thread.
 */
package com.ralbezo.core.booklib.base;

import android.os.AsyncTask;

public abstract class ResultAyncTask extends AsyncTask<Object, Object, Object> {
	AyncFinishListener ayncfinishlistener;
	

	public void setFinishListener(AyncFinishListener ayncfinishlistener) {
		this.ayncfinishlistener = ayncfinishlistener;
	}
	@Override
	protected Object doInBackground(Object... params) {
		return DoInBackground(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		// With no listener set, the result is dropped, so set one before execute.
		if (ayncfinishlistener != null) {
			ayncfinishlistener.AyncFinishResult(result);
		}
	}
	
	public abstract Object DoInBackground(Object... params);
	
	
	
	
	public interface AyncFinishListener {
		public void AyncFinishResult(Object result);

	}
}
