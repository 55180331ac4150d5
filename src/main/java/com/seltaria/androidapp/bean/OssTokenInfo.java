/*
 * Holds a response of a request id, an assumed-role record (AssumedRoleId and Arn) and a
 * credentials record (key id, key secret, security token and expiration). Each record is its own
 * static nested class. All values are plain strings set and read through accessors, and nothing
 * here checks expiry or refreshes credentials.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;

public class OssTokenInfo implements Serializable {

  /**
   * Fields start with capitals while accessors follow usual bean naming, so getRequestId yields
   * the property requestId. A mapper that binds by field name and one that binds by property name
   * therefore look for different keys.
   */
  private String RequestId;
  private AssumedRoleUserBean AssumedRoleUser;
  private CredentialsBean Credentials;

  public String getRequestId() {
    return RequestId;
  }

  public void setRequestId(String RequestId) {
    this.RequestId = RequestId;
  }

  public AssumedRoleUserBean getAssumedRoleUser() {
    return AssumedRoleUser;
  }

  public void setAssumedRoleUser(AssumedRoleUserBean AssumedRoleUser) {
    this.AssumedRoleUser = AssumedRoleUser;
  }

  public CredentialsBean getCredentials() {
    return Credentials;
  }

  public void setCredentials(CredentialsBean Credentials) {
    this.Credentials = Credentials;
  }

  public static class AssumedRoleUserBean {
    private String AssumedRoleId;
    private String Arn;

    public String getAssumedRoleId() {
      return AssumedRoleId;
    }

    public void setAssumedRoleId(String AssumedRoleId) {
      this.AssumedRoleId = AssumedRoleId;
    }

    public String getArn() {
      return Arn;
    }

    public void setArn(String Arn) {
      this.Arn = Arn;
    }
  }

  public static class CredentialsBean {
    private String AccessKeySecret;
    private String AccessKeyId;
    /**
     * Kept as the raw string, so the caller must parse it to decide whether the credentials have
     * expired.
     */
    private String Expiration;
    private String SecurityToken;

    public String getAccessKeySecret() {
      return AccessKeySecret;
    }

    public void setAccessKeySecret(String AccessKeySecret) {
      this.AccessKeySecret = AccessKeySecret;
    }

    public String getAccessKeyId() {
      return AccessKeyId;
    }

    public void setAccessKeyId(String AccessKeyId) {
      this.AccessKeyId = AccessKeyId;
    }

    public String getExpiration() {
      return Expiration;
    }

    public void setExpiration(String Expiration) {
      this.Expiration = Expiration;
    }

    public String getSecurityToken() {
      return SecurityToken;
    }

    public void setSecurityToken(String SecurityToken) {
      this.SecurityToken = SecurityToken;
    }
  }
}
