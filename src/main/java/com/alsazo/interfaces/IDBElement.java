/*
 * Load state from a Cursor or by Context and book id, and update or delete it through a Context;
 * each call returns a boolean.
 */
package com.alsazo.interfaces;

import android.content.Context;
import android.database.Cursor;

public interface IDBElement {
	public boolean LoadElement(Cursor cursor);

	public boolean LoadElement(Context ctx, int bookid);

	public boolean UpdateElement(Context ctx);

	public boolean DeleteElement(Context ctx);
}
