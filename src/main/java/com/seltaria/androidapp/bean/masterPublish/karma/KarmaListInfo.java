/*
 * Holds one list response: a numeric code, a message, two totals kept as text, and a list of
 * ApiListBean entries. Each entry describes one gift item with its prices, stock count, image,
 * view count, input times and the temple it belongs to. Both classes only hold state. Every getter
 * returns the stored field unchanged, and every setter overwrites it with no checks or conversion,
 * so null and empty values pass straight through.
 */
package com.seltaria.androidapp.bean.masterPublish.karma;

import java.io.Serializable;
import java.util.List;

public class KarmaListInfo implements Serializable {

    /**
     * pay_num and count are strings, not numbers. A caller must parse them before doing arithmetic
     * or comparisons, and an unset value reads as null rather than 0.
     */
    private String pay_num;
    private String count;
    /**
     * code is a primitive int, so an object that was never filled reads 0 here, while msg reads
     * null.
     */
    private int code;
    private String msg;
    private List<ApiListBean> api_list;

    public String getPay_num() {
        return pay_num;
    }

    public void setPay_num(String pay_num) {
        this.pay_num = pay_num;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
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
     * Returns the stored list reference itself, not a copy, so a caller that changes the list
     * changes this object. The result is null until setApi_list is called.
     */
    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public void setApi_list(List<ApiListBean> api_list) {
        this.api_list = api_list;
    }

    /**
     * Static nested class, so entries can be created without an enclosing KarmaListInfo instance.
     */
    public static class ApiListBean {

        private String giftId;
        private String giftName;
        private String giftIntro;
        /**
         * giftPrice, giftOriginprice and amount are plain strings. No formatting or numeric check
         * happens here, so a value such as "12.50" is stored and returned exactly as given.
         */
        private String giftPrice;
        private String giftOriginprice;
        private String amount;
        private String giftIncludepostage;
        private String giftOnly;
        /**
         * Img and Views begin with capital letters, unlike the other fields. Their accessors are
         * getImg/setImg and getViews/setViews, so renaming either field without its accessors
         * would split them apart.
         */
        private String Img;
        private String giftnum;
        private String Views;
        private String source;
        /**
         * inputTime and inputTime_new are two independent fields, each with its own accessors.
         * Setting one leaves the other unchanged.
         */
        private String inputTime;
        private String inputTime_new;
        private String templeId;
        private String templeName;
        public String getInputTime_new() {
            return inputTime_new;
        }

        public void setInputTime_new(String inputTime_new) {
            this.inputTime_new = inputTime_new;
        }

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftIntro() {
            return giftIntro;
        }

        public void setGiftIntro(String giftIntro) {
            this.giftIntro = giftIntro;
        }

        public String getGiftPrice() {
            return giftPrice;
        }

        public void setGiftPrice(String giftPrice) {
            this.giftPrice = giftPrice;
        }

        public String getGiftOriginprice() {
            return giftOriginprice;
        }

        public void setGiftOriginprice(String giftOriginprice) {
            this.giftOriginprice = giftOriginprice;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getGiftIncludepostage() {
            return giftIncludepostage;
        }

        public void setGiftIncludepostage(String giftIncludepostage) {
            this.giftIncludepostage = giftIncludepostage;
        }

        public String getGiftOnly() {
            return giftOnly;
        }

        public void setGiftOnly(String giftOnly) {
            this.giftOnly = giftOnly;
        }

        public String getViews() {
            return Views;
        }

        /**
         * Assigns without this because the parameter views differs in case from the field Views,
         * so the two names do not clash.
         */
        public void setViews(String views) {
            Views = views;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getInputTime() {
            return inputTime;
        }

        public void setInputTime(String inputTime) {
            this.inputTime = inputTime;
        }

        public String getImg() {
            return Img;
        }

        public void setImg(String Img) {
            this.Img = Img;
        }

        public String getGiftnum() {
            return giftnum;
        }

        public void setGiftnum(String giftnum) {
            this.giftnum = giftnum;
        }

        public String getTempleName() {
            return templeName;
        }

        public void setTempleName(String templeName) {
            this.templeName = templeName;
        }

        public String getTempleId() {
            return templeId;
        }

        public void setTempleId(String templeId) {
            this.templeId = templeId;
        }
    }
}
