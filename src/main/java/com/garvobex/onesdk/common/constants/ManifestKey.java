/*
 * Gathers in one place the string keys that the SDK's manifest entries are read under, so every
 * reader spells each key the same way. All members are public static final String constants, so
 * Java inlines each value into the classes that use it; changing a value means updating the
 * matching manifest entry and rebuilding those classes.
 */
package com.garvobex.onesdk.common.constants;

/**
 * @描述：manifest中的信息 Key信息
 */
public class ManifestKey {
	// DebugConfig
	public static final String KEY_DEBUG_CONFIG = "debugconfig";
	
	// 闪屏
	public static final String KEY_SPLASH = "bt_splash";
	
	// 数据上传
	public static final String KEY_UPLOAD_DATA = "bt_upload_data";
	
	// Log 日志标识
	public static final String KEY_LOG_FLAG = "sdkLogConfig";

	// 渠道ID
	public static final String KEY_CHANNEL_ID = "btchannelId";

	// 平台ID
	public static final String KEY_PLATFORM_ID = "btplatformId";
	
 	// 游戏主Activity
	public static final String KEY_GAME_MAIN_ACT = "gameMainActivity";
	
	// sa服务器地址
	public static final String KEY_SA_SERVER_URL = "sdkSaServerUrl";
	
	// 是否支持游戏重启
	public static final String KEY_SUPPORT_RESTART = "isSupportRestart";
	
	// 游戏ID
	public static final String KEY_GAME_ID = "garvobexId";
	
	// 一ID
	public static final String KEY_ONE_ID = "btoneId";
	
	// 标识个人中心按钮是否显示
	public static final String KEY_SHOW_USER_CENTER = "btisShowUserCenterBtn";
	
	// Jpush 相关，用于推送。
	public static final String KEY_JPUSH_APPKEY = "JPUSH_APPKEY";
	/**
	 * The two JPush values are fully upper case, unlike the mixed or lower case of the other keys
	 * here.
	 */
	public static final String KEY_JPUSH_CHANNEL = "JPUSH_CHANNEL";
	
	// Obb 相关
	public static final String KEY_OBB_SWITCH = "btObbSwitch";
	/**
	 * The four Obb keys share the "btObb" value prefix.
	 */
	public static final String KEY_OBB_AUTO_SWITCH = "btObbAutoSwitch";
	public static final String KEY_OBB_SIZE = "btObbSize";
	public static final String KEY_OBB_VERSION = "btObbVersion";
	
	// 框架的版本号
	public static final String KEY_FRAME_SDK_VERSION = "bt_frame_sdk_version";
	/**
	 * Its value uses snake case, like bt_frame_sdk_version above.
	 */
	public static final String KEY_GAUTOMATOR_ENABLE = "bt_gautomator_enable";
	
}
