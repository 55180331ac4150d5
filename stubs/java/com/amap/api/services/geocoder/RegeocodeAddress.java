// Stand-in for the Amap search SDK (com.amap.api.services), which needs Amap servers:
// the address found for a point.
package com.amap.api.services.geocoder;

/**
 * Holds only the six address parts its package-private constructor sets, a much smaller set than
 * the Amap class returns.
 */
public class RegeocodeAddress {
    private final String formatAddress, province, city, district, building;
    private final StreetNumber streetNumber;

    RegeocodeAddress(String formatAddress, String province, String city, String district, String building,
                     StreetNumber streetNumber) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.district = district;
        this.building = building;
        this.streetNumber = streetNumber;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getBuilding() {
        return building;
    }

    public StreetNumber getStreetNumber() {
        return streetNumber;
    }
}
