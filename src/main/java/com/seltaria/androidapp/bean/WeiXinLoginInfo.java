/*
 * Carries a user record in the same shape as UserInfo: 53 String fields and one int, each behind a
 * getter and setter pair that only stores and returns a reference. It keeps the same field names
 * as UserInfo but has neither countrycode nor verify_bank_status. The two classes share no
 * supertype, so one cannot be cast to the other, and moving data between them means copying each
 * field by hand. As a Serializable class with no transient fields, it is written out whole by
 * default Java serialization.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

/**
 * The class declares no serialVersionUID, so the JVM computes one from its members. Any change to
 * the field list breaks reading instances serialized before that change. Equality is plain object
 * identity, because equals is not overridden.
 */
public class WeiXinLoginInfo implements Serializable {

    /**
     * Fields default to null, apart from code at 0. No constructor fills them, so a fresh instance
     * holds nothing until its setters run.
     */
    private String wit_num;
    private String type;
    private String userName;
    private String openid;
    private String unionid;
    private String paypassword;
    private String verify_status;
    private String verify_status_t;
    private String masterId;
    private String phone;
    private String templeName;
    private String templeId;
    private String identity;
    private String pointstatus;
    private String homeimg;
    private String registtime;
    private String verified;
    private String closed;
    private String avatar;
    private String voicetitle;
    private String role;
    /**
     * Permission values are kept as raw strings. The class never interprets them, so how a given
     * value maps to allowed or denied is left entirely to callers.
     */
    private String managePermits;
    private String editPermits;
    private String qfPermits;
    private String financePermits;
    private String userPermits;
    private String giftPermits;
    private String tabletPermits;
    private String candlePermits;
    private String boxPermits;
    private String timelinePermits;
    private String zhongchouPermits;
    private String volunteerPermits;
    private String activityPermits;
    private String newsPermits;
    private String voicePermits;
    private String dadeshuoPermits;
    private String donationPermits;
    //此人是否可以见（见、不见）
    private String isVisible;
    //此人是否可以访问（可访问、取消此人所有访问）
    private String isClosed;
    /**
     * From here the list matches UserInfo except that countrycode is absent. Code that reads a
     * country code from a user record cannot get one from this type.
     */
    private String level;
    private String verify_id;
    private String templeType;
    /**
     * Counters stored as text. Parsing must handle null or empty input, since Integer.parseInt
     * throws NumberFormatException on both.
     */
    private String news_num;
    private String voice_num;
    private String answer_num;
    private String user_num;

    /**
     * One status per provider, each set on its own. No check ties them together or limits their
     * values.
     */
    private String bind_status_facebook;
    private String bind_status_twitter;
    private String bind_status_line;

    private String realname;
    /**
     * Included in default serialization like every other field, so a serialized copy of the object
     * contains the token.
     */
    private String access_token;
    /**
     * A primitive int that reads 0 until set, so a missing code and a code of 0 look the same to
     * callers.
     */
    private int code;
    private String msg;

    /**
     * The accessors follow in a different order from UserInfo, but each reads or writes only its
     * own field, so their order has no effect.
     */
    public String getNews_num() {
        return news_num;
    }

    public void setNews_num(String news_num) {
        this.news_num = news_num;
    }

    public String getVoice_num() {
        return voice_num;
    }

