/*
 * Holds a gift detail result: a status code, the gift name, content, id, prices, amount and flags
 * as text, plus a list of SliderBean images. All fields are read only.
 */
package com.seltaria.androidapp.bean.masterPublish.karma;

import java.io.Serializable;
import java.util.List;

public class MasterKarmaDetailInfo implements Serializable {
    private String giftIncludepostage;
    private String giftOnly;
    private String amount;
    private int code;
    private String giftContent;
    private String giftId;
    private String giftName;
    /**
     * Both prices are Strings, so comparing giftOriginprice with giftPrice needs a parse; as text,
     * "9" sorts after "10".
     */
    private String giftOriginprice;
    private String giftPrice;
    private List<MasterKarmaDetailInfo.SliderBean> slider;

    public String getGiftIncludepostage() {
        return giftIncludepostage;
    }

    public String getGiftOnly() {
        return giftOnly;
    }

    public String getAmount() {
        return amount;
    }

    public int getCode() {
        return code;
    }

    public String getGiftContent() {
        return giftContent;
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

    public List<MasterKarmaDetailInfo.SliderBean> getSlider() {
        return slider;
    }

    public static class SliderBean implements Serializable {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
