/*
 * Describes one font entry. It can be filled from a SoapObject, a JSONObject or a JSON string that
 * is URL-decoded first, and it can be written back as JSON. The loaders and ToJsonString all
 * handle the same five keys, so a JSON round trip restores display name, name, size, image and
 * URL. The isInUse and hasDown flags are never read or written by them and live only in this
 * object.
 */
package com.alsazo.entity;

import com.alsazo.interfaces.IJsonObjectElement;
import com.alsazo.interfaces.ISoapObjectElement;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;

/**
 * 字体实例类
 */
public class FontItem implements ISoapObjectElement, IJsonObjectElement {

    private String fontDisplayName;
    private String fontImg;
    private String fontUrl;
    private String fontName;
    private String fontSize;
    private Boolean isInUse;
    private Boolean hasDown;

    /**
     * Defaults are a fixed display name, size "0", empty strings and both flags false, so getters
     * return non-null values before any load.
     */
    public FontItem(){
        fontDisplayName="默认字体";
        fontImg="";
        fontUrl="";
        fontName="";
        fontSize="0";
        isInUse=false;
        hasDown=false;
    }

    public String getFontDisplayName() {
        return fontDisplayName;
    }

    public void setFontDisplayName(String fontDisplayName) {
        this.fontDisplayName = fontDisplayName;
    }

    public String getFontImg() {
        return fontImg;
    }

    public void setFontImg(String fontImg) {
        this.fontImg = fontImg;
    }

    public String getFontUrl() {
        return fontUrl;
    }

    public void setFontUrl(String fontUrl) {
        this.fontUrl = fontUrl;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public Boolean getIsInUse() {
        return isInUse;
    }

    public void setIsInUse(Boolean isInUse) {
        this.isInUse = isInUse;
    }

    public Boolean getHasDown() {
        return hasDown;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setHasDown(Boolean hasDown) {
        this.hasDown = hasDown;
    }

    @Override
    public void LoadElement(JSONObject obj) {
        try{
            // getString throws on the first missing key. Keys already applied stay set and the
            // rest keep their old values, because the exception is only printed.
            this.setFontDisplayName(obj.getString("FontDisplayName"));
            this.setFontName(obj.getString("FontName"));
            this.setFontSize(obj.getString("FontSize"));
            this.setFontImg(obj.getString("FontImg"));
            this.setFontUrl(obj.getString("FontUrl"));
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void LoadElement(String jsonstr) {
        if(jsonstr==null||jsonstr.equalsIgnoreCase(""))
            return;

        try {
            // The text is URL-decoded before parsing, so '+' becomes a space and %XX sequences are
            // replaced. A malformed escape or invalid JSON throws and is ignored, and the fields
            // stay as they were.
            String tmpstr = URLDecoder.decode(jsonstr);

            JSONObject json = new JSONObject(tmpstr);
            LoadElement(json);
        } catch (Exception e) {
        }
    }

    @Override
    public String ToJsonString() {
        // Returns an empty string if building the object throws.
        String result="";
        try {
            JSONObject _item = new JSONObject();
            _item.put("FontDisplayName",getFontDisplayName());
            _item.put("FontName",getFontName());
            _item.put("FontSize",getFontSize());
            _item.put("FontImg", getFontImg());
            _item.put("FontUrl",getFontUrl());

            result = _item.toString();
        }
        catch(Exception e){

        }

        return result;
    }

    @Override
    public boolean LoadElement(SoapObject so) {
        // Reads the same five properties without checks. An exception from any of them reaches the
        // caller, and the fields set before it have already been changed.
        this.setFontDisplayName(so.getProperty("FontDisplayName").toString());
        this.setFontName(so.getProperty("FontName").toString());
        this.setFontSize(so.getProperty("FontSize").toString());
        this.setFontImg(so.getProperty("FontImg").toString());
        this.setFontUrl(so.getProperty("FontUrl").toString());
        return true;
    }
}
