/*
 * Adapts AsyncTask to an abstract DoInBackground, run off the main thread. Its result is handed on
 * the main thread to the finish listener. The listener must be set before the task completes; if
 * none is set, the result is dropped.
 */
package com.alsazo.base;

import android.os.AsyncTask;

public abstract class ResultAyncTask extends AsyncTask<Object, Object, Object>
{
	
	AyncFinishListener ayncfinishlistener;
	
	public void setFinishListener(AyncFinishListener ayncFinishListener) {
		this.ayncfinishlistener = ayncFinishListener;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		return  DoInBackground(params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		if (ayncfinishlistener != null) {
			ayncfinishlistener.AyncFinishResult(result);
		}
	}
	
	public abstract Object DoInBackground(Object... params);
	
	
	public interface AyncFinishListener {
		public void AyncFinishResult(Object object);
	}

}
