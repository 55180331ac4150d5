/*
 * Carries one entry of a personal activity feed as a flat set of text properties, read and written
 * through plain getters and setters that do no checking or conversion. The class never reads any
 * of its own fields, so deciding which fields apply to a given entry, and what the type value
 * means, is left entirely to the code that fills and reads the object. Every field starts as null
 * and stays null unless its setter is called. Because it is Serializable and holds only Strings, a
 * filled instance can be written out and read back with every value intact.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or renaming a field changes that number, and bytes written before such a change then fail to
 * deserialize with InvalidClassException.
 */
public class PersonalDynamicInfo implements Serializable{
	/**
	 * YMD_datetime, datetime and YMDHIS_datetime_new are all kept as raw text with no format
	 * enforced; whatever string is set comes back unchanged, so any date parsing and its failure
	 * cases belong to the caller.
	 */
	private String YMD_datetime;
	private String avatar;
	private String templeid;
	private String content;
	private String redis_dadeshuoid;
	private String dynamic_id;
	private String redis_userdynamicid;
	/**
	 * This field is reached through getYMDHIS_datetime and setYMDHIS_datetime, so the bean
	 * property name is YMDHIS_datetime while the field name ends in _new. A mapper that binds by
	 * field name uses the _new key, and one that binds by accessor uses the shorter one, so
	 * renaming either side changes which input key fills this value.
	 */
	private String YMDHIS_datetime_new;
	/**
	 * Held as free text: nothing here limits it to a fixed set of values, and a null or unexpected
	 * value passes through unchanged.
	 */
	private String type;
	private String question_id;
	private String action_object;
	private String donationName;
	private String donationImg;
	private String zhongchouTitle;
	private String zhongchouTarget;
	private String qfContent;
	private String donationInfo;
	private String user_type;
	private String voiceTitle;
	private String voiceUrl;
	private String templename;
	private String activityTitle;
	private String activityImg;
	/**
	 * Money amounts such as activityCost, donationPrice, giftPrice and giftOriginprice are
	 * Strings, so arithmetic needs a parse first; new BigDecimal("12.50") keeps both decimals
	 * exactly, and parsing null or non-numeric text throws.
	 */
	private String activityCost;
	private String volunteerTitle;
	private String volunteerImg;
	private String activityId;
	private String zhongchouId;
	private String volunteerId;
	/**
	 * Counts and capacities such as volunteerJoinnum and volunteerCapacity are text, so comparing
	 * them as Strings gives the wrong order: "9".compareTo("10") is positive because '9' sorts
	 * after '1'. Parse both to numbers before checking whether a limit is reached.
	 */
	private String volunteerJoinnum;
	private String volunteerDescription;
	private String activityDescription;
	private String realname;
	private String masterAvatar;
	private String masterId;
	private String masterIntro;
	private String masterName;
	private String intro;
	private String total;
	private String question_content;
	private String tabletType;
	private String voiceType;
	private String candleType;
	/**
	 * likes, listen, newsLikes, giftViews and the other tallies are Strings too; a missing tally
	 * reads back as null, not "0", so display or sum code has to pick its own default.
	 */
	private String likes;
	private String listen;
	private String homeImg;
	private String newsId;
	private String newsTitle;
	private String newsDescription;
	private String newsThumb;
	private String newsLikes;
	private String voiceTime;
	private String newsComment;
	private String voiceComment;
	private String days;
	private String voiceId;
	private String zhongchouImg;
	private String zhongchouDescription;
	private String allTotal;
	private String voiceContent;
	private String allPeopleamount;
	private String activityJoinnum;
	private String activityCapacity;
	private String volunteerCapacity;
	private String donationPrice;
	private String giftName;
	private String datetime;
	private String giftId;
	private String giftPrice;
	private String giftImg;
	private String giftDescription;
	private String giftOriginprice;
	private String giftViews;
	private String userid;

