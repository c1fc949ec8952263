/*
 * Holds the image URL used when sharing, starting from a default that init may replace. init
 * checks HeadCode constants in a fixed order, and the first one equal to "yangzhou" selects its
 * image; if none matches, the default stays.
 */
package net.cylalix.app.eyu.utils;

public class productFlavorsStringAction {

	/**
	 * Static and mutable: code that reads it before init runs sees the default.
	 */
	public static String shareImageurl = "http://static.example/edu_messenger/styles/images/icon/ic_launcher.png";
	
	public static void init() {

		// If several constants equal "yangzhou", the earliest in this chain wins, because the
		// later branches are skipped.
		if ("yangzhou".equals(HeadCode.HEADCODE_NINGXIA)) {
			shareImageurl = "http://static.example/edu_messenger/styles/images/icon/ycz_logo.png";
		} else if ("yangzhou".equals(HeadCode.HEADCODE_ZHEJIANG)) {
			shareImageurl = "http://static.example/edu_messenger/styles/images/icon/zjedutimage.png";
		} else if ("yangzhou".equals(HeadCode.HEADCODE_ZHEJIANG_STU)) {
			shareImageurl = "http://static.example/edu_messenger/styles/images/icon/zjedusimage.png";
		} else if ("yangzhou".equals(HeadCode.HEADCODE_NEIMENG)) {
			shareImageurl = "http://static.example/edu_messenger/styles/images/icon/neimeng.png";
		} else if ("yangzhou".equals(HeadCode.HEADCODE_XILING)) { //西岭
			shareImageurl = "http://static.example/edu_messenger/styles/images/icon/xiling108.png";
		} else if ("yangzhou".equals(HeadCode.HEADCODE_HENAN)) {//河南
			shareImageurl = "http://static.example/edu_messenger/styles/images/icon/henanLogo.jpg";
		} else if ("yangzhou".equals(HeadCode.HEADCODE_ZHANGJIAKOU)) {//张家口
			shareImageurl = "http://static.example/edu_messenger/styles/images/icon/zhangjiakouLogo.png";
		} else if ("yangzhou".equals(HeadCode.HEADCODE_XIANGYANG)) {//襄阳
			shareImageurl = "http://static.example/edu_messenger/styles/images/icon/xiangyang108.png";
		} else if ("yangzhou".equals(HeadCode.HEADCODE_KEQIAO)) {//柯桥
			shareImageurl = "http://static.example/edu_messenger/styles/images/icon/keqiao120.png";
		}
	}

}
