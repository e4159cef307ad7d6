package com.ralbezo.core.booklib.bean;

/**
 * The user of the MVP screens: the same record as the program's
 * {@link com.ralbezo.core.booklib.entity.user.UserInfo} (UserID "0" means not logged in), with the
 * phone number the profile screen shows.
 */
public class UserInfo extends com.ralbezo.core.booklib.entity.user.UserInfo {

    private String phone = "";

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
