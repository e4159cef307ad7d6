/*
 * Holds a serializable bookshelf recommendation as display text, an operation name and its
 * parameter.
 */
package com.ralbezo.core.booklib.entity;

import java.io.Serializable;

public class BookShelfTopRecom implements Serializable {
	private static final long serialVersionUID = 5384173911911310309L;
	private String RecomText="";
	/**
	 * Stays "none" after the no-argument constructor; the text stays empty unless setRecomText is
	 * called.
	 */
	private String RecomOp="none";
	private String OpPara="";
	
	public BookShelfTopRecom() {	
	}
	public BookShelfTopRecom(String op) {			
		RecomOp= op;
	}
	public BookShelfTopRecom(String op,String opPara) {			
		RecomOp= op;
		this.OpPara=opPara;
	}
	
	
	public void setRecomOp(String recomOp) {
		RecomOp = recomOp;
	}
	public String getRecomOp() {
		return RecomOp;
	}
	public void setRecomText(String recomText) {
		RecomText = recomText;
	}
	public String getRecomText() {
		return RecomText;
	}
	public void setOpPara(String opPara) {
		OpPara = opPara;
	}
	public String getOpPara() {
		return OpPara;
	}
}
