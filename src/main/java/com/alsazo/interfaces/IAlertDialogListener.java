/*
 * Two no-argument callbacks that MainActivity hands to AlertDialogPopUp for the submit and cancel
 * buttons.
 */
package com.alsazo.interfaces;

public interface IAlertDialogListener {
	void onAlertDialogSubmit();

	void onAlertDialogCancel();
}
