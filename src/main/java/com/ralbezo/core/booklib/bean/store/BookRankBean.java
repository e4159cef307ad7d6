package com.ralbezo.core.booklib.bean.store;

import java.io.Serializable;

/**
 * An answer of the web API (read with fastjson); it carries the fields the compiled screens read.
 */
public class BookRankBean implements Serializable {
}
