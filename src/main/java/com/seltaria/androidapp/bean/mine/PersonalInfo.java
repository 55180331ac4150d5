/*
 * Holds one user's profile snapshot as a serializable bean: account-binding states, verification
 * states, balance, counters, a temple and master association, and a long run of per-feature
 * permission strings, alongside an int code and a msg string. Each getter returns its field and
 * each setter overwrites it, with no check, conversion or link to any other field. The object
 * therefore keeps no invariant of its own, and the order of setter calls does not matter. Almost
 * every value, numeric-looking ones included, is kept as a String, so interpreting it is left to
 * whoever reads it.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;

/**
 * Implementing Serializable with no declared serialVersionUID means the runtime derives the
 * version id from the class structure, so adding, removing or retyping any field changes it, and
 * instances serialized before the change fail to deserialize with InvalidClassException.
 */
public class PersonalInfo implements Serializable {

    /**
     * The three bind_status fields are plain strings with no shared type or enum, so any value a
     * caller assigns is accepted as is, and a field never set stays null.
     */
    private String bind_status_facebook;
    private String bind_status_twitter;
    private String bind_status_line;
    /**
     * Primitive int, so an instance whose code was never set reports 0 rather than null; a caller
     * cannot tell an unset code from an explicit 0 through getCode.
     */
    private int code;
    private String msg;
    private String verify_id;
    private String verify_status;
    private String verify_bank_status;
    private String verify_status_t;
    /**
     * The balance is a String, not a number: a caller doing arithmetic must parse it, and
     * Double.parseDouble throws NullPointerException when the field is unset and
     * NumberFormatException on a value such as an empty string.
     */
    private String total_balance;
    private String userName;
    private String avatar;
    private String homeimg;
    private String level;
    /**
     * Like the counters below, this value is a String, and comparing two of them as strings sorts
     * "10" before "9", so numeric comparisons need parsing first.
     */
    private String wit_num;//悟性值

    private String voicetitle;
    private String intro;
    private String role;
    private String type;
    private String templeId;//寺院ID
    private String templeName;
    private String masterId;//大德ID

    /**
     * Declared as Object, so it accepts a value of any runtime type; serializing this bean
     * succeeds only if the object stored here is itself Serializable, otherwise writeObject throws
     * NotSerializableException.
     */
    private Object registtime;
    private String openid;
    private String unionid;
    /**
     * closed and isClosed further down are two separate fields with separate accessors, and
     * setting one leaves the other unchanged.
     */
    private String closed;
    private String templeType;//寺院类型
    private String temple_count;
    private String master_count;
    private String question_count;//提问数量
    private String pointstatus;//是否签到
    private String pointsum;//积分数量
    /**
     * phone and bind_mobile are likewise independent, so reading one never falls back to the other
     * when it is null.
     */
    private String phone;//登录手机号
    private String bind_mobile;//绑定手机号
    private String verified;//实名认证
    private String paypassword;//是否有支付密码
    private String realname;

    /**
     * Each permission below is its own String field with a getter/setter pair, and nothing groups
     * or validates them. Adding a permission means adding a field plus both accessors, and a
     * permission left unset reads as null.
     */
    private String managePermits;//联谊机构管理
    private String editPermits;//机构信息管理
    private String qfPermits;//群发信息
    private String financePermits;//财务
    private String userPermits;//禅友
    private String giftPermits;//礼品捐赠
    private String tabletPermits;//供灯
    private String candlePermits;//供香
    private String boxPermits;//募捐箱
    private String timelinePermits;//时间轴
    private String zhongchouPermits;//众筹
    private String volunteerPermits;//义工活动
    private String activityPermits;//功德活动
    private String newsPermits;//新闻
    private String voicePermits;//佛音
    private String dadeshuoPermits;
    private String donationPermits;
    /**
     * Under JavaBeans naming, the accessors getIsVisible and setIsVisible expose this as a
     * property named isVisible, not visible, and any mapping by property name depends on that.
     */
    private String isVisible;
    private String isClosed;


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

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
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

    public String getBind_mobile() {
        return bind_mobile;
    }

    public void setBind_mobile(String bind_mobile) {
        this.bind_mobile = bind_mobile;
    }

    public String getPaypassword() {
        return paypassword;
    }

    public void setPaypassword(String paypassword) {
        this.paypassword = paypassword;
    }

    /**
     * realname and userName are separate fields, so updating one never changes the other.
     */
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getPointsum() {
        return pointsum;
    }

    public void setPointsum(String pointsum) {
        this.pointsum = pointsum;
    }

    public String getHomeimg() {
        return homeimg;
    }

    public void setHomeimg(String homeimg) {
        this.homeimg = homeimg;
    }

    /**
     * Returns the stored Object unchanged, so the caller must check its runtime type before
     * casting, because a wrong cast throws ClassCastException.
     */
    public Object getRegisttime() {
        return registtime;
    }

    public void setRegisttime(Object registtime) {
        this.registtime = registtime;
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

    /**
     * verified, verify_status, verify_status_t and verify_bank_status are four unrelated fields,
     * and no accessor derives one from another.
     */
    public String getVerified() {
        return verified;
    }

    public void setVerified(String verified) {
        this.verified = verified;
    }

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

    /**
     * Accessor names for underscored fields keep the underscore, as in getWit_num, so renaming the
     * field without its accessors breaks the getter/setter pairing that property-based access
     * relies on.
     */
    public String getWit_num() {
        return wit_num;
    }

    public void setWit_num(String wit_num) {
        this.wit_num = wit_num;
    }

    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    public String getVerify_bank_status() {
        return verify_bank_status;
    }

    public void setVerify_bank_status(String verify_bank_status) {
        this.verify_bank_status = verify_bank_status;
    }

    public String getVerify_status_t() {
        return verify_status_t;
    }

    public void setVerify_status_t(String verify_status_t) {
        this.verify_status_t = verify_status_t;
    }

    /**
     * Returns the raw String: for a balance of "12.50" the caller gets "12.50" back and must
     * convert it to obtain 12.5.
     */
    public String getTotal_balance() {
        return total_balance;
    }

    public void setTotal_balance(String total_balance) {
        this.total_balance = total_balance;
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

    /**
     * The three count fields are Strings, so a caller adding a master_count of "3" and a
     * temple_count of "2" with + gets "32" unless each is parsed first.
     */
    public String getMaster_count() {
        return master_count;
    }

    public void setMaster_count(String master_count) {
        this.master_count = master_count;
    }

    public String getTemple_count() {
        return temple_count;
    }

    public void setTemple_count(String temple_count) {
        this.temple_count = temple_count;
    }

    public String getQuestion_count() {
        return question_count;
    }

    public void setQuestion_count(String question_count) {
        this.question_count = question_count;
    }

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
     * msg is stored as given, including null, and nothing ties it to code, so setting one does not
     * clear or update the other.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
