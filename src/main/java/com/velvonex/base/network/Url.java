/*
 * Endpoint addresses for every middleware call, covering login and registration, verification
 * codes, passwords, real-name certification, user details, heartbeat and token refresh, orders and
 * payment proof, startup, notices, logs, device activation, coupons and the floating window. Each
 * address is the shared base address with a fixed path segment appended. All of them are
 * concatenated once, when the class is first initialized.
 */
package com.velvonex.base.network;

import com.velvonex.base.url.RequestUrl;

/**
 * 中间件接口地址，均挂在 RequestUrl.BASE_URL 下。类加载时取值，所以要在
 * EnvironmentUtil.initEnvironment 之后才首次使用
 */
public class Url {

    /**
     * These are static finals built from a mutable field. If BASE_URL is still empty at first use,
     * this becomes just "/account_login" and stays that way for the rest of the process, even
     * after the base is set; with a base of B it is B/account_login.
     */
    public static final String BY_ACCOUNT_LOGIN = RequestUrl.BASE_URL + "/account_login";
    public static final String BY_ACCOUNT_REGISTER = RequestUrl.BASE_URL + "/account_register";
    public static final String BY_QUICK_LOGIN = RequestUrl.BASE_URL + "/quick_login";
    public static final String BY_AUTO_LOGIN = RequestUrl.BASE_URL + "/auto_login";
    public static final String BY_PHONE_LOGIN = RequestUrl.BASE_URL + "/phone_login";
    public static final String BY_ONE_KEY_LOGIN = RequestUrl.BASE_URL + "/one_key_login";
    public static final String BY_OAUTH = RequestUrl.BASE_URL + "/oauth";
    public static final String BY_SEND_CODE = RequestUrl.BASE_URL + "/send_code";
    public static final String BY_CHECK_CODE = RequestUrl.BASE_URL + "/check_code";
    public static final String BY_FORGET_PASSWORD = RequestUrl.BASE_URL + "/forget_password";
    public static final String BY_CHANGE_PASSWORD = RequestUrl.BASE_URL + "/change_password";
    public static final String BY_CERTIFICATION = RequestUrl.BASE_URL + "/certification";
    public static final String BY_USER_INFO_DETAIL = RequestUrl.BASE_URL + "/user_info_detail";
    public static final String BY_UPLOAD_USER_UP_DOWN_LOG = RequestUrl.BASE_URL + "/upload_user_up_down_log";
    public static final String BY_HEARTBEAT = RequestUrl.BASE_URL + "/heartbeat";
    public static final String BY_CHANGE_TOKEN = RequestUrl.BASE_URL + "/change_token";
    public static final String BY_ORDER = RequestUrl.BASE_URL + "/order";
    public static final String BY_ORDER_QUERY = RequestUrl.BASE_URL + "/order_query";
    public static final String BY_GET_ORDER = RequestUrl.BASE_URL + "/get_order";
    public static final String BY_SEND_PAY_PROOF = RequestUrl.BASE_URL + "/send_pay_proof";
    public static final String BY_INIT = RequestUrl.BASE_URL + "/init";
    public static final String BY_NOTICE = RequestUrl.BASE_URL + "/notice";
    public static final String BY_LOG_APP = RequestUrl.BASE_URL + "/log_app";
    public static final String BY_ROLE_LOG = RequestUrl.BASE_URL + "/role_log";
    public static final String BY_DEVICE_ACTIVE = RequestUrl.BASE_URL + "/device_active";
    public static final String BY_AUTO_GET_COUPON = RequestUrl.BASE_URL + "/auto_get_coupon";
    public static final String BY_COUPON_LIST = RequestUrl.BASE_URL + "/coupon_list";
    public static final String BY_GET_COUPON = RequestUrl.BASE_URL + "/get_coupon";
    /**
     * To add an endpoint, add one more constant with the same BASE_URL prefix so it follows the
     * configured server.
     */
    public static final String BY_FLOAT_WINDOW = RequestUrl.BASE_URL + "/float_window";
}
