/*
 * Callback for a request id: completion with result code and data, or an error string.
 */
package com.alsazo.interfaces;

public interface IASKListener {
	void OnComplete(int AskID,int result,Object data);
	void OnError(int AskID,String errorstr);
}
