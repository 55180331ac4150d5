/*
 * Collects int constants used as status codes: -1 and every number from 1 through 51 each get
 * their own name and meaning, while 1001 and 2001 sit far outside that run. No value here repeats,
 * so any of them can serve as a case label or map key without clashing with another.
 */
package com.seltaria.androidapp.bean;

/**
 * Has only static final constants and no instance state; the values are compile-time constants, so
 * code using them gets the number inlined and must be rebuilt if a value changes.
 */
public class ResultCodeMsg {

    /**
     * The only negative value; 0 is not assigned to any constant, so a code that was never set,
     * such as an int field left at its default, matches none of these.
     */
    public static final int CODE_TOKEN_ERROR = -1;//token验证错误
    public static final int CODE_SUCCESS = 1;//成功
    public static final int CODE_EXISTS = 2;//已存在
    public static final int CODE_NOT_EXISTS = 3;//不存在
    public static final int CODE_NULL = 4;//信息为空
    public static final int CODE_CAPTCHA_ERROR = 5;//验证码错误
    public static final int CODE_PARAM_ERROR = 6;//参数错误
    public static final int CODE_PWD_ERROR = 7;//密码错误
    public static final int CODE_UN_NOT_EXISTS = 8;//名称不存在
    public static final int CODE_TIMEOUT = 9;//验证码超时
    public static final int CODE_NOT_VERIFY = 10;//未认证身份
    public static final int CODE_VERIFYING = 11;//认证中
    public static final int CODE_VERIFY_ERROR = 12;//认证失败
    public static final int CODE_TEMPLE_NOT_EXISTS = 13;//寺院不存在
    public static final int CODE_MASTER_NOT_EXISTS = 14;//师傅不存在
    public static final int CODE_UPLOAD_ERROR = 15;//上传失败
    public static final int CODE_USER_NOT_EXISTS = 16;//用户不存在
    public static final int CODE_WULIU_ERROR = 17;//物流查询失败
    public static final int CODE_AMOUNT_ERROR = 18;//金额出错
    public static final int CODE_FREE_PAY = 19;//支付错误
    public static final int CODE_API_JOGGING_CODE = 20;// api 请求过于频繁
    public static final int POINT_FULL = 21;//宝气值达到上限
    public static final int POINT_BE_OBTAIN = 22;//积分已经领取
    public static final int RONGCLOUD_TOKEN_ERROR = 23;//融云token出错
    public static final int DONT_GROUP_MASTER = 24;//不是创建者
    public static final int PERMISSION_DENIED = 25;//没有权限
    public static final int USER_EXISTS = 26;//用户已存在
    public static final int GROUP_NOT_EXISTS = 27;//群不存在
    public static final int PAY_RANG_ERROR = 28;//支付范围不当
    public static final int BALANCE_LACK = 29;//余额不足
    public static final int DONT_FRIEND = 30;//不是好友关系
    public static final int DONT_REDPACKET_GROUP = 31;//不是禅心菩提红包群
    public static final int BIND_MOBILE_DONT_MATCH = 32;//绑定的手机号不匹配
    public static final int TWO_PASSWORD_DONT_MATCH = 33;//密码和确认密码不同
    public static final int ORIGIN_PASSWORD_ERROR = 34;//原有密码错误
    public static final int NO_PAYPASSWORD = 35;//未设置支付密码
    public static final int PAYPASSWORD_FORMAT_ERROR = 36;//支付密码格式有误
    public static final int EXISTS_BIND_MOBILE = 37;//存在绑定手机号
    public static final int VERIFY_SUCCESS = 38;//认证成功
    public static final int NO_BIND_MOBILE = 39;//未绑定手机号
    public static final int ORIGIN_CAPTCHA_ERROR = 40;//原有手机号验证码错误
    public static final int EXISTS_WEIXIN_BIND = 41;//存在微信绑定
    public static final int NO_WEIXIN_BIND = 42;//未绑定微信号
    public static final int NO_ZZJGDMZIMG = 43;//没有上传组织机构代码照片
    public static final int DRAW_MONEY_ING = 44;//提现审核中
    public static final int PWD_LENGTH_ERROR = 45;//密码长度限制
    public static final int LOCK_USE = 46;//账号被禁用
    public static final int NEW_VERSION = 47;//有新版本
    public static final int EDIT_TIMEOUT_CODE = 48;//预览超时
    public static final int IDENTITY_SUCCESS = 49;//实名认证成功
    public static final int UPDATE_ERROR = 50;//修改错误返回
    public static final int MOBILE_MATCH_ERROR = 51;//手机号格式不匹配

    /**
     * 1001 and 2001 are far above the 1 to 51 block, so new status codes can continue from 52
     * without running into them; keep any new value distinct from every existing one.
     */
    public static final int EDIT_NEWS_MIUSIC_BACKGROUND_SELECTED = 1001;
    public static final int EDIT_NEWS_LOAD_PIC_SUCCESS = 2001;
}
