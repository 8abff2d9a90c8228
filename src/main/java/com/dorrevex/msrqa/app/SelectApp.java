/*
 * Picks between two app variants by the value of APPNAME and derives the package name, server-list
 * URL, base URL and app identifier from it. Each getter compares APPNAME with ZZSTXXAPPNAME, then
 * with XIANAPPNAME, and falls back to the first variant's value when neither matches.
 */
package com.dorrevex.msrqa.app;

/**
 *
 * 切换App
 */
public class SelectApp {
	
	/**
	 * Mutable and initially equal to ZZSTXXAPPNAME, so unless something reassigns it, every getter
	 * returns the first variant's values.
	 */
	public static String APPNAME = "dorrevex_deyu";
	
	public static final String XIANAPPNAME = "xian_deyu";
	public static final String ZZSTXXAPPNAME = "dorrevex_deyu";
	
	
	public static String ZZPackageName = "com.dorrevex.msrqa";
	public static String XiAnPackageName = "com.xian.micro.msrqa";
	
	
	public static String getAppPackageName(){
		return APPNAME.equals(ZZSTXXAPPNAME) ? ZZPackageName : APPNAME.equals(XIANAPPNAME)? XiAnPackageName: ZZPackageName;
	}
	
	// 升级服务器地址，可由系统属性msrqa.update.server指定
	private static String getUpdateServer(){
		// When the system property is set, it replaces the default; callers append paths directly,
		// so an override needs a trailing slash as the default has.
		return System.getProperty("msrqa.update.server", "http://203.0.113.10/");
	}
	
	public static String getServerConfigUrls(){
		// Each URL ends with lastchange= and no value, so a value can be appended directly.
		return APPNAME.equals(ZZSTXXAPPNAME) ? getUpdateServer() + "mbunitservers.action?appbsm=dorrevex.mobile.android.dc.teacher&lastchange=" : APPNAME.equals(XIANAPPNAME)? "http://update.campus-server.example//mbunitservers.action?appbsm=xian.mobile.micro.campus&lastchange=": getUpdateServer() + "mbunitservers.action?appbsm=dorrevex.mobile.android.dc.teacher&lastchange=" ;
	}
	
	public static String getBaseUrls(){
		return APPNAME.equals(ZZSTXXAPPNAME) ? getUpdateServer() : APPNAME.equals(XIANAPPNAME)? "http://update.campus-server.example/": getUpdateServer() ;
	}
	
	public static String getappbsm(){
		return APPNAME.equals(ZZSTXXAPPNAME) ? "com.dorrevex.msrqa" : APPNAME.equals(XIANAPPNAME)? "com.xian.msrqa": "com.dorrevex.msrqa" ;
	}

}
