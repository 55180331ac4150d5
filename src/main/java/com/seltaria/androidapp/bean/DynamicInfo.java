/*
 * Holds one response made of a numeric code, a message string and a list of DynamicListBean rows,
 * each a flat record of string fields. Nothing here fetches, parses or checks data: values go in
 * only through setters or by whatever fills the fields, and come out unchanged through getters.
 * DynamicListBean merges the news, voice, activity, volunteer, gift, donation, master, timeline
 * and zhongchou field groups into one class. No code requires any group to be set, and every unset
 * field reads as null. No method depends on another being called first.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with no explicit serialVersionUID, so Java derives the version from the class
 * shape. Adding, removing or retyping a field makes copies serialized before the change fail to
 * read back with InvalidClassException.
 */
public class DynamicInfo implements Serializable {
  /**
   * A primitive int, so it reads 0 until setCode runs, and a caller cannot tell an unset code from
   * a real 0.
   */
  private int code;
  private String msg;
  /**
   * If the object is filled by a library that binds by field name, this exact spelling, capital
   * letter and underscore included, is the key it matches, so renaming the field can leave the
   * list unset. It starts null, not empty, so callers need a null check before iterating.
   */
  private List<DynamicListBean> Dynamic_list;

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  /**
   * Returns the stored list itself, not a copy, so adding or removing rows through the result
   * changes this object's list.
   */
  public List<DynamicListBean> getDynamic_list() {
    return Dynamic_list;
  }

  /**
   * The parameter differs from the field only in the case of its first letter, which is why the
   * plain assignment reaches the field. Giving the parameter the field's exact name would turn
   * this into a self-assignment and leave the list unchanged. The list is kept by reference, so
   * later changes to the caller's list show here too.
   */
  public void setDynamic_list(List<DynamicListBean> dynamic_list) {
    Dynamic_list = dynamic_list;
  }

  /**
   * A static nested class, so rows can be created without a DynamicInfo instance. Every field is a
   * String, including counts, prices and dates, so callers must parse them. Integer.parseInt and
   * Double.parseDouble throw NumberFormatException on null or non-numeric text, for example when
   * likes was never set.
   */
  public static class DynamicListBean {
    private String days;
    private String userid;
    /**
     * donationPrice, giftOriginprice and giftPrice are independent strings; no code here computes
     * a difference or a sum from them.
     */
    private String donationPrice;//jine
    private String likes;
    private String giftOriginprice;//yuanjine
    /**
     * redis_dynamicid and dynamic_id are separate id strings that nothing here keeps in step, so
     * each must be set on its own.
     */
    private String redis_dynamicid;
    private String voiceId;
    private String templeid;
    /**
     * total and allTotal are independent. Neither is derived from the other or from any price
     * field.
     */
    private String total;
    private String templename;
    private String dynamic_id;
    private String donationName;
    private String tabletType;
    private String volunteerCapacity;
    private String timelineImg;
    private String avatar;
    private String listen;
    private String realname;
    private String donationInfo;
    private String zhongchouImg;
    private String voiceComment;
    /**
     * datetime, YMD_datetime and YMDHIS_datetime are three unrelated strings. Setting one leaves
     * the others untouched, and none is parsed or validated here.
     */
    private String datetime;
    private String zhongchouId;
    private String donationImg;
    private String activityImg;
    private String volunteerDescription;
    private String activityJoinnum;
    private String newsComment;
    private String newsDescription;
    private String zhongchouDescription;
    private String YMD_datetime;
    private String newsId;
    private String giftId;
    private String giftPrice;
    private String candleType;
    private String activityLikes;
    private String voiceContent;
    private String newsTitle;
    private String masterId;
    private String zhongchouTitle;
    private String newsThumb;
    private String activityId;
    private String user_type;
    private String YMDHIS_datetime;
    private String newsLikes;
    private String activityCapacity;
    private String volunteerLikes;
    /**
     * The only field whose name points to which field group a row carries. No code here reads it
     * or clears the other groups, so interpreting it is left to callers.
     */
    private String type;
    private String activityTitle;
    private String activityCost;
    private String volunteerTitle;
    private String volunteerJoinnum;
    private String giftViews;
    private String masterName;
    private String masterIntro;
    private String activityDescription;
    private String zhongchouLikes;
    private String volunteerId;
    private String voiceTitle;
    private String zhongchouTarget;
    private String allPeopleamount;
    private String giftName;
    private String timelineContent;
    private String giftImg;
    private String voiceTime;//yongyinshizhangdu
    private String volunteerImg;
    private String voiceUrl;//yongyinurl
    private String masterAvatar;
    private String replyContent;
    private String voiceType;//yongyinleixing
    /**
     * Stored on each row rather than on the outer object; nothing here increments or compares it.
     */
    private String page;//分页加载
    private String level;//等级
    private String allTotal;//所总金额
    public String getPage() {
      return page;
    }

