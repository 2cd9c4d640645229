/*
 * Serializable holder for a user's login, identity and certification data, with no logic between
 * the fields. userType is meant to carry one of the UserType codes, while the remaining ints start
 * at 0, isRegister and isAdult start false, and Strings start null. toString turns the whole
 * object into JSON through Gson, so every field that holds a value, password and accessToken
 * included, appears in the output.
 */
package com.velvonex.base.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * the bean use to mapping the login info
 */
public class User implements Serializable {

    /**
     * the kinds of user type
     */
    public static class UserType {

        /**
         * Codes 1 to 3 for the userType field, which starts at 0 and so matches none of them until
         * setUserType is called.
         */
        public static final int ACCOUNT = 1;//account for account info

        public static final int PHONE = 2;//account for phone

        public static final int ONE_KEY_PHONE = 3;//account for one key phone
    }

    /**
     * this stands for the phone number
     */
    private String phoneNumber;

    /**
     * this stands for the password
     */
    private String password;

    private String accessToken;

    private String userName;

    private String realName;

    private String userId;

    private boolean isRegister;

    /**
     * Compared against the UserType constants; nothing here checks that a stored value is one of
     * them.
     */
    private int userType;

    private int certificationStatus;

    private String idCard;

    private int age;

    private String pi;

    /**
     * Explicit false matches the Java default, so an unset user reads as not adult.
     */
    private boolean isAdult = false;

    private String certificationFailureContent;

    private int certificationFailureTime;

    private String authorizeCode;

    private int interval;//认证间隔时间

    public String getAccessToken() {
        return accessToken;
    }

    public int getAge() {
        return age;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public String getCertificationFailureContent() {
        return certificationFailureContent;
    }

    public int getCertificationFailureTime() {
        return certificationFailureTime;
    }

    public int getCertificationStatus() {
        return certificationStatus;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getInterval() {
        return interval;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getPi() {
        return pi;
    }

    public String getRealName() {
        return realName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }

    public boolean isAdult() {
        return isAdult;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAdult(boolean adult) {
        isAdult = adult;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public void setCertificationFailureContent(String certificationFailureContent) {
        this.certificationFailureContent = certificationFailureContent;
    }

    public void setCertificationFailureTime(int certificationFailureTime) {
        this.certificationFailureTime = certificationFailureTime;
    }

    public void setCertificationStatus(int certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Builds a fresh Gson on each call; with default settings null Strings are omitted while
        // ints and booleans always appear, so a user with only userId "42" yields JSON holding
        // userId plus the zero and false fields.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
