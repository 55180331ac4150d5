/*
 * Carries six base-address strings together with a numeric code and a message, with one getter and
 * setter per field and no logic between them. Nothing here joins a prefix to a path or checks that
 * a prefix ends with a separator, so callers build full addresses themselves.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

public class DynamicUrlInfo implements Serializable {
  private String web_prefix;
  private String img_prefix;
  private String file_prefix;
  private String pay_prefix;
  private String share_prefix;
  private String h5_prefix;
  /**
   * An int, so it reads 0 until set, which looks the same as a real 0.
   */
  private int code;
  private String msg;

  public String getWeb_prefix() {
    return web_prefix;
  }

  public void setWeb_prefix(String web_prefix) {
    this.web_prefix = web_prefix;
  }

  public String getImg_prefix() {
    return img_prefix;
  }

  public void setImg_prefix(String img_prefix) {
    this.img_prefix = img_prefix;
  }

  public String getFile_prefix() {
    return file_prefix;
  }

  public void setFile_prefix(String file_prefix) {
    this.file_prefix = file_prefix;
  }

  public String getPay_prefix() {
    return pay_prefix;
  }

  public void setPay_prefix(String pay_prefix) {
    this.pay_prefix = pay_prefix;
  }

  public String getShare_prefix() {
    return share_prefix;
  }

  public void setShare_prefix(String share_prefix) {
    this.share_prefix = share_prefix;
  }

  public String getH5_prefix() {
    return h5_prefix;
  }

  public void setH5_prefix(String h5_prefix) {
    this.h5_prefix = h5_prefix;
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
}
