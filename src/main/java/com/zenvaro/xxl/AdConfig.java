package com.zenvaro.xxl;

/**
 * The ad configs read by the ad helpers: each is a comma-separated list of network types, tried in
 * order. They are replaced by the config server (UpgradeUtil.getADConfig) or by the game
 * (MyUnityActivity.setADConfig).
 */
public class AdConfig {
    public static String splashAdConfig = "baidu,csj,gdt,ks";
    public static String interAdConfig = "baidu,csj,gdt,ks";
    public static String preMoiveAdConfig = "baidu,csj,gdt,ks";
    public static String listAdConfig = "baidu,csj,gdt,ks";
    public static String webViewAdConfig = "baidu,csj,gdt,ks";
    public static String rewardVideoAdConfig = "baidu,csj,gdt,ks";
    public static String fullscreenVideoAdConfig = "baidu,csj,gdt,ks";
}
