/*
 * Holds a list of payment records together with two totals, an int code and a msg, all as
 * serializable beans. The outer class carries the summary values and a List of nested ApiListBean
 * records, and each record describes one payment with its parties, temple, master, item and image
 * fields. Every accessor only reads or writes its field, so the totals are never computed from the
 * list and must be kept consistent by whoever fills the object.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

/**
 * With no declared serialVersionUID, the runtime derives the version id separately from the
 * structure of this class and of ApiListBean, so a field change in either breaks reading
 * previously serialized instances of that class.
 */
public class PersonalPaymentListInfo implements Serializable {

    /**
     * Boxed Double, so an unset total is null, and unboxing it, as in double d = getIncomeTotal(),
     * throws NullPointerException; a set value such as 12.5 unboxes normally.
     */
    private Double incomeTotal;
    private Double payTotal;//供养值
    private int code;
    private String msg;
    /**
     * Serializing this object also serializes the list, which succeeds only when the List
     * implementation stored here is Serializable, as ArrayList is.
     */
    private List<ApiListBean> api_list;


    public Double getPayTotal() {
        return payTotal;
    }

    public void setPayTotal(Double payTotal) {
        this.payTotal = payTotal;
    }

    public Double getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(Double incomeTotal) {
        this.incomeTotal = incomeTotal;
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

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Returns the stored list reference itself, so a caller that adds or removes records changes
     * this object's list; an unset list is null rather than empty.
     */
    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public void setApi_list(List<ApiListBean> api_list) {
        this.api_list = api_list;
    }

    /**
     * Static nested class, so a record holds no hidden reference to an outer
     * PersonalPaymentListInfo and can be serialized or created on its own.
     */
    public static class ApiListBean implements Serializable {
        private String Id;
        private String traderid;
        private String itemType;
        private String dateTime;
        /**
         * A per-record amount distinct from the outer payTotal: summing the records' values does
         * not update the outer field, and any null entry must be skipped before unboxing.
         */
        private Double payTotal;
        private String templeId;
        private String templeName;
        private String masterId;
        private String masterName;
        private String masterAvatar;
        private String voiceId;
        private String payway;
        private String activityTitle;//标题
        private String activityImg;


        //使用类型
        private String paymenttype;
        //打赏者id
        private String payuserid;
        //打赏者头像
        private String user_avatar;
        //被打赏id
        private String payeeId;
        //被打赏者名称
        private String payeeName;


        private String newsThumb;//新闻图片

        private String giftImg;//礼品图片
        /**
         * Kept separately from Id and traderid, and no accessor derives one identifier from
         * another.
         */
        private String payment_recordId;
        private String orderStatus;
        private String volunteerImg;

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getVolunteerImg() {
            return volunteerImg;
        }

        public void setVolunteerImg(String volunteerImg) {
            this.volunteerImg = volunteerImg;
        }

        public String getNewsThumb() {
            return newsThumb;
        }

        public void setNewsThumb(String newsThumb) {
            this.newsThumb = newsThumb;
        }

        public String getGiftImg() {
            return giftImg;
        }

        public void setGiftImg(String giftImg) {
            this.giftImg = giftImg;
        }

        public String getPaymenttype() {
            return paymenttype;
        }

        public void setPaymenttype(String paymenttype) {
            this.paymenttype = paymenttype;
        }

        public String getPayuserid() {
            return payuserid;
        }

        public void setPayuserid(String payuserid) {
            this.payuserid = payuserid;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public String getPayeeId() {
            return payeeId;
        }

        public void setPayeeId(String payeeId) {
            this.payeeId = payeeId;
        }

        public String getPayeeName() {
            return payeeName;
        }

        public void setPayeeName(String payeeName) {
            this.payeeName = payeeName;
        }

        public String getPayment_recordId() {
            return payment_recordId;
        }

        public void setPayment_recordId(String payment_recordId) {
            this.payment_recordId = payment_recordId;
        }

        public String getId() {
            return Id;
        }

        public void setId(String id) {
            Id = id;
        }

        public String getTraderid() {
            return traderid;
        }

        public void setTraderid(String traderid) {
            this.traderid = traderid;
        }

        public String getItemType() {
            return itemType;
        }

        public void setItemType(String itemType) {
            this.itemType = itemType;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        /**
         * Returns the boxed value, which may be null: for records holding 10.0 and null, a summing
         * loop must check for null or it throws NullPointerException at the second record.
         */
        public Double getPayTotal() {
            return payTotal;
        }

        public void setPayTotal(Double payTotal) {
            this.payTotal = payTotal;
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

        public String getMasterId() {
            return masterId;
        }

        public void setMasterId(String masterId) {
            this.masterId = masterId;
        }

        public String getMasterName() {
            return masterName;
        }

        public void setMasterName(String masterName) {
            this.masterName = masterName;
        }

        public String getMasterAvatar() {
            return masterAvatar;
        }

        public void setMasterAvatar(String masterAvatar) {
            this.masterAvatar = masterAvatar;
        }

        public String getVoiceId() {
            return voiceId;
        }

        public void setVoiceId(String voiceId) {
            this.voiceId = voiceId;
        }

        public String getPayway() {
            return payway;
        }

        public void setPayway(String payway) {
            this.payway = payway;
        }

        public String getActivityTitle() {
            return activityTitle;
        }

        public void setActivityTitle(String activityTitle) {
            this.activityTitle = activityTitle;
        }

        public String getActivityImg() {
            return activityImg;
        }

        /**
         * Like every setter here, it stores the given reference unchanged, including null or an
         * empty string.
         */
        public void setActivityImg(String activityImg) {
            this.activityImg = activityImg;
        }
    }
}
