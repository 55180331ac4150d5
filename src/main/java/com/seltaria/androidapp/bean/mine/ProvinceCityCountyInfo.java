/*
 * Models a three-level nested list. citylist holds CitylistBean entries, each with string p and
 * list c of CBean; each CBean has string n and list a of ABean, which hold only string s. Walking
 * it means nested loops over getCitylist, getC and getA, and any level may be null if not filled.
 * There is no code field.
 */
package com.seltaria.androidapp.bean.mine;

import java.io.Serializable;
import java.util.List;

public class ProvinceCityCountyInfo implements Serializable {
    private List<CitylistBean> citylist;

    public List<CitylistBean> getCitylist() {
        return citylist;
    }

    public static class CitylistBean implements Serializable {
        private String p;
        private List<CBean> c;

        public String getP() {
            return p;
        }

        public List<CBean> getC() {
            return c;
        }

        public static class CBean implements Serializable {
            private String n;
            private List<ABean> a;

            public String getN() {
                return n;
            }

            public List<ABean> getA() {
                return a;
            }

            public static class ABean implements Serializable {
                private String s;

                public String getS() {
                    return s;
                }
            }
        }
    }
}
