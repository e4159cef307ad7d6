/*
 * Holds one bookshelf recommendation (its text, an operation name, that operation's parameter and
 * an open-direct flag) filled from a SOAP object, a JSONObject or an encoded JSON string, and
 * written back as JSON. The string loader decodes and parses, then hands the object to the
 * JSONObject loader. ToJsonString writes only text, operation and parameter, and no loader reads
 * notifyNO, so it changes only through its setter.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.IJsonObjectElement;
import com.alsazo.interfaces.ISoapObjectElement;
import com.alsazo.utility.HtmlDecode;
import com.alsazo.utility.LeDuUtil;

import java.io.Serializable;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

public class BookShelfTopRecom implements ISoapObjectElement, Serializable,IJsonObjectElement {
	private static final long serialVersionUID = 5384173911911310309L;
	private String recomText="";//推荐的文字	
	private String recomOp="none";//执行事件类型
	private String opPara="";//事件参数
	private Boolean openDirect=false;
	private String notifyNO="";	
	
	public void setRecomOp(String recomOp) {
		this.recomOp = recomOp;
	}
	public String getRecomOp() {
		return recomOp;
	}
	public void setRecomText(String recomText) {
		this.recomText = recomText;
	}
	public String getRecomText() {
		return recomText;
	}
	public void setOpPara(String opPara) {
		this.opPara = opPara;
	}
	public String getOpPara() {
		return opPara;
	}
	public void setOpenDirect(Boolean openDirect) {
		this.openDirect = openDirect;
	}
	public Boolean getOpenDirect() {
		return openDirect;
	}
	public void setNotifyNO(String notifyNO) {
		this.notifyNO = notifyNO;
	}
	public String getNotifyNO() {
		return notifyNO;
	}

	
	/**
	 * Returns true only when all three required properties are read; OpenDirect is optional and is
	 * parsed with false passed as the fallback.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		try
		{
			// A missing property throws; fields set before it keep their new values, and the
			// method returns false.
			setRecomText(so.getProperty("RecomText").toString());
			setRecomOp(so.getProperty("RecomOp").toString());
			setOpPara(so.getProperty("OpPara").toString());
			if (so.hasProperty("OpenDirect")){
			    setOpenDirect(LeDuUtil.getBoolValue(so.getProperty("OpenDirect").toString(), false));
			}
			return true;
		} catch (Exception e) {
		}

		return false;
	}	
	@Override
	public void LoadElement(JSONObject obj) {
		try 
		{
			// RecomOp and OpPara are required: getString throws when either is missing, the
			// exception is printed, and fields set before it stay changed; RecomOp is read first,
			// so its absence changes nothing.
			setRecomOp(obj.getString("RecomOp"));
			
			if (obj.has("RecomText")){
			    setRecomText(obj.getString("RecomText"));
			}
			setOpPara(obj.getString("OpPara"));
			if (obj.has("OpenDirect")){
			    setOpenDirect(LeDuUtil.getBoolValue(obj.getString("OpenDirect"), false));
			}
		} 
		catch (JSONException e) 
		{			
			e.printStackTrace();
		}
	}	
	@Override
	public void LoadElement(String jsonstr) {
		// Null or empty input leaves every field unchanged.
		if (jsonstr==null||jsonstr.equalsIgnoreCase(""))
		 {
			 return;
		 }
		try {							 
			// The text is URL-decoded and then HTML-decoded before parsing; a parse failure is
			// swallowed before any field is set.
			String str=HtmlDecode.decode(URLDecoder.decode(jsonstr));																					
		    JSONObject jsonobj=new JSONObject(str);
		    LoadElement(jsonobj); 
		    
		} catch (Exception e) {			
		}				
	}	
	@Override
	public String ToJsonString() {		
		String json="";
		try 
		{			
			JSONObject obj=new JSONObject();
			obj.put("RecomText", this.getRecomText());
			obj.put("RecomOp", this.getRecomOp());
			obj.put("OpPara", this.getOpPara());
			json=obj.toString();
		} 
		catch (Exception e) 
		{			
		}
		return json;
	}	
}
