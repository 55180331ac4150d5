/*
 * Holds a user's profile and account fields together with an int code and a msg string in the same
 * object, so a caller can compare code against the ResultCodeMsg constants and read the profile
 * from that instance. Apart from registtime (an Object) and code (an int), every field is a
 * String, and no accessor converts, validates or supplies a default. Unset String fields read back
 * as null and an unset code reads back as 0.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or removing a field changes the derived one and makes
 * previously serialized instances fail to load with InvalidClassException.
 */
public class UpdatePersonalInfo implements Serializable{

	/**
	 * 用户账号
	 */
	private String userName;
	
	/**
	 * 真实姓名
	 */
	private String realname;
	
	/**
	 * 支付密码
	 */
	private String paypassword;
	
	/**
	 * 手机号
	 */
	private String phone;
	
	/**
	 * 头像
	 */
	private String avatar;
	
	/**
	 * 用户标识
	 */
	private String type;
	
	/**
	 * 寺院ID
	 */
	private String templeId;
	
	/**
	 * Typed as Object, so it can hold whatever value it is given; callers must check the runtime
	 * type with instanceof before casting, or risk a ClassCastException.
	 */
	private Object registtime;
	
	private String source;
	
	private String templeName;
	
	private String pointstatus;
	
	private String pointsum;
	
	
	private String openid;
	
	private String unionid;
	
	private String wit_num;
	
	//个人认证状态
	private String verify_status;
	
	/**
	 * level is text, so ordering two levels means parsing them first: compared as Strings, "10"
	 * sorts before "9".
	 */
	private String level;
	
	/**
	 * The balance is a String; parse it, for example with new BigDecimal, before any arithmetic,
	 * and handle null and non-numeric text, both of which make the parse throw.
	 */
	private String total_balance;

	/**
	 * An int, not a String, so it can never be null; an instance whose code was never set reports
	 * 0, which equals none of the ResultCodeMsg constants.
	 */
	private int code;
	
	private String msg;
	
	private String access_token;
	
	private String verify_bank_status;
	
	private String verify_status_t;
	
	private String masterId;
	
	
	/**
	 * The three bind_status fields are independent Strings; setting one leaves the other two
	 * unchanged, and the class sets no default for any of them.
	 */
	private String bind_status_facebook;
	private String bind_status_twitter;
	private String bind_status_line;
	/**
	 * user_num, answer_num, voice_num and news_num are counts held as text; a missing count reads
	 * back as null rather than "0".
	 */
	private String user_num;
	private String answer_num;
	private String voice_num;
	private String news_num;
	
	
	
	
	
	
	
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

	public String getMasterId() {
		return masterId;
	}

	public void setMasterId(String masterId) {
		this.masterId = masterId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getPaypassword() {
		return paypassword;
	}

	public void setPaypassword(String paypassword) {
		this.paypassword = paypassword;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTempleId() {
		return templeId;
	}

	public void setTempleId(String templeId) {
		this.templeId = templeId;
	}

	/**
	 * Returns the stored Object unchanged; see the field for the type check this needs.
	 */
	public Object getRegisttime() {
		return registtime;
	}

	public void setRegisttime(Object registtime) {
		this.registtime = registtime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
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

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getTotal_balance() {
		return total_balance;
	}

	public void setTotal_balance(String total_balance) {
		this.total_balance = total_balance;
	}

	public String getAccess_token() {
		return access_token;
	}

	public void setAccess_token(String access_token) {
		this.access_token = access_token;
	}

	/**
	 * Returns 0 until setCode is called; see the field declaration for why that default can be
	 * told apart from every named code.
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
	 * Stores the message as given; it is not tied to code, so setting one never updates the other.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
	
}
