/*
 * Adds nothing to BaseImageDownloader; the constructor only passes the context up, so the base
 * class reads every scheme.
 */
package com.ralbezo.core.booklib.utility.imageloader;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * 图片下载器，供 Universal-Image-Loader 配置（ImageLoaderConfiguration.Builder.imageDownloader）使用；
 * http(s)、文件、assets、drawable 地址的读取由 BaseImageDownloader 完成
 */
public class AuthImageDownloader extends BaseImageDownloader {

    public AuthImageDownloader(Context context) {
        super(context);
    }
}
