/*
 * Groups configuration values into separate static beans: request URLs, contact details, feature
 * switches, update data, statistics reporting, log switches, payment polling and login tips. Each
 * bean is a plain holder of getters and setters with no logic between fields. Every String field
 * starts as "" so reads return an empty string rather than null unless a setter stores null.
 * Boolean fields start false except whetherUseSdkReport, which starts true, and int fields start
 * at 0.
 */
package com.velvonex.base.bean;

/**
 * the beans use to mapping the config info
 */
public class ConfigInfo {

    /**
     * the class use to mapping the http request url info
     */
    public static class UrlInfo {

        /**
         * Each URL starts as "", so a URL that is never configured reads as an empty string
         * instead of null.
         */
        private String registerUrl = "";

        private String privacyUrl = "";

        private String payUrl = "";

        private String certificationCustomerUrl = "";

        private String couponDescUrl = "";

        public String getCertificationCustomerUrl() {
            return certificationCustomerUrl;
        }

        public String getCouponDescUrl() {
            return couponDescUrl;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getPrivacyUrl() {
            return privacyUrl;
        }

        public String getRegisterUrl() {
            return registerUrl;
        }

        public void setCertificationCustomerUrl(String certificationCustomerUrl) {
            this.certificationCustomerUrl = certificationCustomerUrl;
        }

        public void setCouponDescUrl(String couponDescUrl) {
            this.couponDescUrl = couponDescUrl;
        }

        public void setPayUrl(String payUrl) {
            this.payUrl = payUrl;
        }

        public void setPrivacyUrl(String privacyUrl) {
            this.privacyUrl = privacyUrl;
        }

        public void setRegisterUrl(String registerUrl) {
            this.registerUrl = registerUrl;
        }

        @Override
        public String toString() {
            return "UrlInfo{" +
                    "registerUrl='" + registerUrl + '\'' +
                    ", privacyUrl='" + privacyUrl + '\'' +
                    ", certificationCustomerUrl='" + certificationCustomerUrl + '\'' +
                    ", couponDescUrl='" + couponDescUrl + '\'' +
                    '}';
        }
    }

    /**
     * the class use to mapping contact info
     */
    public static class ContactInfo {

        /**
         * Empty by default like every String here; the values are stored and returned untouched.
         */
        private String gongZhongHao = "";

        private String gameShortName = "";

        public String getGameShortName() {
            return gameShortName;
        }

        public String getGongZhongHao() {
            return gongZhongHao;
        }

        public void setGameShortName(String gameShortName) {
            this.gameShortName = gameShortName;
        }

        public void setGongZhongHao(String gongZhongHao) {
            this.gongZhongHao = gongZhongHao;
        }

    }

    /**
     * the class use to mapping switch info
     */
    public static class SwitchInfo {

        /**
         * All three display flags start false, so each feature stays hidden until configuration
         * sets it to true.
         */
        private boolean isShowOneKeyLogin = false;

        private boolean isShowPrivacy = false;

        private boolean isShowUserProtocol = false;

        private String oneKeyAppId = "";

        public String getOneKeyAppId() {
            return oneKeyAppId;
        }

        public boolean isShowOneKeyLogin() {
            return isShowOneKeyLogin;
        }

        public boolean isShowPrivacy() {
            return isShowPrivacy;
        }

        public boolean isShowUserProtocol() {
            return isShowUserProtocol;
        }

        public void setOneKeyAppId(String oneKeyAppId) {
            this.oneKeyAppId = oneKeyAppId;
        }

        public void setShowOneKeyLogin(boolean showOneKeyLogin) {
            isShowOneKeyLogin = showOneKeyLogin;
        }

        public void setShowPrivacy(boolean showPrivacy) {
            isShowPrivacy = showPrivacy;
        }

        public void setShowUserProtocol(boolean showUserProtocol) {
            isShowUserProtocol = showUserProtocol;
        }

        @Override
        public String toString() {
            return "SwitchInfo{" +
                    "isShowOneKeyLogin=" + isShowOneKeyLogin +
                    ", isShowPrivacy=" + isShowPrivacy +
                    ", isShowUserProtocol=" + isShowUserProtocol +
                    ", oneKeyAppId='" + oneKeyAppId + '\'' +
                    '}';
        }
    }

    /**
     * the class use to mapping the update apk info
     */
    public static class UpdateApkInfo {

        /**
         * Both flags start false; isForceUpdate is stored independently and is not tied to
         * isUpdate here.
         */
        private boolean isUpdate = false;

        private boolean isForceUpdate = false;

        private String packageUrl = "";

        /**
         * Kept as a String, so any unit or formatting is whatever the setter was given; nothing
         * here parses it.
         */
        private String packageSize = "";

        public String getPackageSize() {
            return packageSize;
        }

        public String getPackageUrl() {
            return packageUrl;
        }


        public boolean isForceUpdate() {
            return isForceUpdate;
        }

        public boolean isUpdate() {
            return isUpdate;
        }


        public void setForceUpdate(boolean forceUpdate) {
            isForceUpdate = forceUpdate;
        }

        public void setPackageSize(String packageSize) {
            this.packageSize = packageSize;
        }

        public void setPackageUrl(String packageUrl) {
            this.packageUrl = packageUrl;
        }

        public void setUpdate(boolean update) {
            isUpdate = update;
        }

        @Override
        public String toString() {
            return "UpdateApkInfo{" +
                    "isUpdate=" + isUpdate +
                    ", isForceUpdate=" + isForceUpdate +
                    ", packageUrl='" + packageUrl + '\'' +
                    ", packageSize='" + packageSize + '\'' +
                    '}';
        }
    }

