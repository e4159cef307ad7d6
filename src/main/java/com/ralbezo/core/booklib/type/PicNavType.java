package com.ralbezo.core.booklib.type;

import com.ralbezo.core.booklib.bean.ModulesBean;

/**
 * The picnav module of a store page, drawn as BookListStyle1 draws a module: its name, its books and
 * its "more" link.
 */
public class PicNavType extends BookListStyle1 {

    public PicNavType(ModulesBean info) {
        super(info);
    }
}
