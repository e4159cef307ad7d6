/*
 * Getter and setter pair for a list of LinkInfo entries.
 */
package com.alsazo.interfaces;

import com.alsazo.entity.sc.LinkInfo;

import java.util.List;

public interface ILinkListAdapter {
	List<LinkInfo> GetLinkList();

	void SetLinkList(List<LinkInfo> linklist);

}
