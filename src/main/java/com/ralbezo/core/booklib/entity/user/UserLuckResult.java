/*
 * Serializable holder for one draw's outcome: a ticket count plus the won item's index, name and
 * intro.
 */
package com.ralbezo.core.booklib.entity.user;

import java.io.Serializable;

/**
 * 幸运抽奖中奖的信息
 */

public class UserLuckResult implements Serializable {
	/**
	 * The fields are public as well as having accessors, so code can write them directly and
	 * bypass the setters; they start at 0 and empty strings.
	 */
	public int UserLuckTickets = 0;
	public int LuckItemIndex = 0;
	public String LuckItemName = "";
	public String LuckItemIntro = "";

	public int getUserLuckTickets() {
		return UserLuckTickets;
	}

	public void setUserLuckTickets(int userLuckTickets) {
		UserLuckTickets = userLuckTickets;
	}

	public int getLuckItemIndex() {
		return LuckItemIndex;
	}

	public void setLuckItemIndex(int luckItemIndex) {
		LuckItemIndex = luckItemIndex;
	}

	public String getLuckItemName() {
		return LuckItemName;
	}

	public void setLuckItemName(String luckItemName) {
		LuckItemName = luckItemName;
	}

	public String getLuckItemIntro() {
		return LuckItemIntro;
	}

	public void setLuckItemIntro(String luckItemIntro) {
		LuckItemIntro = luckItemIntro;
	}

}
