/*
 * Holds one key/value pair read from a SOAP object and offers static lookups over a list of such
 * pairs. LoadElement copies the "Key" and "Value" properties as strings. The GetOnLineSettingValue
 * overloads scan a list for the first entry whose key matches case-insensitively and return its
 * value as a String, Integer or Boolean. They fall back to a default when the list is null or
 * empty, nothing matches, or the scan throws.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.LeDuUtil;

import java.util.Iterator;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class OnLineSetting implements ISoapObjectElement{
	private String key = "";
	
	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	private String value = "";

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	@Override
	public boolean LoadElement(SoapObject so) {
		setKey(so.getProperty("Key").toString());
		setValue(so.getProperty("Value").toString());		
		return false;
	}
	
	/************************************静态成员************************************/
	public static String GetOnLineSettingValue(List<OnLineSetting> paraList, String paraKey) {
		// Without a caller default, a miss yields the empty string. An exception inside the scan,
		// such as from a null key in the list, is swallowed and leaves that empty string.
		String value = "";
		if (paraList == null || paraList.size() == 0) return value;
		try {
			for (OnLineSetting ols : paraList) {
				// A null paraKey never matches, because equalsIgnoreCase returns false for null.
				// The break means only the first matching entry counts.
				if (ols.getKey().equalsIgnoreCase(paraKey)) {
					value = ols.getValue();					 
					break;
				}
			}
		}
		catch (Exception ex) {
		}
		return value;
	}
	
	public static String GetOnLineSettingValue(List<OnLineSetting> paraList, String paraKey, String paraDefault) {
		String value = paraDefault;
		if (paraList == null || paraList.size() == 0) return value;
		try {
			for (OnLineSetting ols : paraList) {
				if (ols.getKey().equalsIgnoreCase(paraKey)) {
					value = ols.getValue();					 
					break;
				}
			}
		}
		catch (Exception ex) {
			value = paraDefault;
		}
		return value;
	}
	
	public static Integer GetOnLineSettingValue(List<OnLineSetting> paraList, String paraKey, Integer paraDefault) {
		Integer value = paraDefault;
		if (paraList == null || paraList.size() == 0) return value;
		try {
			for (OnLineSetting ols : paraList) {
				if (ols.getKey().equalsIgnoreCase(paraKey)) {
					// Example: key "PageSize" with value "abc" and default 20 makes parseInt
					// throw, so the catch returns 20.
					value = Integer.parseInt(ols.getValue());					 
					break;
				}
			}
		}
		catch (Exception ex) {
			value = paraDefault;
		}
		return value;
	}
	
	public static Boolean GetOnLineSettingValue(List<OnLineSetting> paraList, String paraKey, Boolean paraDefault) {
		Boolean value = paraDefault;
		if (paraList == null || paraList.size() == 0) return value;
		try {
			for (OnLineSetting ols : paraList) {
				if (ols.getKey().equalsIgnoreCase(paraKey)) {
					// The matched text goes to LeDuUtil.getBoolValue with the same default, so the
					// default applies both on a miss and inside that conversion.
					value = LeDuUtil.getBoolValue(ols.getValue(), paraDefault);					 
					break;
				}
			}
		}
		catch (Exception ex) {
			value = paraDefault;
		}
		return value;
	}
}
