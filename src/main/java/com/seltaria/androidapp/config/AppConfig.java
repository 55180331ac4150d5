/*
 * Keeps app-wide mutable flags as plain public static fields, so every screen shares one copy for
 * as long as the process lives.
 */
package com.seltaria.androidapp.config;

import com.seltaria.androidapp.constant.ApiConfig;

/**
 * App-wide state flags that a payment or edit sets and the next screen reads and clears.
 */
public class AppConfig {

    /**
     * This is a fixed copy of ApiConfig.IMAGE_BASE_URL, so it does not follow ApiConfig.imgPrefix
     * when that field is replaced.
     */
    public static final String IMAGE_URL_PREFIX = ApiConfig.IMAGE_BASE_URL;

    // A WeChat payment has finished; the kind of order it paid for.
    public static boolean payFinished = false;
    /**
     * Each of these payment flags is an independent boolean. A reader must reset the one it acted
     * on, or the next screen that checks it sees it again.
     */
    public static boolean walletPaid = false;
    public static boolean templePaid = false;
    public static boolean itemPaid = false;
    public static boolean donationPaid = false;
    public static boolean giftOrderPaying = false;
    public static boolean giftOrderPayingWithId = false;

    // The wallet balance changed; the wallet screen reloads.
    public static boolean walletChanged = false;
    /**
     * Starts false and stays set until some code clears it.
     */
    public static boolean needRefresh = false;
}
