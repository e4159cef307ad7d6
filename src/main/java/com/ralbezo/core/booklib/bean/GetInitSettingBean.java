package com.ralbezo.core.booklib.bean;

import java.io.Serializable;

/**
 * The answer of the initial settings request (GetInitSettingContract). No screen reads a field of
 * it.
 */
public class GetInitSettingBean implements Serializable {
}