    /**
     * No setter in this class validates or trims its argument, so null and empty strings are
     * stored as given.
     */
    public void setPage(String page) {
      this.page = page;
    }

    public String getLevel() {
      return level;
    }

    public void setLevel(String level) {
      this.level = level;
    }

    public String getVoiceTitle() {
      return voiceTitle;
    }

    public void setVoiceTitle(String voiceTitle) {
      this.voiceTitle = voiceTitle;
    }

    /**
     * A duration held as text; this class fixes no unit or format for it.
     */
    public String getVoiceTime() {
      return voiceTime;
    }

    public void setVoiceTime(String voiceTime) {
      this.voiceTime = voiceTime;
    }

    public String getNewsComment() {
      return newsComment;
    }

    public void setNewsComment(String newsComment) {
      this.newsComment = newsComment;
    }

    public String getVoiceComment() {
      return voiceComment;
    }

    public void setVoiceComment(String voiceComment) {
      this.voiceComment = voiceComment;
    }

    public String getTimelineImg() {
      return timelineImg;
    }

    public void setTimelineImg(String timelineImg) {
      this.timelineImg = timelineImg;
    }

    public String getGiftImg() {
      return giftImg;
    }

    public void setGiftImg(String giftImg) {
      this.giftImg = giftImg;
    }

    /**
     * Returned as text. A caller that wants a count must parse it and handle null when the field
     * was never set.
     */
    public String getAllPeopleamount() {
      return allPeopleamount;
    }

    public void setAllPeopleamount(String allPeopleamount) {
      this.allPeopleamount = allPeopleamount;
    }

    public String getMasterName() {
      return masterName;
    }

    public void setMasterName(String masterName) {
      this.masterName = masterName;
    }

    /**
     * The cost is kept as text, so string comparison misorders values: "9" sorts after "12.50"
     * because '9' is greater than '1'. Parse before comparing.
     */
    public String getActivityCost() {
      return activityCost;
    }

    public void setActivityCost(String activityCost) {
      this.activityCost = activityCost;
    }

    public String getReplyContent() {
      return replyContent;
    }

    public void setReplyContent(String replyContent) {
      this.replyContent = replyContent;
    }

    public String getActivityImg() {
      return activityImg;
    }

    public void setActivityImg(String activityImg) {
      this.activityImg = activityImg;
    }

    public String getZhongchouId() {
      return zhongchouId;
    }

    public void setZhongchouId(String zhongchouId) {
      this.zhongchouId = zhongchouId;
    }

    public String getNewsTitle() {
      return newsTitle;
    }

    public void setNewsTitle(String newsTitle) {
      this.newsTitle = newsTitle;
    }

    /**
     * Returned as stored. Nothing here prepends a base address, so the caller decides how to
     * resolve it.
     */
    public String getVoiceUrl() {
      return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
      this.voiceUrl = voiceUrl;
    }

    public String getZhongchouImg() {
      return zhongchouImg;
    }

    public void setZhongchouImg(String zhongchouImg) {
      this.zhongchouImg = zhongchouImg;
    }

    public String getVolunteerId() {
      return volunteerId;
    }

    public void setVolunteerId(String volunteerId) {
      this.volunteerId = volunteerId;
    }

    public String getGiftViews() {
      return giftViews;
    }

    public void setGiftViews(String giftViews) {
      this.giftViews = giftViews;
    }

    /**
     * Reads a field declared further down. Java lets methods refer to fields declared later in the
     * class, so the declaration's position has no effect.
     */
    public String getGiftDescription() {
      return giftDescription;
    }

    public void setGiftDescription(String giftDescription) {
      this.giftDescription = giftDescription;
    }

    public String getVoiceType() {
      return voiceType;
    }

    public void setVoiceType(String voiceType) {
      this.voiceType = voiceType;
    }

    public String getMasterAvatar() {
      return masterAvatar;
    }

    public void setMasterAvatar(String masterAvatar) {
      this.masterAvatar = masterAvatar;
    }

    public String getTabletType() {
      return tabletType;
    }

    public void setTabletType(String tabletType) {
      this.tabletType = tabletType;
    }

    public String getActivityLikes() {
      return activityLikes;
    }

    public void setActivityLikes(String activityLikes) {
      this.activityLikes = activityLikes;
    }

