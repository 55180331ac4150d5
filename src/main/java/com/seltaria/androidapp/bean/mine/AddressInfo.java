/*
 * Holds an address-list result: an int status code and UserListBean entries with province, city,
 * county, street address, contact and mobile. isdefault is the one field with a setter, so the
 * default mark on an entry can change after it is filled.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class AddressInfo implements Serializable {
    private List<UserListBean> user_list;
    private int code;

    public List<UserListBean> getUser_list() {
        return user_list;
    }

    public int getCode() {
        return code;
    }

    public static class UserListBean implements Serializable {
        private String addressId;
        private String county;
        private String address;
        private String city;
        private String contact;
        private String mobile;
        private String province;
        /**
         * Kept as text. Changing it on one entry does not touch the others, so keeping a single
         * default across the list is up to the caller.
         */
        private String isdefault;

        public String getAddressId() {
            return addressId;
        }

        public String getCounty() {
            return county;
        }

        public String getAddress() {
            return address;
        }

        public String getCity() {
            return city;
        }

        public String getContact() {
            return contact;
        }

        public String getMobile() {
            return mobile;
        }

        public String getProvince() {
            return province;
        }

        public String getIsdefault() {
            return isdefault;
        }

        public void setIsdefault(String isdefault) {
            this.isdefault = isdefault;
        }
    }
}