	/**
	 * Strings are immutable, so a value returned by any getter here cannot be altered through that
	 * reference; only the matching setter changes what later calls return.
	 */
	public String getVoiceTitle() {
		return voiceTitle;
	}

	/**
	 * Setters store whatever they are given, null included, and overwrite the previous value
	 * without keeping it.
	 */
	public void setVoiceTitle(String voiceTitle) {
		this.voiceTitle = voiceTitle;
	}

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

	public String getGiftImg() {
		return giftImg;
	}

	public void setGiftImg(String giftImg) {
		this.giftImg = giftImg;
	}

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

	public String getActivityCost() {
		return activityCost;
	}

	public void setActivityCost(String activityCost) {
		this.activityCost = activityCost;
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getYMD_datetime() {
		return YMD_datetime;
	}

	/**
	 * The parameter's lowercase first letter keeps it distinct from the field, which is why the
	 * assignment without this. still writes the field; giving the parameter the field's exact name
	 * would make this line assign the parameter to itself.
	 */
	public void setYMD_datetime(String yMD_datetime) {
		YMD_datetime = yMD_datetime;
	}

	public String getActivityJoinnum() {
		return activityJoinnum;
	}

	public void setActivityJoinnum(String activityJoinnum) {
		this.activityJoinnum = activityJoinnum;
	}

	public String getListen() {
		return listen;
	}

	public void setListen(String listen) {
		this.listen = listen;
	}
	/**
	 * datetime is separate from YMD_datetime and the YMDHIS value; setting one never fills the
	 * others, so code that reads one of them must check for null even when another is set.
	 */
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

	public String getRedis_userdynamicid() {
		return redis_userdynamicid;
	}

	public void setRedis_userdynamicid(String redis_userdynamicid) {
		this.redis_userdynamicid = redis_userdynamicid;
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

	/**
	 * Reads YMDHIS_datetime_new, not a field named YMDHIS_datetime; see the field declaration for
	 * how the two names affect binding.
	 */
	public String getYMDHIS_datetime() {
		return YMDHIS_datetime_new;
	}

	/**
	 * Writes the _new field, so a value set here comes back only from getYMDHIS_datetime.
	 */
	public void setYMDHIS_datetime(String yMDHIS_datetime) {
		this.YMDHIS_datetime_new = yMDHIS_datetime;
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

	public String getQfContent() {
		return qfContent;
	}

	public void setQfContent(String qfContent) {
		this.qfContent = qfContent;
	}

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

	
	/**
	 * activityCapacity pairs with activityJoinnum; both are text, so any capacity check has to
	 * parse the two and handle a null on either side.
	 */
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

	public String getVoiceContent() {
		return voiceContent;
	}

	public void setVoiceContent(String voiceContent) {
		this.voiceContent = voiceContent;
	}
	
	//寺院简介
	public String getIntro() {
		return intro;
	}
	/**
	 * Like every setter here, this stores the reference as given, so calling it with null clears
	 * the value.
	 */
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public String getHomeImg() {
		return homeImg;
	}
	public void setHomeImg(String homeImg) {
		this.homeImg = homeImg;
	}
	
	
	//大德说
	public String getRedis_dadeshuoid() {
		return redis_dadeshuoid;
	}
	public void setRedis_dadeshuoid(String redis_dadeshuoid) {
		this.redis_dadeshuoid = redis_dadeshuoid;
	}
	public String getQuestion_content() {
		return question_content;
	}
	public void setQuestion_content(String question_content) {
		this.question_content = question_content;
	}
	/**
	 * content is distinct from question_content and qfContent; each has its own setter, and
	 * filling one leaves the others unchanged.
	 */
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	
	//问者
	public String getAction_object() {
		return action_object;
	}
	public void setAction_object(String action_object) {
		this.action_object = action_object;
	}
	/**
	 * question_id is kept as text, so comparing ids needs equals; == on two Strings compares
	 * references, not characters.
	 */
	public String getQuestion_id() {
		return question_id;
	}
	public void setQuestion_id(String question_id) {
		this.question_id = question_id;
	}
}
