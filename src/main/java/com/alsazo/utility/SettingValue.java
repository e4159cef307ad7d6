package com.alsazo.utility;

/**
 * 客户端设置
 */
public class SettingValue {
	/** 客户端类型：book 为书架优先的阅读客户端 */
	public static final String clienttype = "book";
	/** 客户端附加参数，随首页请求带给服务器 */
	public static final String clientpara = "";
	/** 是否总是显示发现页 */
	public static final boolean showdiscover = false;
	/** 统计 appkey，与字符串资源 umengkey 相同 */
	public static final String umengkey = "ledu-umeng";
	/** 关于我们的介绍 */
	public static final String appintro = "    乐读是一款手机阅读软件，提供书架、书城、分类与排行，支持在线阅读、整本下载和本地TXT阅读。";
	/** 用户QQ群（未设置） */
	public static final String qqqun = "";
}
