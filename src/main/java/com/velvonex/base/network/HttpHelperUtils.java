/*
 * Wraps each server call for login, registration, verification codes, real-name checks, payment,
 * coupons, configuration and logging in a static method. Each method fills a TreeMap of form
 * fields and sends it through postRequest; two calls use HttpRequest directly instead. postRequest
 * turns the raw JSON reply into a ResponseResult: status 1 with the data object for code 200, or
 * status 0 with the server message otherwise. Replies that carry a box URL go to BoxWebDialog
 * rather than straight back. Most public methods then rewrap that result, often with their own
 * status codes and a bean built from the data, before calling the caller's HttpCallBack. Several
 * calls also store parsed settings through SharedPreferencesHelper or AccountDao, so later reads
 * of those stores depend on these calls having finished.
 */
package com.velvonex.base.network;

import android.content.Context;

import com.velvonex.base.bean.Announcement;
import com.velvonex.base.bean.CertificationSwitch;
import com.velvonex.base.bean.ConfigInfo;
import com.velvonex.base.bean.Order;
import com.velvonex.base.bean.Role;
import com.velvonex.base.bean.ThirdAccountInfo;
import com.velvonex.base.bean.User;
import com.velvonex.base.db.AccountDao;
import com.velvonex.base.network.base.CallBack;
import com.velvonex.base.network.base.HttpRequest;
import com.velvonex.base.network.base.ResponseFailure;
import com.velvonex.base.network.base.ResponseSuccess;
import com.velvonex.base.utils.Log;
import com.velvonex.base.utils.SharedPreferencesHelper;
import com.velvonex.base.webview.BoxWebDialog;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求业务逻辑类
 */
public class HttpHelperUtils {

    /**
     * 未成年
     */
    public static final int MINOR = 0;
    /**
     * 绑定手机号
     */
    public static final int BIND_PHONE = 1;

    /**
     * 重新绑定手机号
     */
    public static final int REBIND_PHONE = 2;

    /**
     * 忘记密码
     */
    public static final int FORGET_PASSWORD = 3;


    /**
     * 账号登录
     */
    public static final int ACCOUNT_LOGIN = 1;

    /**
     * 手机号登录
     */
    public static final int PHONE_LOGIN = 2;

    /**
     * 手机号登录并注册
     */
    public static final int PHONE_LOGIN_AND_REGISTER = 4;


    /**
     * Private, so the class is only used through its static methods; no instance state is kept
     * anywhere in it.
     */
    private HttpHelperUtils() {

    }