    public String getVolunteerImg() {
      return volunteerImg;
    }

    public void setVolunteerImg(String volunteerImg) {
      this.volunteerImg = volunteerImg;
    }

    public String getDonationPrice() {
      return donationPrice;
    }

    public void setDonationPrice(String donationPrice) {
      this.donationPrice = donationPrice;
    }

    /**
     * Placed among the methods rather than with the other fields. Order does not matter because,
     * like every field here, it has no initialiser and starts null.
     */
    private String giftDescription;
    public String getGiftName() {
      return giftName;
    }

    public void setGiftName(String giftName) {
      this.giftName = giftName;
    }

    public String getUserid() {
      return userid;
    }

    public void setUserid(String userid) {
      this.userid = userid;
    }

    public String getGiftId() {
      return giftId;
    }

    public void setGiftId(String giftId) {
      this.giftId = giftId;
    }

    public String getUser_type() {
      return user_type;
    }

    public void setUser_type(String user_type) {
      this.user_type = user_type;
    }

    public String getVolunteerJoinnum() {
      return volunteerJoinnum;
    }

    public void setVolunteerJoinnum(String volunteerJoinnum) {
      this.volunteerJoinnum = volunteerJoinnum;
    }

    public String getNewsId() {
      return newsId;
    }

    public void setNewsId(String newsId) {
      this.newsId = newsId;
    }

    public String getZhongchouTitle() {
      return zhongchouTitle;
    }

    public void setZhongchouTitle(String zhongchouTitle) {
      this.zhongchouTitle = zhongchouTitle;
    }

    public String getTemplename() {
      return templename;
    }

    public void setTemplename(String templename) {
      this.templename = templename;
    }

    public String getVolunteerLikes() {
      return volunteerLikes;
    }

    public void setVolunteerLikes(String volunteerLikes) {
      this.volunteerLikes = volunteerLikes;
    }

    public String getMasterId() {
      return masterId;
    }

    public void setMasterId(String masterId) {
      this.masterId = masterId;
    }

    public String getVolunteerTitle() {
      return volunteerTitle;
    }

    public void setVolunteerTitle(String volunteerTitle) {
      this.volunteerTitle = volunteerTitle;
    }

    public String getTimelineContent() {
      return timelineContent;
    }

    public void setTimelineContent(String timelineContent) {
      this.timelineContent = timelineContent;
    }

    public String getZhongchouLikes() {
      return zhongchouLikes;
    }

    public void setZhongchouLikes(String zhongchouLikes) {
      this.zhongchouLikes = zhongchouLikes;
    }

    public String getAvatar() {
      return avatar;
    }

    public void setAvatar(String avatar) {
      this.avatar = avatar;
    }

    /**
     * Under the JavaBeans decapitalisation rule, the property named by this getter stays
     * YMD_datetime because its first two letters are upper case. A property-based mapper therefore
     * uses the same key as the field.
     */
    public String getYMD_datetime() {
      return YMD_datetime;
    }

    public void setYMD_datetime(String YMD_datetime) {
      this.YMD_datetime = YMD_datetime;
    }

    public String getActivityJoinnum() {
      return activityJoinnum;
    }

    public void setActivityJoinnum(String activityJoinnum) {
      this.activityJoinnum = activityJoinnum;
    }

    /**
     * Held as text, so a listen count must be parsed before it is incremented. Adding to the
     * string, as in "5" + 1, gives "51", not 6.
     */
    public String getListen() {
      return listen;
    }

    public void setListen(String listen) {
      this.listen = listen;
    }

    public String getDatetime() {
      return datetime;
    }

    public void setDatetime(String datetime) {
      this.datetime = datetime;
    }

    public String getDonationImg() {
      return donationImg;
    }

    public void setDonationImg(String donationImg) {
      this.donationImg = donationImg;
    }

    public String getActivityTitle() {
      return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
      this.activityTitle = activityTitle;
    }

    public String getRedis_dynamicid() {
      return redis_dynamicid;
    }

    public void setRedis_dynamicid(String redis_dynamicid) {
      this.redis_dynamicid = redis_dynamicid;
    }

    public String getVolunteerCapacity() {
      return volunteerCapacity;
    }

    public void setVolunteerCapacity(String volunteerCapacity) {
      this.volunteerCapacity = volunteerCapacity;
    }

    public String getVolunteerDescription() {
      return volunteerDescription;
    }

    public void setVolunteerDescription(String volunteerDescription) {
      this.volunteerDescription = volunteerDescription;
    }

