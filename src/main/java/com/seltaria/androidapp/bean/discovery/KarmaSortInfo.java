/*
 * Holds a code and a list of gift entries, each with gift id and name, current and original price,
 * amount, views, image and its temple, all as Strings that stay null until set from outside.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class KarmaSortInfo implements Serializable {
    private List<ApiListBean> api_list;
    private int code;

    public List<ApiListBean> getApi_list() {
        return api_list;
    }

    public int getCode() {
        return code;
    }

    public static class ApiListBean implements Serializable {
        private String amount;
        private String giftId;
        private String giftName;
        private String giftOriginprice;
        /**
         * giftPrice and giftOriginprice are both text. They can be compared only after parsing,
         * and either may be null.
         */
        private String giftPrice;
        private String img;
        /**
         * Keeps the name radio as it stands. Since no serialVersionUID is declared, renaming it
         * changes the computed one.
         */
        private String radio;
        private String templeId;
        private String templeName;
        private String views;

        public String getAmount() {
            return amount;
        }

        public String getGiftId() {
            return giftId;
        }

        public String getGiftName() {
            return giftName;
        }

        public String getGiftOriginprice() {
            return giftOriginprice;
        }

        public String getGiftPrice() {
            return giftPrice;
        }

        public String getImg() {
            return img;
        }

        public String getRadio() {
            return radio;
        }

        public String getTempleId() {
            return templeId;
        }

        public String getTempleName() {
            return templeName;
        }

        public String getViews() {
            return views;
        }
    }
}
