package com.ralbezo.core.booklib.type;

import com.ralbezo.core.booklib.bean.ModulesBean;

/**
 * The bookliststyle3 module of a store page, drawn as BookListStyle1 draws a module: its name, its books and
 * its "more" link.
 */
public class BookListStyle3 extends BookListStyle1 {

    public BookListStyle3(ModulesBean info) {
        super(info);
    }
}