    public String getActivityId() {
      return activityId;
    }

    public void setActivityId(String activityId) {
      this.activityId = activityId;
    }

    public String getMasterIntro() {
      return masterIntro;
    }

    public void setMasterIntro(String masterIntro) {
      this.masterIntro = masterIntro;
    }

    public String getType() {
      return type;
    }

    public void setType(String type) {
      this.type = type;
    }

    public String getRealname() {
      return realname;
    }

    public void setRealname(String realname) {
      this.realname = realname;
    }

    public String getZhongchouTarget() {
      return zhongchouTarget;
    }

    public void setZhongchouTarget(String zhongchouTarget) {
      this.zhongchouTarget = zhongchouTarget;
    }

    public String getActivityDescription() {
      return activityDescription;
    }

    public void setActivityDescription(String activityDescription) {
      this.activityDescription = activityDescription;
    }

    public String getGiftPrice() {
      return giftPrice;
    }

    public void setGiftPrice(String giftPrice) {
      this.giftPrice = giftPrice;
    }

    public String getYMDHIS_datetime() {
      return YMDHIS_datetime;
    }

    public void setYMDHIS_datetime(String YMDHIS_datetime) {
      this.YMDHIS_datetime = YMDHIS_datetime;
    }

    public String getNewsLikes() {
      return newsLikes;
    }

    public void setNewsLikes(String newsLikes) {
      this.newsLikes = newsLikes;
    }

    public String getNewsThumb() {
      return newsThumb;
    }

    public void setNewsThumb(String newsThumb) {
      this.newsThumb = newsThumb;
    }

    public String getZhongchouDescription() {
      return zhongchouDescription;
    }

    public void setZhongchouDescription(String zhongchouDescription) {
      this.zhongchouDescription = zhongchouDescription;
    }

    public String getTotal() {
      return total;
    }

    public void setTotal(String total) {
      this.total = total;
    }

    /**
     * Returns the stored text as is. Showing a reduction against giftPrice needs both parsed
     * first: "100" and "80" give 20 only after conversion.
     */
    public String getGiftOriginprice() {
      return giftOriginprice;
    }

    public void setGiftOriginprice(String giftOriginprice) {
      this.giftOriginprice = giftOriginprice;
    }

    public String getDynamic_id() {
      return dynamic_id;
    }

    public void setDynamic_id(String dynamic_id) {
      this.dynamic_id = dynamic_id;
    }

    public String getDonationName() {
      return donationName;
    }

    public void setDonationName(String donationName) {
      this.donationName = donationName;
    }

    public String getDonationInfo() {
      return donationInfo;
    }

    public void setDonationInfo(String donationInfo) {
      this.donationInfo = donationInfo;
    }

    /**
     * Backed by qfContent, declared just below; as with giftDescription, the later declaration is
     * legal.
     */
    public String getQfContent() {
      return qfContent;
    }

    public void setQfContent(String qfContent) {
      this.qfContent = qfContent;
    }

    /**
     * The last field of the row; it starts null like the rest.
     */
    private String qfContent;


    /**
     * likes is separate from newsLikes, activityLikes, volunteerLikes and zhongchouLikes, and none
     * of them is derived from another.
     */
    public String getLikes() {
      return likes;
    }

    public void setLikes(String likes) {
      this.likes = likes;
    }

    public String getNewsDescription() {
      return newsDescription;
    }

    public void setNewsDescription(String newsDescription) {
      this.newsDescription = newsDescription;
    }

    public String getDays() {
      return days;
    }

    public void setDays(String days) {
      this.days = days;
    }

    public String getCandleType() {
      return candleType;
    }

    public void setCandleType(String candleType) {
      this.candleType = candleType;
    }

    public String getVoiceId() {
      return voiceId;
    }

    public void setVoiceId(String voiceId) {
      this.voiceId = voiceId;
    }

    public String getActivityCapacity() {
      return activityCapacity;
    }

    public void setActivityCapacity(String activityCapacity) {
      this.activityCapacity = activityCapacity;
    }

    public String getTempleid() {
      return templeid;
    }

    public void setTempleid(String templeid) {
      this.templeid = templeid;
    }

    public String getAllTotal() {
      return allTotal;
    }

    public void setAllTotal(String allTotal) {
      this.allTotal = allTotal;
    }

    /**
     * Like every accessor here, a plain read with no fallback: an unset field returns null, not an
     * empty string.
     */
    public String getVoiceContent() {
      return voiceContent;
    }

    public void setVoiceContent(String voiceContent) {
      this.voiceContent = voiceContent;
    }
  }
}
