/*
 * Holds a response made of an income figure, a numeric code, a message and a list of ApiListBean
 * payment rows. Getters and setters pass values through unchanged.
 */
package com.seltaria.androidapp.bean;

import java.util.List;

public class GroupRedPocketListInfo {
  /**
   * A boxed Double, so it is null until set, and unboxing it, as in income + 1, throws
   * NullPointerException.
   */
  private Double income;
  private int code;
  private String msg;
  private List<ApiListBean> api_list;

  public Double getIncome() {
    return income;
  }

  public void setIncome(Double income) {
    this.income = income;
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
   * Returns the stored list itself, not a copy. It is null, not empty, until setApi_list runs.
   */
  public List<ApiListBean> getApi_list() {
    return api_list;
  }

  public void setApi_list(List<ApiListBean> api_list) {
    this.api_list = api_list;
  }

  public static class ApiListBean {
    /**
     * Also boxed and nullable. The class never sums rows into income, so the two are not kept
     * consistent here.
     */
    private Double payTotal;
    private String paymenttime;
    private String payneeId;
    private String payeeName;
    private String payeeAvatar;

    public Double getPayTotal() {
      return payTotal;
    }

    public void setPayTotal(Double payTotal) {
      this.payTotal = payTotal;
    }

    public String getPaymenttime() {
      return paymenttime;
    }

    public void setPaymenttime(String paymenttime) {
      this.paymenttime = paymenttime;
    }

    public String getPayneeId() {
      return payneeId;
    }

    public void setPayneeId(String payneeId) {
      this.payneeId = payneeId;
    }

    public String getPayeeName() {
      return payeeName;
    }

    public void setPayeeName(String payeeName) {
      this.payeeName = payeeName;
    }

    public String getPayeeAvatar() {
      return payeeAvatar;
    }

    public void setPayeeAvatar(String payeeAvatar) {
      this.payeeAvatar = payeeAvatar;
    }
  }
}
