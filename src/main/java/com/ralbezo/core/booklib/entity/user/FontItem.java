/*
 * Describes one font choice in the reader's font list: display and file names, size, preview
 * image, download URL, original name, and whether it is in use or already downloaded. Plain bean
 * with no logic.
 */
package com.ralbezo.core.booklib.entity.user;

import java.io.Serializable;

/**
 * FileName：FontItem
 * Description：阅读界面中字体选择中的字体
 */
public class FontItem implements Serializable {
    /**
     * Defaults to the built-in default-font label until set.
     */
    private String  DisplayName="默认字体";

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String displayName) {
        DisplayName = displayName;
    }

    private String  FontName="";

    public String getFontName() {
        return FontName;
    }

    public void setFontName(String fontName) {
        FontName = fontName;
    }

    /**
     * Size is kept as a string defaulting to "0"; nothing here parses or checks it.
     */
    private String  FontSize="0";

    public String getFontSize() {
        return FontSize;
    }

    public void setFontSize(String fontSize) {
        FontSize = fontSize;
    }

    private String FontImg="";

    public String getFontImg() {
        return FontImg;
    }

    public void setFontImg(String fontImg) {
        FontImg = fontImg;
    }

    private String FontUrl="";

    public String getFontUrl() {
        return FontUrl;
    }

    public void setFontUrl(String fontUrl) {
        FontUrl = fontUrl;
    }

    private String  OriginName="";

    public String getOriginName() {
        return OriginName;
    }

    public void setOriginName(String originName) {
        OriginName = originName;
    }

    /**
     * Boxed Boolean starting at false; the getter is named getInUse, and a null from the setter
     * throws NullPointerException if unboxed.
     */
    private Boolean isInUse=false;

    public Boolean getInUse() {
        return isInUse;
    }

    public void setInUse(Boolean inUse) {
        isInUse = inUse;
    }

    private Boolean hasDown=false;

    public Boolean getHasDown() {
        return hasDown;
    }

    /**
     * The parameter has the same name as the field, so "this." is needed to assign the field
     * rather than the parameter.
     */
    public void setHasDown(Boolean hasDown) {
        this.hasDown = hasDown;
    }
}
