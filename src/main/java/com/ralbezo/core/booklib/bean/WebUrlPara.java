package com.ralbezo.core.booklib.bean;

/**
 * The page a web screen opens: the program's {@link com.ralbezo.core.booklib.entity.WebUrlPara}
 * under the name the MVP screens use.
 */
public class WebUrlPara extends com.ralbezo.core.booklib.entity.WebUrlPara {
}
