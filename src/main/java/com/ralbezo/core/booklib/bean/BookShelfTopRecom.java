/*
 * Serializable entry with an operation code, its parameter and display text. All three strings
 * default to empty rather than null.
 */
package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

public class BookShelfTopRecom implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 5384173911911310309L;

    private String RecomText="";


    private String RecomOp="";

    private String OpPara="";

    public BookShelfTopRecom(){

    }

    /**
     * Constructors set the operation and optionally its parameter. RecomText is set only through
     * setRecomText.
     */
    public BookShelfTopRecom(String recomOp){
        this.RecomOp=recomOp;
    }

    public BookShelfTopRecom(String recomOp,String recomOpPara){
        this.RecomOp=recomOp;
        this.OpPara=recomOpPara;
    }

    public void setRecomOp(String recomOp) {
        this.RecomOp = recomOp;
    }

    public String getRecomOp() {
        return RecomOp;
    }

    public void setRecomText(String recomText) {
        this.RecomText = recomText;
    }

    public String getRecomText() {
        return RecomText;
    }

    public void setOpPara(String opPara) {
        this.OpPara = opPara;
    }

    public String getOpPara() {
        return OpPara;
    }
}