    public void setVoice_num(String voice_num) {
        this.voice_num = voice_num;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    public String getUser_num() {
        return user_num;
    }

    public void setUser_num(String user_num) {
        this.user_num = user_num;
    }

    public String getBind_status_facebook() {
        return bind_status_facebook;
    }

    public void setBind_status_facebook(String bind_status_facebook) {
        this.bind_status_facebook = bind_status_facebook;
    }

    public String getBind_status_twitter() {
        return bind_status_twitter;
    }

    public void setBind_status_twitter(String bind_status_twitter) {
        this.bind_status_twitter = bind_status_twitter;
    }

    public String getBind_status_line() {
        return bind_status_line;
    }

    public void setBind_status_line(String bind_status_line) {
        this.bind_status_line = bind_status_line;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getTempleType() {
        return templeType;
    }

    public void setTempleType(String templeType) {
        this.templeType = templeType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getPaypassword() {
        return paypassword;
    }

    public void setPaypassword(String paypassword) {
        this.paypassword = paypassword;
    }

    /**
     * Kept apart from verify_status_t; setting either leaves the other as it was.
     */
    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    public String getVerify_status_t() {
        return verify_status_t;
    }

    public void setVerify_status_t(String verify_status_t) {
        this.verify_status_t = verify_status_t;
    }

    public String getMasterId() {
        return masterId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getTempleId() {
        return templeId;
    }

    public void setTempleId(String templeId) {
        this.templeId = templeId;
    }

    public String getTempleName() {
        return templeName;
    }

    public void setTempleName(String templeName) {
        this.templeName = templeName;
    }

    public String getPointstatus() {
        return pointstatus;
    }

    public void setPointstatus(String pointstatus) {
        this.pointstatus = pointstatus;
    }

    public String getHomeimg() {
        return homeimg;
    }

    public void setHomeimg(String homeimg) {
        this.homeimg = homeimg;
    }

    public String getRegisttime() {
        return registtime;
    }

    public void setRegisttime(String registtime) {
        this.registtime = registtime;
    }

    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

    /**
     * closed and isClosed are separate; nothing keeps them consistent with each other.
     */
    public String getClosed() {
        return closed;
    }

    public void setClosed(String closed) {
        this.closed = closed;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getVoicetitle() {
        return voicetitle;
    }

    public void setVoicetitle(String voicetitle) {
        this.voicetitle = voicetitle;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getManagePermits() {
        return managePermits;
    }

    public void setManagePermits(String managePermits) {
        this.managePermits = managePermits;
    }

    public String getEditPermits() {
        return editPermits;
    }

    public void setEditPermits(String editPermits) {
        this.editPermits = editPermits;
    }

    public String getQfPermits() {
        return qfPermits;
    }

    public void setQfPermits(String qfPermits) {
        this.qfPermits = qfPermits;
    }

    public String getFinancePermits() {
        return financePermits;
    }

    public void setFinancePermits(String financePermits) {
        this.financePermits = financePermits;
    }

    public String getUserPermits() {
        return userPermits;
    }

    public void setUserPermits(String userPermits) {
        this.userPermits = userPermits;
    }

    public String getGiftPermits() {
        return giftPermits;
    }

    public void setGiftPermits(String giftPermits) {
        this.giftPermits = giftPermits;
    }

    public String getTabletPermits() {
        return tabletPermits;
    }

    public void setTabletPermits(String tabletPermits) {
        this.tabletPermits = tabletPermits;
    }

    public String getCandlePermits() {
        return candlePermits;
    }

    public void setCandlePermits(String candlePermits) {
        this.candlePermits = candlePermits;
    }

    public String getBoxPermits() {
        return boxPermits;
    }

    public void setBoxPermits(String boxPermits) {
        this.boxPermits = boxPermits;
    }

    public String getTimelinePermits() {
        return timelinePermits;
    }

    public void setTimelinePermits(String timelinePermits) {
        this.timelinePermits = timelinePermits;
    }

    public String getZhongchouPermits() {
        return zhongchouPermits;
    }

    public void setZhongchouPermits(String zhongchouPermits) {
        this.zhongchouPermits = zhongchouPermits;
    }

    public String getVolunteerPermits() {
        return volunteerPermits;
    }

    public void setVolunteerPermits(String volunteerPermits) {
        this.volunteerPermits = volunteerPermits;
    }

    public String getActivityPermits() {
        return activityPermits;
    }

    public void setActivityPermits(String activityPermits) {
        this.activityPermits = activityPermits;
    }

    public String getNewsPermits() {
        return newsPermits;
    }

    public void setNewsPermits(String newsPermits) {
        this.newsPermits = newsPermits;
    }

    public String getVoicePermits() {
        return voicePermits;
    }

    public void setVoicePermits(String voicePermits) {
        this.voicePermits = voicePermits;
    }

    public String getDadeshuoPermits() {
        return dadeshuoPermits;
    }

    public void setDadeshuoPermits(String dadeshuoPermits) {
        this.dadeshuoPermits = dadeshuoPermits;
    }

    public String getDonationPermits() {
        return donationPermits;
    }

    public void setDonationPermits(String donationPermits) {
        this.donationPermits = donationPermits;
    }

    /**
     * Hands back the stored text unchanged. Use equals for comparisons, because strings restored
     * by deserialization are new objects.
     */
    public String getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }

    public String getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(String isClosed) {
        this.isClosed = isClosed;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWit_num() {
        return wit_num;
    }

    public void setWit_num(String wit_num) {
        this.wit_num = wit_num;
    }

    public String getVerify_id() {
        return verify_id;
    }

    public void setVerify_id(String verify_id) {
        this.verify_id = verify_id;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * Reports the stored int only; it is not derived from msg or any other field.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Replaces any earlier message outright. Shared instances get no synchronization, so
     * concurrent writers can overwrite each other.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
