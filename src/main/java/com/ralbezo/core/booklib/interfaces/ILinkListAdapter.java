/*
 * Lets callers read or swap the whole TagLinksInfo list, whatever the adapter class.
 */
package com.ralbezo.core.booklib.interfaces;

import com.ralbezo.core.booklib.entity.sc.TagLinksInfo;

import java.util.List;

/**
 * 链接列表的adapter，可以读取或替换其中的链接列表
 */
public interface ILinkListAdapter {
    List<TagLinksInfo> GetLinkList();

    void SetLinkList(List<TagLinksInfo> linklist);
}
