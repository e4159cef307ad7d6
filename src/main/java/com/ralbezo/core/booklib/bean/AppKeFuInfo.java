package com.ralbezo.core.booklib.bean;

/**
 * Answer of getappkefuinfo: the customer service contacts, the same record as the program's
 * {@link com.ralbezo.core.booklib.entity.user.AppKefuInfo}.
 */
public class AppKeFuInfo extends com.ralbezo.core.booklib.entity.user.AppKefuInfo {
}
