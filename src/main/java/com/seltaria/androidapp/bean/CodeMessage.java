/*
 * Maps server status codes to localized strings that can be shown to the user. getMessageId picks
 * a string resource for each known code, and getCodeMessage resolves it with the application
 * instance. Because the application context is used, this can be called where no Activity is at
 * hand.
 */
package com.seltaria.androidapp.bean;

import com.seltaria.androidapp.MyApp;
import com.seltaria.androidapp.R;

/**
 * Turns a server status code (ResultCodeMsg) into the message shown to the user.
 */
public class CodeMessage {

    public static String getCodeMessage(int code) {
        // Uses the application singleton, so the app instance must exist before this is called.
        return MyApp.getInstance().getString(getMessageId(code));
    }

    private static int getMessageId(int code) {
        switch (code) {
            case ResultCodeMsg.CODE_TOKEN_ERROR:
                return R.string.access_token_error;
            case ResultCodeMsg.CODE_NOT_EXISTS:
                return R.string.data_not_exist;
            case ResultCodeMsg.CODE_NULL:
                return R.string.content_is_empty;
            case ResultCodeMsg.CODE_CAPTCHA_ERROR:
                return R.string.code_not_correct;
            case ResultCodeMsg.CODE_PARAM_ERROR:
                return R.string.para_error;
            case ResultCodeMsg.CODE_PWD_ERROR:
                return R.string.pwd_error;
            // Both of these codes show the same account-not-found message.
            case ResultCodeMsg.CODE_UN_NOT_EXISTS:
            case ResultCodeMsg.CODE_USER_NOT_EXISTS:
                return R.string.account_not_exist;
            case ResultCodeMsg.CODE_TIMEOUT:
                return R.string.code_timeout;
            case ResultCodeMsg.CODE_NOT_VERIFY:
                return R.string.not_authenticated;
            case ResultCodeMsg.CODE_VERIFYING:
                return R.string.authenticating;
            case ResultCodeMsg.CODE_VERIFY_ERROR:
                return R.string.not_passed_authenticated;
            case ResultCodeMsg.CODE_UPLOAD_ERROR:
                return R.string.fail_to_upload_pic_check_network;
            case ResultCodeMsg.CODE_WULIU_ERROR:
                return R.string.no_logistics;
            case ResultCodeMsg.BALANCE_LACK:
                return R.string.balance_not_enough;
            case ResultCodeMsg.DONT_FRIEND:
                return R.string.ta_isnt_your_friend;
            case ResultCodeMsg.TWO_PASSWORD_DONT_MATCH:
                return R.string.pwd_not_identical;
            case ResultCodeMsg.ORIGIN_CAPTCHA_ERROR:
                return R.string.former_code_error;
            case ResultCodeMsg.PWD_LENGTH_ERROR:
                return R.string.pwd_length;
            case ResultCodeMsg.EXISTS_BIND_MOBILE:
                return R.string.phone_no_has_bound;
            case ResultCodeMsg.NO_BIND_MOBILE:
                return R.string.bind_mobile_no;
            // Any code not listed above, including unknown server codes, shows the generic loading
            // failure text.
            default:
                return R.string.loading_fails;
        }
    }
}