    /**
     * 账号登录
     *
     * @param username     非手机号登录的用户名
     * @param password:    密码
     * @param httpCallBack 请求回调
     */
    public static void accountLogin(Context context, final int type, String username, String phone, String password, final HttpCallBack<User> httpCallBack) {
        // A TreeMap keeps its keys in sorted order, so the fields reach HttpRequest in key order
        // whatever order the puts happen in; every request in this class builds its parameters
        // this way.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("type", type);
        // Only ACCOUNT_LOGIN sends username and only PHONE_LOGIN sends phone. Any other type, such
        // as PHONE_LOGIN_AND_REGISTER (4), sends just type and password.
        if (type == ACCOUNT_LOGIN) {
            treeMap.put("username", username);
        }
        if (type == PHONE_LOGIN) {
            treeMap.put("phone", phone);
        }
        treeMap.put("password", password);
        // This separate result is filled inside the callback, so the caller gets login-specific
        // status codes rather than the plain 1/0 that postRequest produces.
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_ACCOUNT_LOGIN, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("accountLogin responseResult:" + responseResult);
                // Success from postRequest (1) becomes 4 and failure becomes 5. For example, a
                // code-200 reply with authorize_code "abc" reaches the caller as status 4 with a
                // User holding "abc". Only the authorize code and user name are set; no access
                // token is put on this User.
                if (responseResult.getStatusCode() == 1) {
                    User user = new User();
                    // optString gives an empty string when a key is missing from the data object,
                    // so absent fields arrive as "" rather than null.
                    user.setAuthorizeCode(responseResult.getData().optString("authorize_code"));
                    user.setUserName(responseResult.getData().optString("username"));
                    result.setData(user);
                    result.setStatusCode(4);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(5);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 账号注册
     */
    public static void accountRegister(Context context, String username, String password, final HttpCallBack<User> httpCallBack) {
        // Only username and password are sent; unlike accountLogin there is no type field.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("username", username);
        treeMap.put("password", password);

        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_ACCOUNT_REGISTER, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("accountRegister responseResult:" + responseResult);
                // Registration reports 2 on success and 3 on failure. This pair is distinct from
                // the login pair 4/5 and the quick-account pair 6/7.
                if (responseResult.getStatusCode() == 1) {
                    User user = new User();
                    user.setAuthorizeCode(responseResult.getData().optString("authorize_code"));
                    // login_token from the reply is stored as the access token, unlike
                    // accountLogin, which sets none.
                    user.setAccessToken(responseResult.getData().optString("login_token"));
                    // An is_first value of 1 marks a new registration. Any other value, or a
                    // missing key (optInt gives 0), leaves the flag false.
                    user.setRegister(responseResult.getData().optInt("is_first") == 1);
                    result.setData(user);
                    result.setStatusCode(2);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(3);
                }
                httpCallBack.onFinished(result);
            }
        });
    }


    /**
     * 快速登录并注册
     *
     * @param httpCallBack 请求回调
     */
    public static void quickAccount(Context context, final HttpCallBack<User> httpCallBack) {
        // An empty parameter map is sent; the reply supplies the account's username and password.
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_QUICK_LOGIN, new TreeMap<String, Object>(), "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("quickLogin responseResult:" + responseResult);
                // Quick login maps success to 6 and failure to 7. The username and password
                // returned by the server are put on the User together with UserType.ACCOUNT and
                // the is_first flag, so the caller receives the full credentials in one object.
                if (responseResult.getStatusCode() == 1) {
                    User user = new User();
                    user.setAuthorizeCode(responseResult.getData().optString("authorize_code"));
                    user.setUserName(responseResult.getData().optString("username"));
                    user.setPassword(responseResult.getData().optString("password"));
                    user.setRegister(responseResult.getData().optInt("is_first") == 1);
                    user.setUserType(User.UserType.ACCOUNT);
                    result.setData(user);
                    result.setStatusCode(6);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(7);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 自动登录的账号
     */
    public static void autoLogin(Context context, String authorizeCode, final HttpCallBack<String> httpCallBack) {
        // Only the previously issued authorize code is sent; the reply's authorize_code is what
        // the caller gets back.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("authorize_code", authorizeCode);
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_AUTO_LOGIN, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("autoLogin responseResult:" + responseResult);
                // Uses the same 4/5 pair as accountLogin. On success the data is the
                // authorize_code string itself, not a User.
                if (responseResult.getStatusCode() == 1) {
                    result.setData(responseResult.getData().optString("authorize_code"));
                    result.setStatusCode(4);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(5);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 渠道登录参数换取授权码
     */
    public static void oauth(Context context, String content, final HttpCallBack<JSONObject> httpCallBack) {
        // content is sent unchanged under a single key; its format is decided by the caller.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("content", content);
        postRequest(context, Url.BY_OAUTH, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                // postRequest already gives status 1 with the data, or 0 with the message.
                Log.s("oauth responseResult:" + responseResult);
                httpCallBack.onFinished(responseResult);
            }
        });
    }

    /**
     * 手机登录
     *
     * @param httpCallBack 请求回调
     */
    public static void phoneLogin(Context context, String phone, String code, final HttpCallBack<String> httpCallBack) {
        // Phone and verification code are the only fields; the code is presumably obtained earlier
        // through sendCode.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("phone", phone);
        treeMap.put("code", code);
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_PHONE_LOGIN, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("phoneLogin responseResult:" + responseResult);
                // is_first decides the status: 1 gives 2, the code accountRegister uses for
                // success, anything else gives 4, the login code, and failure gives 5. For
                // example, is_first 1 with authorize_code "x" yields status 2 and data "x".
                if (responseResult.getStatusCode() == 1) {
                    JSONObject data = responseResult.getData();
                    if (data.optInt("is_first") == 1) {
                        result.setStatusCode(2);
                    } else {
                        result.setStatusCode(4);
                    }
                    // authorize_code is set after the status is chosen, so both success branches
                    // carry it.
                    result.setData(data.optString("authorize_code"));
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(5);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 一键登录
     */
    public static void oneKeyLogin(Context context, String token, final HttpCallBack<User> httpCallBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("token", token);
        // The type field is fixed at 1 for this call.
        treeMap.put("type", 1);
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_ONE_KEY_LOGIN, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("oneKeyLogin responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    JSONObject jsonObject = responseResult.getData();
                    User user = new User();
                    user.setAuthorizeCode(jsonObject.optString("authorize_code"));
                    user.setUserName(jsonObject.optString("username"));
                    user.setRegister(jsonObject.optInt("is_first") == 1);
                    // Same is_first rule as phoneLogin: 1 yields 2, otherwise 4, and failure
                    // yields 5. The flag is also copied into User.register, so the caller can read
                    // it from the status or from the User.
                    if (jsonObject.optInt("is_first") == 1) {
                        result.setStatusCode(2);
                    } else {
                        result.setStatusCode(4);
                    }
                    result.setData(user);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(5);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 发送验证码
     *
     * @param phone:      手机号
     * @param type:       1绑定手机,2更换绑定手机，3忘记密码,4登录
     * @param httpCallBack 请求回调
     */
    public static void sendCode(Context context, String phone, int type, String accessToken, final HttpCallBack<String> httpCallBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("phone", phone);
        treeMap.put("type", type);
        // access_token is sent only for BIND_PHONE (1) and REBIND_PHONE (2). For FORGET_PASSWORD
        // (3) or login (4) it is left out, so accessToken is not read in those cases.
        if (type == BIND_PHONE || type == REBIND_PHONE) {
            treeMap.put("access_token", accessToken);
        }
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_SEND_CODE, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                // Plain 1/0 status with no data; failure copies the server message. This method
                // writes no log line, unlike its neighbours.
                if (responseResult.getStatusCode() == 1) {
                    result.setStatusCode(1);
                } else {
                    result.setStatusCode(0);
                    result.setMessage(responseResult.getMessage());
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 校验验证码
     */
    public static void checkCode(Context context, String accessToken, String phone, String code, int type, final HttpCallBack<String> httpCallBack) {
        // All four fields are put in the map whatever the type, including access_token.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        treeMap.put("phone", phone);
        treeMap.put("code", code);
        treeMap.put("type", type);
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_CHECK_CODE, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("checkCode responseResult:" + responseResult);
                // Status 1 on success, or 0 with the server message; no data is set either way.
                if (responseResult.getStatusCode() == 1) {
                    result.setStatusCode(1);
                } else {
                    result.setStatusCode(0);
                    result.setMessage(responseResult.getMessage());
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 绑定手机号
     */
    public static void bindPhone(Context context, String accessToken, String phone, String code, final HttpCallBack<JSONObject> httpCallBack) {
        // Reuses the check-code endpoint with type fixed to BIND_PHONE (1), sending token, phone
        // and code.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        treeMap.put("phone", phone);
        treeMap.put("code", code);
        treeMap.put("type", BIND_PHONE);
        final ResponseResult result = new ResponseResult<>();
        postRequest(context, Url.BY_CHECK_CODE, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("checkCode responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    result.setData("");
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(responseResult);
            }
        });
    }

    /**
     * 忘记密码
     */
    public static void forgetPassword(Context context, String accessToken, String phone, String code, String password, final HttpCallBack<String> httpCallBack) {
        // Token, phone, code and the new password all go in one request.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        treeMap.put("phone", phone);
        treeMap.put("code", code);
        treeMap.put("password", password);
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_FORGET_PASSWORD, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("forgetPassword responseResult:" + responseResult);
                // Status 1 on success, or 0 with the server message; no data is set.
                if (responseResult.getStatusCode() == 1) {
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 修改密码
     */
    public static void changePassword(Context context, String accessToken, String password, String newPassword, final HttpCallBack<String> httpCallBack) {
        // The current password and new_password are both sent together with the access token.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        treeMap.put("password", password);
        treeMap.put("new_password", newPassword);
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_CHANGE_PASSWORD, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("changePassword responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    // An empty string is set as data on success, so getData returns "" in that
                    // case.
                    result.setData("");
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 实名认证(初始化实名认证信息)
     */
    public static void certification(Context context, String accessToken, String realName, String idCard, final HttpCallBack<User> httpCallBack) {
        // The real name and ID number are sent with the access token; the reply gives the
        // resulting certification state.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        treeMap.put("real_name", realName);
        treeMap.put("id_card", idCard);
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_CERTIFICATION, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("certification responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    JSONObject jsonObject = responseResult.getData();
                    User user = new User();
                    // The certification fields sit directly in the reply's data here, unlike
                    // getCertificationInfo, where they are nested under a certification object.
                    // optBoolean and optInt give false and 0 for missing keys.
                    user.setAdult(jsonObject.optBoolean("is_adult"));
                    user.setCertificationStatus(jsonObject.optInt("certification_status"));
                    user.setPi(jsonObject.optString("certification_pi"));
                    user.setCertificationFailureTime(jsonObject.optInt("certification_failure_time"));
                    user.setCertificationFailureContent(jsonObject.optString("certification_failure_content"));
                    result.setData(user);
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 用户信息(用户信息详情)
     */
    public static void getCertificationInfo(Context context, String accessToken, final HttpCallBack<User> httpCallBack) {
        // Reads the user detail endpoint but keeps only the adult flag and the certification part
        // of the reply.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_USER_INFO_DETAIL, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getCertificationInfo responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    // The detail reply is nested: is_adult comes from the user object, and every
                    // certification field comes from the certification object.
                    JSONObject jsonObjectCertification = responseResult.getData().optJSONObject("certification");
                    JSONObject jsonObjectUser = responseResult.getData().optJSONObject("user");

                    User user = new User();
                    user.setAdult(jsonObjectUser.optBoolean("is_adult"));
                    user.setCertificationStatus(jsonObjectCertification.optInt("certification_status"));
                    user.setPi(jsonObjectCertification.optString("certification_pi"));
                    user.setCertificationFailureTime(jsonObjectCertification.optInt("certification_failure_time"));
                    user.setCertificationFailureContent(jsonObjectCertification.optString("certification_failure_content"));
                    result.setData(user);
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 用户信息(用户信息详情)
     */
    public static void getCertificationSwitch(Context context, String accessToken, final HttpCallBack<CertificationSwitch> httpCallBack) {
        // A second reader of the same detail endpoint; it turns the certification settings into
        // the switch flags of CertificationSwitch.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        final ResponseResult<CertificationSwitch> result = new ResponseResult<>();
        postRequest(context, Url.BY_USER_INFO_DETAIL, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getCertificationSwitch responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    JSONObject jsonObjectCertification = responseResult.getData().optJSONObject("certification");
                    CertificationSwitch certificationSwitch = new CertificationSwitch();
                    // auth_identity selects the mode: 0 turns both flags off, 1 turns both on, and
                    // 2 sets register certification without forcing it. Any other value leaves
                    // both flags as CertificationSwitch was constructed.
                    int authIdentity = jsonObjectCertification.optInt("auth_identity");
                    int countryCertification = jsonObjectCertification.optInt("country_certification");
                    int strictTouristMode = jsonObjectCertification.optInt("strict_tourist_mode");
                    if (authIdentity == 0) {
//                        关闭实名认证
                        certificationSwitch.setCertificationRegister(false);
                        certificationSwitch.setForceCertification(false);
                    } else if (authIdentity == 1) {
//                        强制实名认证
                        certificationSwitch.setCertificationRegister(true);
                        certificationSwitch.setForceCertification(true);
                    } else if (authIdentity == 2) {
//                        弱实名认证
                        certificationSwitch.setCertificationRegister(true);
                        certificationSwitch.setForceCertification(false);
                    }
                    // Any nonzero value counts as on for these two switches, unlike the == 1 tests
                    // used elsewhere in this class. For example, a country_certification of 2
                    // still gives true.
                    certificationSwitch.setCountryCertification(countryCertification != 0);
                    certificationSwitch.setStrictTourist(strictTouristMode != 0);
                    result.setData(certificationSwitch);
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 用户信息(用户信息详情)
     */
    public static void getUserInfo(Context context, String accessToken, final HttpCallBack<User> httpCallBack) {
        // A third reader of the detail endpoint; it combines the profile fields of user with the
        // certification fields into one User.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        final ResponseResult<User> result = new ResponseResult<>();
        postRequest(context, Url.BY_USER_INFO_DETAIL, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getUserInfo responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    // interval from the reply is stored on the User, and sendHeartbeat later sends
                    // it back from there.
                    JSONObject jsonObject = responseResult.getData().optJSONObject("user");

                    User user = new User();
                    user.setUserName(jsonObject.optString("username"));
                    user.setPhoneNumber(jsonObject.optString("phone"));
                    user.setRealName(jsonObject.optString("real_name"));
                    user.setIdCard(jsonObject.optString("id_card"));
                    user.setInterval(jsonObject.optInt("interval"));
                    user.setAge(jsonObject.optInt("age"));
                    user.setAdult(jsonObject.optBoolean("is_adult"));
                    JSONObject jsonObjectCertification = responseResult.getData().optJSONObject("certification");
                    user.setCertificationStatus(jsonObjectCertification.optInt("certification_status"));
                    user.setPi(jsonObjectCertification.optString("certification_pi"));
                    user.setCertificationFailureTime(jsonObjectCertification.optInt("certification_failure_time"));
                    user.setCertificationFailureContent(jsonObjectCertification.optString("certification_failure_content"));
                    result.setData(user);
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 上报用户上下线
     *
     * @param action       在线状态
     * @param certify      实名认证信息
     */
    public static void uploadUserUpDownLog(Context context, User user, int action, String certify, final HttpCallBack<String> httpCallBack) {
        // user must be non-null, because its access token, certification status and pi are read
        // directly.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", user.getAccessToken());
        treeMap.put("action", action);
        treeMap.put("si", certify);
        // Certification status is collapsed to two values: 0 stays 0 and any other status, for
        // example 1 or 3, is sent as 2. sendHeartbeat applies the same rule.
        treeMap.put("certification_status", user.getCertificationStatus() == 0 ? 0 : 2);
        treeMap.put("certification_pi", user.getPi());
        final ResponseResult<String> result = new ResponseResult<>();
        postRequest(context, Url.BY_UPLOAD_USER_UP_DOWN_LOG, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("uploadUserUpDownLog responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }


    /**
     * 发送在线心跳
     *
     * @param user        用户对象
     * @param certifyInfo 实名认证信息
     */
    public static void sendHeartbeat(Context context, User user, String certifyInfo, int age, int totalOnLineTime, final HttpCallBack<JSONObject> httpCallBack) {
        // The heartbeat carries the user's token, interval, certification state and, optionally,
        // age and total online time.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", user.getAccessToken());
        // interval is the value getUserInfo stored on the User.
        treeMap.put("interval", user.getInterval());
        treeMap.put("si", certifyInfo);
        treeMap.put("certification_status", user.getCertificationStatus() == 0 ? 0 : 2);
        treeMap.put("certification_pi",user.getPi());
        // -1 means unknown for both age and totalOnLineTime and leaves that field out. For
        // example, age 1 sends is_adult=1, while age -1 sends nothing. The age argument is sent
        // under the key is_adult.
        if (age != -1){
            treeMap.put("is_adult", age);
        }
        if (totalOnLineTime != -1){
            treeMap.put("total_duration", totalOnLineTime);
        }
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_HEARTBEAT, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getGameTimeHeartbeatRate responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    // The whole data object is passed on, so the caller reads whatever the server
                    // put in the heartbeat reply.
                    result.setData(responseResult.getData());
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * Token 验证
     *
     * @param authorizeCode :用户登录的授权码
     * @param httpCallBack  结果回调
     */
    public static void tokenVerify(Context context, String authorizeCode, int appId, String time, String sign, final HttpCallBack<JSONObject> httpCallBack) {
        // time and sign are computed by the caller and sent as given, alongside the authorize code
        // and app id.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("authorize_code", authorizeCode);
        params.put("app_id", appId);
        params.put("time", time);
        params.put("sign", sign);
        postRequest(context, Url.BY_CHANGE_TOKEN, params, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("tokenVerify responseResult:" + responseResult);
                // The postRequest result is passed through unchanged: status 1 with data, or 0
                // with the message.
                httpCallBack.onFinished(responseResult);
            }
        });

    }

    /**
     * 根据扩展字段获取是否存在订单
     */
    public static void getOrder(Context context, String accessToken, int price, String productId, int serverId, final HttpCallBack<JSONObject> httpCallBack) {
        // Overload without an extend value. Passing an empty string makes the other overload omit
        // the extend field.
        getOrder(context, accessToken, price, productId, serverId, "", httpCallBack);
    }

    /**
     * 根据扩展字段获取是否存在订单
     */
    public static void getOrder(Context context, String accessToken, int price, String productId, int serverId, String extend, final HttpCallBack<JSONObject> httpCallBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        // Keys differ from the parameter names: price is sent as type, productId as number, and
        // serverId as subtype.
        treeMap.put("type", price);
        treeMap.put("number", productId);
        // A serverId of -1 omits subtype.
        if (serverId != -1) {
            treeMap.put("subtype", serverId);
        }
        // Only an exactly empty extend is omitted. A null extend does not equal "", so it is still
        // put into the map.
        if (!"".equals(extend)) {
            treeMap.put("extend", extend);
        }
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_ORDER, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getOrder responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    result.setData(responseResult.getData());
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 获取短线小票验证订单状态
     */
    public static void getOrderStatus(Context context, final String accessToken, final List<String> orderNumbers, final HttpCallBack<JSONArray> httpCallBack) {
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        // The list object itself is put as the numbers value; its encoding is left to HttpRequest.
        treeMap.put("numbers", orderNumbers);
        final ResponseResult<JSONArray> result = new ResponseResult<>();
        postRequest(context, Url.BY_ORDER_QUERY, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getOrderStatus responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    JSONObject jsonObject = responseResult.getData();
                    // Only the go array of the reply is returned. optJSONArray gives null if that
                    // array is missing, so the caller can receive status 1 with null data.
                    JSONArray orderIds = jsonObject.optJSONArray("go");
                    result.setData(orderIds);
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 初始化订单。(显示支付页面)
     */
    public static void initOrder(Context context, Order order, Role role, int age, String accessToken, final HttpCallBack<JSONObject> httpCallBack) {
        // order and role must be non-null. Each getter value is sent under the server's field
        // name, for example getCpOrderId as out_number, getMoney as total and getNotifyUrl as
        // notify.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        treeMap.put("out_number", order.getCpOrderId());
        treeMap.put("total", order.getMoney());
        treeMap.put("server_id", role.getServerId());
        treeMap.put("server_name", role.getServerName());
        treeMap.put("role_id", role.getRoleId());
        treeMap.put("role_name", role.getRoleName());
        treeMap.put("level", role.getRoleLevel());
        treeMap.put("vip_level", role.getVipLevel());
        treeMap.put("product_id", order.getProductId());
        treeMap.put("product_name", order.getProductName());
        treeMap.put("notify", order.getNotifyUrl());
        treeMap.put("extend", order.getPayExtraData());
        // An age of -1 leaves the age field out, the same -1 rule sendHeartbeat uses.
        if (age != -1){
            treeMap.put("age", age);
        }
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_GET_ORDER, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("initOrder responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    result.setData(responseResult.getData());
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 发送凭证
     */
    public static void notifySendProduct(Context context, String accessToken, String number, String verifyCode, final HttpCallBack<JSONObject> httpCallBack) {
        // The order number and verify code are sent with the access token to report a completed
        // payment.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        treeMap.put("number", number);
        treeMap.put("verify_code", verifyCode);
        final ResponseResult<JSONObject> responseResult = new ResponseResult<>();
        // Calls HttpRequest directly instead of going through postRequest. No box handling applies
        // and the server message is not copied; only a 1/0 status reaches the caller.
        new HttpRequest.HttpRequestBuilder()
                .addContext(context)
                .addUrl(Url.BY_SEND_PAY_PROOF)
                .addParams(treeMap)
                .execute(new CallBack() {
                    @Override
                    public void onFail(ResponseFailure result) {
                        // A transport failure reports status 0 with no message and no data.
                        responseResult.setStatusCode(0);
                        httpCallBack.onFinished(responseResult);
                    }

                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        Log.s("notifySendProduct result:" + result);
                        // Only a reply code of 200 counts as success; 201, 202 and any other code
                        // give 0.
                        if (result.getResponseContent().optInt("code") == 200) {
                            responseResult.setStatusCode(1);
                        } else {
                            responseResult.setStatusCode(0);
                        }
                        httpCallBack.onFinished(responseResult);
                    }
                });
    }


    /**
     * 初始化SDK配置信息
     *
     * @param httpCallBack 结果回调
     */
    public static void getSDKConfigInfo(Context context, final HttpCallBack<JSONObject> httpCallBack) {
        // Posts to the init endpoint with no parameters and stores the URL and switch settings
        // rather than returning them.
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_INIT, new TreeMap<String, Object>(), "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getSDKConfigInfo responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    JSONObject data = responseResult.getData();

                    // The url object fills a ConfigInfo.UrlInfo, which is stored whole with
                    // SharedPreferencesHelper.putObject so it can be read later without repeating
                    // this call.
                    JSONObject jsonObjectUrl = data.optJSONObject("url");
                    ConfigInfo.UrlInfo urlInfo = new ConfigInfo.UrlInfo();
                    urlInfo.setRegisterUrl(jsonObjectUrl.optString("register_agreement_url"));
                    urlInfo.setPrivacyUrl(jsonObjectUrl.optString("privacy_agreement_url"));
                    // go_url is saved as the pay URL.
                    urlInfo.setPayUrl(jsonObjectUrl.optString("go_url"));
                    urlInfo.setCertificationCustomerUrl(jsonObjectUrl.optString("certification_customer_url"));
                    urlInfo.setCouponDescUrl(jsonObjectUrl.optString("coupon_desc_url"));
                    SharedPreferencesHelper.putObject(context, urlInfo);
                    // switch and switch_param are read together. Each of the three display flags
                    // is on only for value 1, and the one-key app id comes from switch_param.
                    JSONObject jsonObjectSwitch = data.optJSONObject("switch");
                    JSONObject jsonObjectSwitchParam = data.optJSONObject("switch_param");
                    ConfigInfo.SwitchInfo switchInfo = new ConfigInfo.SwitchInfo();
                    switchInfo.setShowOneKeyLogin(jsonObjectSwitch.optInt("onekey") == 1);
                    switchInfo.setShowPrivacy(jsonObjectSwitch.optInt("privacy_agreement") == 1);
                    switchInfo.setShowUserProtocol(jsonObjectSwitch.optInt("register_agreement") == 1);
                    switchInfo.setOneKeyAppId(jsonObjectSwitchParam.optString("onekey_appid"));
                    SharedPreferencesHelper.putObject(context, switchInfo);
                    // No data is set on success; callers read the stored objects instead.
                    result.setStatusCode(1);
                } else {
                    result.setStatusCode(0);
                    result.setMessage(responseResult.getMessage());
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 初始化统计数据信息
     */
    public static void getStatisticsInfo(Context context, final HttpCallBack<JSONObject> httpCallBack) {
        // Posts to the same init endpoint as getSDKConfigInfo but reads only the sdk object, so
        // the two methods make separate requests for the same reply.
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_INIT, new TreeMap<String, Object>(), "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getStatisticsInfo responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    JSONObject jsonObjectSdk = responseResult.getData().optJSONObject("sdk");
                    ConfigInfo.SDKStatisticsInfo sdkStatisticsInfo = new ConfigInfo.SDKStatisticsInfo();
                    // enable must be 1 to turn reporting on. The other fields are copied as read
                    // from sdk, with 0 or "" for missing keys.
                    sdkStatisticsInfo.setWhetherUseSdkReport(jsonObjectSdk.optInt("enable") == 1);
                    sdkStatisticsInfo.setYybId(jsonObjectSdk.optString("id"));
                    sdkStatisticsInfo.setYybSecret(jsonObjectSdk.optString("secret"));
                    sdkStatisticsInfo.setYybDiscount(jsonObjectSdk.optInt("discount"));
                    sdkStatisticsInfo.setActiveReportDeduction(jsonObjectSdk.optInt("active_rm"));
                    sdkStatisticsInfo.setRegisterReportDeduction(jsonObjectSdk.optInt("register_rm"));
                    sdkStatisticsInfo.setPayReportDeduction(jsonObjectSdk.optInt("pay_rm"));
                    SharedPreferencesHelper.putObject(context, sdkStatisticsInfo);
                    result.setStatusCode(1);
                } else {
                    result.setStatusCode(0);
                    result.setMessage(responseResult.getMessage());
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 通知公告接口
     *
     * @param httpCallBack 结果回调
     */
    public static void getAnnouncement(Context context, final HttpCallBack<Announcement> httpCallBack) {
        // No parameters are sent; the reply's title and content are all that is used.
        final ResponseResult<Announcement> result = new ResponseResult<>();
        postRequest(context, Url.BY_NOTICE, new TreeMap<String, Object>(), "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getAnnouncement responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    // title and content become an Announcement; missing keys give empty strings.
                    Announcement announcement = new Announcement();
                    announcement.setTitle(responseResult.getData().optString("title"));
                    announcement.setContent(responseResult.getData().optString("content"));
                    result.setData(announcement);
                    result.setStatusCode(1);
                } else {
                    result.setStatusCode(0);
                    result.setMessage(responseResult.getMessage());
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 上报应用日志
     */
    public static void uploadMediaLog(Context context, String data) {
        // The log text is sent under the key context.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("context", data);
        // Fire-and-forget: there is no caller callback, and both outcomes are only logged.
        new HttpRequest.HttpRequestBuilder()
                .addContext(context)
                .addUrl(Url.BY_LOG_APP)
                .addParams(treeMap)
                .execute(new CallBack() {
                    @Override
                    public void onFail(ResponseFailure result) {
                        Log.e("uploadMediaLog result:" + result);
                    }

                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        Log.s("uploadMediaLog result:" + result);
                    }
                });
    }

    /**
     * 上报角色数据信息
     */
    public static void uploadPlayerData(Context context, int type, String token, final Role role, final HttpCallBack<JSONObject> httpCallBack) {
        // type is sent as action. Every role field is read, so role must be non-null.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", token);
        treeMap.put("action", type);
        treeMap.put("server_id", role.getServerId());
        treeMap.put("server_name", role.getServerName());
        treeMap.put("role_id", role.getRoleId());
        treeMap.put("role_name", role.getRoleName());
        // The role level is sent as role_level here, but as level in initOrder.
        treeMap.put("role_level", role.getRoleLevel());
        treeMap.put("vip_level", role.getVipLevel());
        treeMap.put("balance", role.getBalance());
        treeMap.put("party_name", role.getPartyName());
        treeMap.put("role_create_time", role.getRoleCreateTime());
        treeMap.put("role_update_time", role.getRoleUpdateTime());
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_ROLE_LOG, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("uploadPlayerData responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    result.setData(responseResult.getData());
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }


    /**
     * 设备激活接口
     */
    public static void deviceActive(Context context, List<ThirdAccountInfo> list, final HttpCallBack<JSONObject> httpCallBack) {
        // Sends the known third-party accounts and, on success, spreads the reply over several
        // stores: accounts, log switches, contact, update, login prompt and order polling
        // settings.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        TreeMap<String, Object> usersParams = new TreeMap<>();
        // The accounts are sent as an array under users.list. A null list still sends users, as an
        // empty map.
        if (list != null) {
            usersParams.put("list", list.toArray());
        }
        treeMap.put("users", usersParams);
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_DEVICE_ACTIVE, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("deviceActive responseResult:" + responseResult);
                // Only status 0 returns early with the message; any other status goes on to parse
                // the data.
                if (responseResult.getStatusCode() == 0) {
                    result.setStatusCode(0);
                    result.setMessage(responseResult.getMessage());
                    httpCallBack.onFinished(result);
                    return;
                }

                JSONObject data = responseResult.getData();
                // 用户
                JSONObject users = data.optJSONObject("users");
                // users.enable is saved under IS_USE_XC_LOGIN as a boolean that is true only for
                // 1.
                SharedPreferencesHelper.save(context, "IS_USE_XC_LOGIN", users.optInt("enable") == 1);
                JSONArray list = users.optJSONArray("list");
                // Each entry's username and password, with empty strings as defaults, is saved
                // through AccountDao in list order.
                for (int i = 0; i < list.length(); i++) {
                    try {
                        JSONObject jsonObject = (JSONObject) list.get(i);
                        String username = jsonObject.optString("username", "");
                        String password = jsonObject.optString("password", "");
                        AccountDao.getInstance(context).saveXingChenAccountInfo(username, password);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                //日志
                JSONObject jsonObjectLog = data.optJSONObject("log");
                // The log object gives four report switches, each on only for value 1; they are
                // stored together as one LogSwitchInfo.
                ConfigInfo.LogSwitchInfo logSwitchInfo = new ConfigInfo.LogSwitchInfo();
                logSwitchInfo.setWhetherSendHeartbeat(jsonObjectLog.optInt("online") == 1);
                logSwitchInfo.setWhetherSendRoleInfo(jsonObjectLog.optInt("role") == 1);
                logSwitchInfo.setWhetherSendUserEvent(jsonObjectLog.optInt("event") == 1);
                logSwitchInfo.setWhetherSendAppLog(jsonObjectLog.optInt("app") == 1);
                SharedPreferencesHelper.putObject(context, logSwitchInfo);

                //关联 关注的公众号
                JSONObject jsonObjectContact = data.optJSONObject("contact");
                // mp and mp_key from the contact object are stored as strings in a ContactInfo.
                ConfigInfo.ContactInfo contactInfo = new ConfigInfo.ContactInfo();
                contactInfo.setGongZhongHao(jsonObjectContact.optString("mp"));
                contactInfo.setGameShortName(jsonObjectContact.optString("mp_key"));
                SharedPreferencesHelper.putObject(context, contactInfo);
                //更新安装包信息
                JSONObject jsonObjectUp = data.optJSONObject("up");
                // enable and force each need the value 1. url and size are stored as strings.
                ConfigInfo.UpdateApkInfo updateApkInfo = new ConfigInfo.UpdateApkInfo();
                updateApkInfo.setUpdate(jsonObjectUp.optInt("enable") == 1);
                updateApkInfo.setForceUpdate(jsonObjectUp.optInt("force") == 1);
                updateApkInfo.setPackageUrl(jsonObjectUp.optString("url"));
                updateApkInfo.setPackageSize(jsonObjectUp.optString("size"));
                SharedPreferencesHelper.putObject(context, updateApkInfo);
                // 登录提示
                JSONObject loginPromptJsonObject = data.optJSONObject("login_prompt");
                // The login prompt is shown only when enable is 1; times and content are stored
                // alongside that flag.
                ConfigInfo.TipsInfo tipsInfo = new ConfigInfo.TipsInfo();
                tipsInfo.setShowLoginTips(loginPromptJsonObject.optInt("enable") == 1);
                tipsInfo.setLoginTimes(loginPromptJsonObject.optInt("times"));
                tipsInfo.setLoginTipsContent(loginPromptJsonObject.optString("content"));
                SharedPreferencesHelper.putObject(context, tipsInfo);
                //支付轮询配置
                JSONObject orderPollingJsonObject = data.optJSONObject("order_polling");
                // order_polling gives the number of order polls and the interval between them;
                // missing values are stored as 0.
                ConfigInfo.PayConfigInfo payConfigInfo = new ConfigInfo.PayConfigInfo();
                payConfigInfo.setOrderPollingTimes(orderPollingJsonObject.optInt("times"));
                payConfigInfo.setOrderPollingInterval(orderPollingJsonObject.optInt("interval"));
                SharedPreferencesHelper.putObject(context, payConfigInfo);

                // Success carries no data; every section is read back from the stores instead.
                result.setStatusCode(1);
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 获取自动领取的优惠券列表
     */
    public static void getAutoReceivedCouponList(Context context, String token, final HttpCallBack<JSONObject> httpCallBack) {
        // The whole data object is returned on success, or status 0 with the message on failure.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", token);
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_AUTO_GET_COUPON, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getAutoReceivedCouponList responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    result.setData(responseResult.getData());
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 获取优惠券列表
     */
    public static void getCouponList(Context context, String token, final HttpCallBack<JSONObject> httpCallBack) {
        // Same wrapping as getAutoReceivedCouponList, posting to the coupon list endpoint.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", token);
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_COUPON_LIST, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getCouponList responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    result.setData(responseResult.getData());
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 领取优惠券
     *
     * @param promoCode    优惠券code
     */
    public static void getCoupon(Context context, String token, String promoCode, final HttpCallBack<JSONObject> httpCallBack) {
        // promoCode is sent under the key code together with the access token.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", token);
        treeMap.put("code", promoCode);
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_GET_COUPON, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getCoupon responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    result.setData(responseResult.getData());
                    result.setStatusCode(1);
                } else {
                    result.setMessage(responseResult.getMessage());
                    result.setStatusCode(0);
                }
                httpCallBack.onFinished(result);
            }
        });
    }

    /**
     * 请求服务器浮窗菜单项
     */
    public static void getFloatMenuItem(Context context, Role role, String accessToken, final HttpCallBack<JSONObject> httpCallBack) {
        // role must be non-null, because every field after the token is read from it.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("access_token", accessToken);
        // A null or empty specific server id is sent as the number 0; otherwise the string is sent
        // as is. For example, "" gives 0 and "s12" gives "s12".
        treeMap.put("specific_server_id", role.getSpecificServerId() == null || role.getSpecificServerId().isEmpty() ? 0 : role.getSpecificServerId());
        treeMap.put("server_id", role.getServerId());
        treeMap.put("server_name", role.getServerName());
        // getServerStartTime is sent as server_at, and getRoleCreateTime is sent as
        // role_created_at.
        treeMap.put("server_at", role.getServerStartTime());
        treeMap.put("role_id", role.getRoleId());
        treeMap.put("role_name", role.getRoleName());
        treeMap.put("role_level", role.getRoleLevel());
        treeMap.put("role_created_at", role.getRoleCreateTime());
        final ResponseResult<JSONObject> result = new ResponseResult<>();
        postRequest(context, Url.BY_FLOAT_WINDOW, treeMap, "", "", new HttpCallBack<JSONObject>() {
            @Override
            public void onFinished(ResponseResult<JSONObject> responseResult) {
                Log.s("getFloatMenuItem responseResult:" + responseResult);
                if (responseResult.getStatusCode() == 1) {
                    result.setData(responseResult.getData());
                    result.setStatusCode(1);
                } else {
                    result.setStatusCode(0);
                    result.setMessage(responseResult.getMessage());
                }
                httpCallBack.onFinished(result);
            }
        });
    }


    /**
     * Shared sender for nearly every call here. code and validation are added as request headers,
     * and every caller in this class passes empty strings. The reply's code field decides the
     * outcome. When a box value is present, the result is routed to BoxWebDialog rather than to
     * callBack.
     */
    public static void postRequest(final Context context, final String url, final TreeMap<String, Object> treeMap, String code, String validation, final HttpCallBack<JSONObject> callBack) {
        // One ResponseResult is made per request; it is filled inside the callback and handed on,
        // and most callers wrap it again.
        final ResponseResult<JSONObject> responseResult = new ResponseResult<>();
        new HttpRequest.HttpRequestBuilder()
                .addContext(context)
                .addUrl(url)
                .addParams(treeMap)
                .addCodeHeader(code)
                .addValidationHeader(validation)
                .execute(new CallBack() {
                    @Override
                    public void onSuccess(ResponseSuccess result) {
                        // A null success object or a null body returns without calling callBack,
                        // so the caller gets no result for that request.
                        if (result == null) {
                            return;
                        }
                        JSONObject jsonObject = result.getResponseContent();
                        if (jsonObject == null) {
                            return;
                        }
                        // optString gives "" when box is absent, so isEmpty is the test for "no
                        // box".
                        String boxUrl = jsonObject.optString("box");
                        // Code 200 gives status 1 with the data object, which is null if data is
                        // missing from the reply.
                        if (jsonObject.optInt("code") == 200) {
                            responseResult.setStatusCode(1);
                            responseResult.setData(jsonObject.optJSONObject("data"));
                            // With a box URL, the filled result goes to the dialog together with
                            // the original url and parameters. callBack is handed on rather than
                            // called here.
                            if (!boxUrl.isEmpty()) {
                                dealBoxUrl(context, boxUrl, url, treeMap, String.valueOf(jsonObject.optInt("code")), responseResult, callBack);
                            } else {
                                callBack.onFinished(responseResult);
                            }
                        } else if (jsonObject.optInt("code") == 201 || jsonObject.optInt("code") == 202) {
                            // For codes 201 and 202, a box sends the result to the dialog without
                            // its status or data being set here. Without a box, they end as status
                            // 0 with the message, like any other failing code.
                            if (!boxUrl.isEmpty()) {
                                dealBoxUrl(context, boxUrl, url, treeMap, String.valueOf(jsonObject.optInt("code")), responseResult, callBack);
                            } else {
                                responseResult.setStatusCode(0);
                                responseResult.setMessage(jsonObject.optString("message"));
                                callBack.onFinished(responseResult);
                            }
                        } else {
                            // Any other code, for example 400 or 500, gives status 0 and the
                            // server's message.
                            responseResult.setStatusCode(0);
                            responseResult.setMessage(jsonObject.optString("message"));
                            callBack.onFinished(responseResult);
                        }
                    }

                    // A transport failure gives status 0 with the failure's message; box handling
                    // never applies on this path.
                    @Override
                    public void onFail(ResponseFailure result) {
                        responseResult.setStatusCode(0);
                        responseResult.setMessage(result.getMessage());
                        callBack.onFinished(responseResult);
                    }
                });
    }

    /**
     * Passes the box URL, the original request URL and parameters, the reply code as a string, the
     * partly filled result and the caller's callback to the BoxWebDialog from getInstance, then
     * shows it. From this point, whether callBack is called depends on the dialog.
     */
    private static void dealBoxUrl(final Context context, String boxUrl, final String url, TreeMap<String, Object> treeMap, String code, ResponseResult<JSONObject> responseResult, final HttpCallBack<JSONObject> callBack) {
        BoxWebDialog boxWebDialog = BoxWebDialog.getInstance(context);
        boxWebDialog
                .setBoxUrl(boxUrl)
                .setUrl(url)
                .setTreeMap(treeMap)
                .setResponseCode(code)
                .setResponseResult(responseResult)
                .setHttpCallBack(callBack);
        // show runs after all the setters, so the dialog holds every value before it appears.
        boxWebDialog.show();
    }

}
