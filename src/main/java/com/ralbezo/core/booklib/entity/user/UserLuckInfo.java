/*
 * Serializable holder for a user's lucky-draw state: ticket count, participant count, LuckMoney, a
 * history list of nested LuckHistoryInfo entries and a list of UserLuckItemsInfo prizes, all plain
 * fields with getters and setters.
 */
package com.ralbezo.core.booklib.entity.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户个人的抽奖信息实体
 */

public class UserLuckInfo implements Serializable {

  /**
   * Fixed so that serialized instances stay readable after recompiling, as long as the fields stay
   * compatible.
   */
  private static final long serialVersionUID = 8966160080741636312L;

  private int UserLuckTickets = 0;// 用户拥有抽奖箱的数量

  private String LuckMoney;

  public String getLuckMoney() {
    return LuckMoney;
  }

  public void setLuckMoney(String luckMoney) {
    LuckMoney = luckMoney;
  }

  public int getUserLuckTickets() {
    return UserLuckTickets;
  }

  public void setUserLuckTickets(int userLuckTickets) {
    UserLuckTickets = userLuckTickets;
  }

  private int UserCount = 0;// 有多少人参与

  public int getUserCount() {
    return UserCount;
  }

  public void setUserCount(int userCount) {
    UserCount = userCount;
  }

  /**
   * Starts as an empty list, so it is null only if the setter is given null; the getter returns
   * this same list, so adding to it changes this object.
   */
  private List<LuckHistoryInfo> LuckHistory = new ArrayList<UserLuckInfo.LuckHistoryInfo>();// 中奖信息

  public List<LuckHistoryInfo> getLuckHistory() {
    return LuckHistory;
  }

  public void setLuckHistory(List<LuckHistoryInfo> luckHistory) {
    LuckHistory = luckHistory;
  }

  /**
   * Unlike LuckHistory this list starts as null, so callers must check it before iterating.
   */
  private List<UserLuckItemsInfo> UserLuckItems;

  public List<UserLuckItemsInfo> getUserLuckItems() {
    return UserLuckItems;
  }

  public void setUserLuckItems(List<UserLuckItemsInfo> userLuckItems) {
    UserLuckItems = userLuckItems;
  }

  /**
   * Non-static inner class: each instance holds its enclosing UserLuckInfo, is built as outer.new
   * LuckHistoryInfo() and carries that object along when serialized.
   */
  public class LuckHistoryInfo implements Serializable {

    private String NickName = "";

    public String getNickName() {
      return NickName;
    }

    public void setNickName(String nickName) {
      NickName = nickName;
    }

    public String getLuckResult() {
      return LuckResult;
    }

    public void setLuckResult(String luckResult) {
      LuckResult = luckResult;
    }

    private String LuckResult = "";
  }

}
