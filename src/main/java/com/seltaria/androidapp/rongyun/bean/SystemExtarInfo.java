/*
 * Flat record of optional ids (activity, order, news, payment, question, voice) plus an image and
 * a type, all Strings with getters only.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;

public class SystemExtarInfo implements Serializable {
    private String activityid;
    private String orderid;
    private String img;
    private String newsid;
    private String paymentid;
    private String questionid;
    /**
     * Nothing here links type to which id is set; callers read the id that fits and get null for
     * the rest.
     */
    private String type;
    private String voiceid;

    public String getActivityid() {
        return activityid;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getImg() {
        return img;
    }

    public String getNewsid() {
        return newsid;
    }

    public String getPaymentid() {
        return paymentid;
    }

    public String getQuestionid() {
        return questionid;
    }

    public String getType() {
        return type;
    }

    public String getVoiceid() {
        return voiceid;
    }
}
