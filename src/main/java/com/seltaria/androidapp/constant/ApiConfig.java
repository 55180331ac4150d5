/*
 * Every value is built by joining a path to one of two host constants. The final fields are
 * compile-time constants that other classes copy in when compiled, so changing them means
 * recompiling those classes. Only the six prefix fields at the end can change at run time. Code
 * that wants the server-given address must read a prefix field, because the final constants always
 * keep the built-in host.
 */
package com.seltaria.androidapp.constant;

/**
 * The server addresses: the API host, the site that serves images, voices and web pages, and the
 * prefixes that DynamicUrlCallback replaces with the server's own at start.
 */
public class ApiConfig {

    /**
     * Both hosts end in a slash, so every path appended below starts without one. For example,
     * SITE_HOST + "help/index.html" gives a single slash between host and path, while a leading
     * slash on the path would produce two.
     */
    private static final String API_HOST = "https://api.service.example/";
    /**
     * SITE_HOST serves images, voices, downloads, web pages and share resources. API_HOST is used
     * only for the payment addresses and payPrefix.
     */
    private static final String SITE_HOST = "https://static.app-backend.example/";

    // Site root: relative image, voice and page paths are appended to it.
    public static final String baseUrl = SITE_HOST;

    // Images.
    public static final String IMAGE_BASE_URL = SITE_HOST;
    /**
     * The avatar path is joined to SITE_HOST, giving one absolute address. It does not change when
     * imgPrefix is replaced.
     */
    public static final String defaultAvatarUrl = SITE_HOST + "assets/images/user-noimg.png";

    // Voices and downloads.
    public static final String VOICE_BASE_URL = SITE_HOST;
    /**
     * DOWNLOAD_BASE_URL and VOICE_BASE_URL are both SITE_HOST itself, so a relative path is
     * appended to either with no separator.
     */
    public static final String DOWNLOAD_BASE_URL = SITE_HOST;

    // Web pages.
    public static final String WEB_BASE_URL = SITE_HOST;
    /**
     * This keeps a trailing slash so that page paths append directly. h5Prefix starts from this
     * same value.
     */
    public static final String H5_BASE_URL = SITE_HOST + "h5/";
    public static final String INTEGRAL_URL = SITE_HOST + "integral/index/";
    public static final String helpUrl = SITE_HOST + "help/index.html";
    public static final String topicUrl = SITE_HOST + "topic/index.html";
    public static final String aboutRedPocketUrl = SITE_HOST + "redpacket/about.html";
    public static final String messageBaseUrl = SITE_HOST + "message/info";
    public static final String TOPIC_MESSAGE_URL = SITE_HOST + "topic/info";

    // Sharing.
    public static final String SHARE_URL_PREFIX = SITE_HOST;
    public static final String SHARE_URL = SITE_HOST + "register/index.html";
    public static final String RESOURCE_SHARE_APP = SITE_HOST + "download/index.html";
    public static final String DEFAULT_SHARE_IMAGE_URL = SITE_HOST + "assets/images/share-logo.png";
    public static final String SHARE_ICON_PARTNER_URL = SITE_HOST + "assets/images/share-partner.png";

    // Payment.
    public static final String payOrderUrl = API_HOST + "v6_app/pay/order";
    /**
     * The payment addresses sit on API_HOST, not SITE_HOST, and payPrefix starts with that same
     * host.
     */
    public static final String donationUrl = API_HOST + "v6_app/pay/donation";
    public static final String walletPayUrl = API_HOST + "wallet/userinfo/recharge";

    // Prefixes the server hands out (v6_app dynamic_url); DynamicUrlCallback sets them.
    public static String imgPrefix = SITE_HOST;
    /**
     * Replacing one of these fields swaps the whole string reference, so any code that stored a
     * copy earlier keeps the old address.
     */
    public static String filePrefix = SITE_HOST;
    public static String sharePrefix = SITE_HOST;
    public static String webPrefix = SITE_HOST;
    public static String h5Prefix = H5_BASE_URL;
    /**
     * payPrefix is the only prefix that starts from API_HOST. The others start from SITE_HOST,
     * except h5Prefix, which starts from H5_BASE_URL.
     */
    public static String payPrefix = API_HOST;
}
