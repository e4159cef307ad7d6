/*
 * Returns a uniformly random element of a list, or null when the list is null or empty.
 */
package com.alsazo.utility;

import java.util.List;
import java.util.Random;

/**
 * 列表辅助
 */
public class ListHelper<T> {

	/**
	 * 随机取列表中的一项，列表为空时为 null
	 */
	public T GetRandomValue(List<T> list) {
		if (list == null || list.size() == 0) {
			return null;
		}
		return list.get(new Random().nextInt(list.size()));
	}
}
