/*
 * Serializable holder for one lucky-draw prize's index, name and image, all Strings that stay null
 * until set.
 */
package com.ralbezo.core.booklib.entity.user;

import java.io.Serializable;

public class UserLuckItemsInfo implements Serializable{

  /**
   * Kept as text, so comparing it with the int LuckItemIndex of UserLuckResult needs a conversion
   * on one side.
   */
  private String LuckIndex;
  private String LuckName;
  private String LuckImage;

  public String getLuckIndex() {
    return LuckIndex;
  }

  public void setLuckIndex(String luckIndex) {
    LuckIndex = luckIndex;
  }

  public String getLuckName() {
    return LuckName;
  }

  public void setLuckName(String luckName) {
    LuckName = luckName;
  }

  public String getLuckImage() {
    return LuckImage;
  }

  public void setLuckImage(String luckImage) {
    LuckImage = luckImage;
  }

}
