/*
 * Serializable holder of a verification id and its result, both kept as text, with only getters
 * and setters and no further logic.
 */
package com.seltaria.androidapp.rongyun.bean;

import java.io.Serializable;

public class MasterVerify implements Serializable {

    private String verifyid;
    private String result;

    public String getVerifyid() {
        return verifyid;
    }

    public void setVerifyid(String verifyid) {
        this.verifyid = verifyid;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
