/*
 * A serializable type with no fields: only a public no-argument constructor and a fixed
 * serialization id.
 */
package com.ralbezo.core.booklib.entity;

import java.io.Serializable;

/**
 * 网页的根地址信息，WebUrlPara中的默认值
 */
public class RootUrlInfo implements Serializable {
    private static final long serialVersionUID = 4007076136545259776L;

    public RootUrlInfo() {
    }
}
