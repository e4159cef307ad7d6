package com.ralbezo.core.booklib.type;

import com.ralbezo.core.booklib.bean.ModulesBean;

/**
 * The bookliststyle2 module of a store page, drawn as BookListStyle1 draws a module: its name, its books and
 * its "more" link.
 */
public class BookListStyle2 extends BookListStyle1 {

    public BookListStyle2(ModulesBean info) {
        super(info);
    }
}
