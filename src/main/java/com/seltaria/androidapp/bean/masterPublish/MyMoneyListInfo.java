/*
 * Holds a money-list result made of an int status code, two amounts kept as text, a list of
 * FinanceIngBean entries and one further entry of the same type. Only been_extract and can_extract
 * have setters. The other fields are only read through getters, so their values must be placed
 * from outside by reflection or Java deserialization, and nothing here checks or converts them.
 */
package com.seltaria.androidapp.bean.masterPublish;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding or
 * renaming a field changes it, and older serialized copies then fail to load.
 */
public class MyMoneyListInfo implements Serializable {
    /**
     * The getter returns this list itself, not a copy, so changes made through it change this
     * object; it stays null until filled.
     */
    private List<FinanceIngBean> finance_list;
    private String been_extract;
    private String can_extract;
    private int code;
    private FinanceIngBean finance_ing;

    public List<FinanceIngBean> getFinance_list() {
        return finance_list;
    }

    public String getBeen_extract() {
        return been_extract;
    }

    public void setBeen_extract(String been_extract) {
        this.been_extract = been_extract;
    }

    public String getCan_extract() {
        return can_extract;
    }

    public void setCan_extract(String can_extract) {
        this.can_extract = can_extract;
    }

    public int getCode() {
        return code;
    }

    public FinanceIngBean getFinance_ing() {
        return finance_ing;
    }

    /**
     * Nested entries must be Serializable too, because serializing the outer object also writes
     * the list and finance_ing.
     */
    public static class FinanceIngBean implements Serializable {
        private String status;
        private String receipt;
        private String financeID;
        private String remark;
        private String bankUserName;
        private String contact;
        private String datetime;
        private String money;
        private String YMD_paytime;

        public String getStatus() {
            return status;
        }

        public String getReceipt() {
            return receipt;
        }

        public String getFinanceID() {
            return financeID;
        }

        public String getRemark() {
            return remark;
        }

        public String getBankUserName() {
            return bankUserName;
        }

        public String getContact() {
            return contact;
        }

        public String getDatetime() {
            return datetime;
        }

        public String getMoney() {
            return money;
        }

        public String getYMD_paytime() {
            return YMD_paytime;
        }
    }
}
