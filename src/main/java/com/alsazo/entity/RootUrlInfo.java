/*
 * Pairs a base URL with an optional parameter map. It is Serializable so both can travel together
 * as one value.
 */
package com.alsazo.entity;

import android.content.Context;

import com.alsazo.utility.LeDuUtil;

import java.io.Serializable;
import java.util.HashMap;

public class RootUrlInfo implements Serializable{
	private static final long serialVersionUID = 4007076136545259776L;
	private String rootBasicUrl = "";
	private HashMap<String, String> opMap = null;
	public RootUrlInfo() {		
	}
	
	public RootUrlInfo(String rooturl, HashMap<String, String> paramap) {
		rootBasicUrl = rooturl;
		opMap = paramap;
	}
	
	public String getRootBasicUrl() {
		return rootBasicUrl;
	}
	public void setRootBasicUrl(String rootBasicUrl) {
		this.rootBasicUrl = rootBasicUrl;
	}
	public HashMap<String, String> getOpMap() {
		return opMap;
	}
	public void setOpMap(HashMap<String, String> opMap) {
		this.opMap = opMap;
	}	
	
	/**
	 * With a null or empty map, the base URL is returned unchanged. Otherwise LeDuUtil.GetJumpUrl
	 * builds the URL from the context, the base and the map. Any exception is swallowed, and the
	 * method returns the empty string.
	 */
	public String GetURL(Context paraContext) {
		String strURL = "";
		try {
			if (opMap == null || opMap.size() == 0) strURL = rootBasicUrl;
			else strURL = LeDuUtil.GetJumpUrl(paraContext, rootBasicUrl, opMap);
		}
		catch (Exception ex) {
		}
		return strURL;
	}
	
}
