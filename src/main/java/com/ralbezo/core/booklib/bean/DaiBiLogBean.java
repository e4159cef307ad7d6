/*
 * Holds one coin log line as five strings, each with a getter and setter. Each defaults to empty,
 * so a missing field reads as an empty string.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * One line of the user's coin log (getdaibilog): why the coins changed, when, by how much, and
 * the kind of change.
 */
public class DaiBiLogBean implements Serializable {

    private String changereason = "";
    /**
     * logtime is the answer's string; no date parsing happens here.
     */
    private String logtime = "";
    /**
     * changedaibi is kept as text and never parsed here. A caller that sums or compares amounts
     * must parse it and handle the empty default.
     */
    private String changedaibi = "";
    private String daibiname = "";
    private String changetype = "";

    public String getChangereason() {
        return changereason;
    }

    public void setChangereason(String changereason) {
        this.changereason = changereason;
    }

    public String getLogtime() {
        return logtime;
    }

    public void setLogtime(String logtime) {
        this.logtime = logtime;
    }

    public String getChangedaibi() {
        return changedaibi;
    }

    public void setChangedaibi(String changedaibi) {
        this.changedaibi = changedaibi;
    }

    public String getDaibiname() {
        return daibiname;
    }

    public void setDaibiname(String daibiname) {
        this.daibiname = daibiname;
    }

    public String getChangetype() {
        return changetype;
    }

    public void setChangetype(String changetype) {
        this.changetype = changetype;
    }
}
