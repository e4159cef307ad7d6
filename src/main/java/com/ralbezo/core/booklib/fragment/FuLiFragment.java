package com.ralbezo.core.booklib.fragment;

/**
 * The welfare tab: the welfare page of FuLiWebViewFragment, which shows no back button; the home
 * screen's tab asks for none (showback false).
 */
public class FuLiFragment extends FuLiWebViewFragment {

    public FuLiFragment(boolean showback) {
    }
}
