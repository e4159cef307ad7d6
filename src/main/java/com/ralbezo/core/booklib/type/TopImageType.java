package com.ralbezo.core.booklib.type;

import com.ralbezo.core.booklib.bean.ModulesBean;

/**
 * The topimage module of a store page, drawn as BookListStyle1 draws a module: its name, its books and
 * its "more" link.
 */
public class TopImageType extends BookListStyle1 {

    public TopImageType(ModulesBean info) {
        super(info);
    }
}
