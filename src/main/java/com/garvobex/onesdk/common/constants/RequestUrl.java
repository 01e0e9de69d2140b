package com.garvobex.onesdk.common.constants;

/**
 * @描述：SDK与服务器通信时所用链接
 */
public class RequestUrl {
	// 获取SESSION
	public final static String SESSION = "/login/getSession";
	// 获取服务器时间
	public final static String GETSERVERTIME = "/common/getServerTime";
	// 对应sdk配置信息
	public final static String APPCHANNELDEFINE = "/common/getAppChannelDefine";
	// 支付信息
	public final static String PAYINFO = "";
	// 生成发送订单
	public final static String ORDERINFO = "/pay/addOrder";
	// 支付结果通知
	public final static String PAYNOTIFY = "/pay/notify";
	// 查询已支付订单
	public final static String QUERYORDER = "/pay/queryOrder";
}
