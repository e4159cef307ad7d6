/*
 * Empty marker type for the items passed to IHandleIndexData.HandleIndexData.
 */
package com.alsazo.interfaces;

public interface IIndexDataItem {
}