    /**
     * the class use to mapping the switch of sdk statistics
     */
    public static class SDKStatisticsInfo {

        /**
         * The only boolean in these beans that starts true, so reporting stays on unless
         * explicitly turned off.
         */
        private boolean whetherUseSdkReport = true;

        private String yybId = "";

        private String yybSecret = "";

        /**
         * These four ints start at 0 when no setter is called and are returned exactly as stored.
         */
        private int yybDiscount;

        private int payReportDeduction;

        private int activeReportDeduction;

        private int registerReportDeduction;

        public int getActiveReportDeduction() {
            return activeReportDeduction;
        }

        public int getPayReportDeduction() {
            return payReportDeduction;
        }

        public int getRegisterReportDeduction() {
            return registerReportDeduction;
        }

        public int getYybDiscount() {
            return yybDiscount;
        }

        public String getYybId() {
            return yybId;
        }

        public String getYybSecret() {
            return yybSecret;
        }

        public void setActiveReportDeduction(int activeReportDeduction) {
            this.activeReportDeduction = activeReportDeduction;
        }

        public void setPayReportDeduction(int payReportDeduction) {
            this.payReportDeduction = payReportDeduction;
        }

        public void setRegisterReportDeduction(int registerReportDeduction) {
            this.registerReportDeduction = registerReportDeduction;
        }

        public void setWhetherUseSdkReport(boolean whetherUseSdkReport) {
            this.whetherUseSdkReport = whetherUseSdkReport;
        }

        public void setYybDiscount(int yybDiscount) {
            this.yybDiscount = yybDiscount;
        }

        public void setYybId(String yybId) {
            this.yybId = yybId;
        }

        public void setYybSecret(String yybSecret) {
            this.yybSecret = yybSecret;
        }

        /**
         * Boolean getter named after the field rather than with an "is" prefix; this bean and
         * LogSwitchInfo have no toString, so printing them shows Object's default text.
         */
        public boolean whetherUseSdkReport() {
            return whetherUseSdkReport;
        }


    }

    /**
     * the class use to mapping the switches about which logs to send
     */
    public static class LogSwitchInfo {

        /**
         * All four log switches start false, so nothing is flagged for sending until configured.
         */
        private boolean whetherSendHeartbeat = false;

        private boolean whetherSendRoleInfo = false;

        private boolean whetherSendUserEvent = false;

        private boolean whetherSendAppLog = false;

        public void setWhetherSendAppLog(boolean whetherSendAppLog) {
            this.whetherSendAppLog = whetherSendAppLog;
        }

        public void setWhetherSendHeartbeat(boolean whetherSendHeartbeat) {
            this.whetherSendHeartbeat = whetherSendHeartbeat;
        }

        public void setWhetherSendRoleInfo(boolean whetherSendRoleInfo) {
            this.whetherSendRoleInfo = whetherSendRoleInfo;
        }

        public void setWhetherSendUserEvent(boolean whetherSendUserEvent) {
            this.whetherSendUserEvent = whetherSendUserEvent;
        }

        public boolean whetherSendAppLog() {
            return whetherSendAppLog;
        }

        public boolean whetherSendHeartbeat() {
            return whetherSendHeartbeat;
        }

        public boolean whetherSendRoleInfo() {
            return whetherSendRoleInfo;
        }

        public boolean whetherSendUserEvent() {
            return whetherSendUserEvent;
        }
    }

    /**
     * the class use to mapping the config info which has used to mapping the time of poll  and the time interval to poll
     */
    public static class PayConfigInfo {

        /**
         * Both counts start at 0 and are returned without conversion; toString shows them as plain
         * numbers, e.g. "PayConfigInfo{orderPollingTimes=5, orderPollingInterval=2}".
         */
        private int orderPollingTimes;

        private int orderPollingInterval;

        public int getOrderPollingInterval() {
            return orderPollingInterval;
        }

        public int getOrderPollingTimes() {
            return orderPollingTimes;
        }

        public void setOrderPollingInterval(int orderPollingInterval) {
            this.orderPollingInterval = orderPollingInterval;
        }

        public void setOrderPollingTimes(int orderPollingTimes) {
            this.orderPollingTimes = orderPollingTimes;
        }

        @Override
        public String toString() {
            return "PayConfigInfo{" +
                    "orderPollingTimes=" + orderPollingTimes +
                    ", orderPollingInterval=" + orderPollingInterval +
                    '}';
        }
    }

    /**
     * the class use to mapping the info about whether show tips or not
     */
    public static class TipsInfo {

        /**
         * Tips start off, with loginTimes 0 and empty content, until the setters fill them in.
         */
        private boolean showLoginTips = false;

        private int loginTimes;

        private String loginTipsContent = "";

        public int getLoginTimes() {
            return loginTimes;
        }

        public String getLoginTipsContent() {
            return loginTipsContent;
        }

        public boolean isShowLoginTips() {
            return showLoginTips;
        }

        public void setLoginTimes(int loginTimes) {
            this.loginTimes = loginTimes;
        }

        public void setLoginTipsContent(String loginTipsContent) {
            this.loginTipsContent = loginTipsContent;
        }

        public void setShowLoginTips(boolean showLoginTips) {
            this.showLoginTips = showLoginTips;
        }

        @Override
        public String toString() {
            return "TipsInfo{" +
                    "showLoginTips=" + showLoginTips +
                    ", loginTimes=" + loginTimes +
                    ", loginTipsContent='" + loginTipsContent + '\'' +
                    '}';
        }
    }
}
