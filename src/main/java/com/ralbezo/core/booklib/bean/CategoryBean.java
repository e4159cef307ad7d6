package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * An answer of the web API (read with fastjson); it carries the fields the compiled screens read.
 */
public class CategoryBean implements Serializable {
}
