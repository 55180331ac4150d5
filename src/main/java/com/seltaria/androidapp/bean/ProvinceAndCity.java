/*
 * Holds a two-level list: the outer object wraps a list of CitylistEntity, and each of those pairs
 * p with a list of CEntity holding n.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;
import java.util.List;

public class ProvinceAndCity implements Serializable {

    /**
     * Null until setCitylist is called; the setter keeps the caller's list reference, so later
     * changes to that list show through getCitylist.
     */
    private List<CitylistEntity> citylist;

    public void setCitylist(List<CitylistEntity> citylist) {
        this.citylist = citylist;
    }

    public List<CitylistEntity> getCitylist() {
        return citylist;
    }

    public static class CitylistEntity {
        // p: province name, c: its cities
        private String p;
        private List<CEntity> c;

        public void setP(String p) {
            this.p = p;
        }

        public void setC(List<CEntity> c) {
            this.c = c;
        }

        public String getP() {
            return p;
        }

        public List<CEntity> getC() {
            return c;
        }

        public static class CEntity {
            // n: city name
            private String n;

            public void setN(String n) {
                this.n = n;
            }

            public String getN() {
                return n;
            }
        }
    }
}
