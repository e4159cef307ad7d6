/*
 * Three setup hooks; MainActivity runs them as InitUI, then InitListener, then InitData.
 */
package com.alsazo.interfaces;

public interface IActivityInterface {
	public void InitUI();

	public void InitData();

	public void InitListener();
}
