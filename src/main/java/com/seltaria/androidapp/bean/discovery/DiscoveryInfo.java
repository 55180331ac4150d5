/*
 * Holds the discovery page response as one object under api_list, not a list, so that key must
 * hold an object. The object groups six section lists, gift, activity, dadeshuo, news, temple and
 * voice, all of type DiscoveryInfoBean. Alongside them are per-section title and subtitle strings,
 * six posint strings, advertisements and slider entries. A section entry carries the union of all
 * sections' fields, so any field a given section does not send stays null.
 */
package com.seltaria.androidapp.bean.discovery;

import java.io.Serializable;
import java.util.List;

public class DiscoveryInfo implements Serializable {
    private int code;
    /**
     * Null when the response has no api_list, so every getter chain starting here needs a null
     * check.
     */
    private ApiListBean api_list;

    public int getCode() {
        return code;
    }

    public ApiListBean getApi_list() {
        return api_list;
    }

    public static class ApiListBean implements Serializable {
        /**
         * Each section list is returned as stored and is null when its key is absent; an empty
         * JSON array gives an empty list.
         */
        private List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> gift;
        private List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> activity;
        private List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> dadeshuo;
        private List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> news;
        private List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> temple;
        private List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> voice;
        /**
         * One object with six numbered strings, not a list, so a seventh slot would need a new
         * field and getter.
         */
        private DiscoveryInfo.ApiListBean.PosintBean posint;
        /**
         * Title and subtitle objects have the same six keys as the section lists, one string each.
         */
        private DiscoveryInfo.ApiListBean.SubtitleBean subtitle;
        private DiscoveryInfo.ApiListBean.TitleBean title;
        private List<DiscoveryInfo.ApiListBean.AdvertisementBean> advertisement;
        private List<DiscoveryInfo.ApiListBean.SliderBean> slider;

        public List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> getGift() {
            return gift;
        }

        public List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> getActivity() {
            return activity;
        }

        public List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> getDadeshuo() {
            return dadeshuo;
        }

        public List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> getNews() {
            return news;
        }

        public List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> getTemple() {
            return temple;
        }

        public List<DiscoveryInfo.ApiListBean.DiscoveryInfoBean> getVoice() {
            return voice;
        }

        public DiscoveryInfo.ApiListBean.PosintBean getPosint() {
            return posint;
        }

        public DiscoveryInfo.ApiListBean.SubtitleBean getSubtitle() {
            return subtitle;
        }

        /**
         * The only setter in this file; it replaces the whole subtitle object, and passing null
         * makes getSubtitle return null.
         */
        public void setSubtitle(DiscoveryInfo.ApiListBean.SubtitleBean subtitle) {
            this.subtitle = subtitle;
        }

        public DiscoveryInfo.ApiListBean.TitleBean getTitle() {
            return title;
        }

        public List<DiscoveryInfo.ApiListBean.AdvertisementBean> getAdvertisement() {
            return advertisement;
        }

        public List<DiscoveryInfo.ApiListBean.SliderBean> getSlider() {
            return slider;
        }

        /**
         * Shared by all six sections; an entry whose JSON has only id, title and url leaves the
         * other seventeen fields null.
         */
        public static class DiscoveryInfoBean implements Serializable {
            private String id;
            private String img;
            private String views;
            private String templeName;
            /**
             * cost, views, count and listen are kept as strings; parse them and handle null before
             * doing arithmetic.
             */
            private String cost;
            /**
             * dateTime, startTime and endTime are unparsed text, so compare them as dates only
             * after parsing.
             */
            private String dateTime;
            private String title;
            private String content;
            private String count;
            private String endTime;
            private String location;
            private String masterAvatar;
            private String masterId;
            private String masterName;
            private String name;
            private String province;
            private String startTime;
            /**
             * Returned as received; nothing here checks that it is well formed.
             */
            private String url;
            private String listen;
            /**
             * thumb and img are separate image strings, and either may be null on its own.
             */
            private String thumb;

            public String getId() {
                return id;
            }

            public String getImg() {
                return img;
            }

            public String getViews() {
                return views;
            }

            public String getTempleName() {
                return templeName;
            }

            public String getCost() {
                return cost;
            }

            public String getDateTime() {
                return dateTime;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCount() {
                return count;
            }

            public String getEndTime() {
                return endTime;
            }

            public String getLocation() {
                return location;
            }

            public String getMasterAvatar() {
                return masterAvatar;
            }

            public String getMasterId() {
                return masterId;
            }

            public String getMasterName() {
                return masterName;
            }

            public String getName() {
                return name;
            }

            public String getProvince() {
                return province;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getUrl() {
                return url;
            }

            public String getListen() {
                return listen;
            }

            public String getThumb() {
                return thumb;
            }
        }

        /**
         * An advertisement entry: a title, a type string and a url, all returned as received.
         */
        public static class AdvertisementBean implements Serializable {
            private String title;
            private String type;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }

            public String getUrl() {
                return url;
            }
        }

        /**
         * Six fixed slots, posint1 to posint6; a missing slot reads null.
         */
        public static class PosintBean implements Serializable {
            private String posint1;
            private String posint2;
            private String posint3;
            private String posint4;
            private String posint5;
            private String posint6;

            public String getPosint1() {
                return posint1;
            }

            public String getPosint2() {
                return posint2;
            }

            public String getPosint3() {
                return posint3;
            }

            public String getPosint4() {
                return posint4;
            }

            public String getPosint5() {
                return posint5;
            }

            public String getPosint6() {
                return posint6;
            }
        }

        /**
         * A url plus an img string; it is a distinct type from DadeshuoPageInfo.SliderBean, which
         * holds id, img and templeId instead.
         */
        public static class SliderBean implements Serializable {
            private String url;
            private String img;

            public String getUrl() {
                return url;
            }

            public String getImg() {
                return img;
            }
        }

        /**
         * One string per section key, field for field like TitleBean but a separate type, so a
         * TitleBean cannot be passed where a SubtitleBean is expected.
         */
        public static class SubtitleBean implements Serializable {
            private String activity;
            private String dadeshuo;
            private String gift;
            private String news;
            private String temple;
            private String voice;

            public String getActivity() {
                return activity;
            }

            public String getDadeshuo() {
                return dadeshuo;
            }

            public String getGift() {
                return gift;
            }

            public String getNews() {
                return news;
            }

            public String getTemple() {
                return temple;
            }

            public String getVoice() {
                return voice;
            }
        }

        /**
         * Same six keys as SubtitleBean; each object is filled independently from its own JSON
         * object.
         */
        public static class TitleBean implements Serializable {
            private String activity;
            private String dadeshuo;
            private String gift;
            private String news;
            private String temple;
            private String voice;

            public String getActivity() {
                return activity;
            }

            public String getDadeshuo() {
                return dadeshuo;
            }

            public String getGift() {
                return gift;
            }

            public String getNews() {
                return news;
            }

            public String getTemple() {
                return temple;
            }

            public String getVoice() {
                return voice;
            }
        }
    }
}
