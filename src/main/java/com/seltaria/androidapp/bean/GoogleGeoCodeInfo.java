/*
 * Mirrors the Google Geocoding reply: a status string and a list of results. Each result has a
 * formatted address and its address components.
 */
package com.seltaria.androidapp.bean;

import java.io.Serializable;
import java.util.List;

public class GoogleGeoCodeInfo implements Serializable {
    /**
     * The status comes straight from the service, such as "OK" or "ZERO_RESULTS", and is kept as a
     * string.
     */
    private String status;
    private List<GoogleGeoCodeInfo.ResultsBean> results;

    public String getStatus() {
        return status;
    }

    public List<GoogleGeoCodeInfo.ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean implements Serializable {
        private List<GoogleGeoCodeInfo.ResultsBean.AddressComponentsBean> address_components;
        private String formatted_address;

        public List<GoogleGeoCodeInfo.ResultsBean.AddressComponentsBean> getAddress_components() {
            return address_components;
        }

        public String getFormatted_address() {
            return formatted_address;
        }

        /**
         * One part of an address, such as a city or country, with its full name.
         */
        public static class AddressComponentsBean implements Serializable {
            private String long_name;
            /**
             * The categories the service gives to this component, such as locality or country.
             */
            private List<String> types;

            public String getLong_name() {
                return long_name;
            }

            public List<String> getTypes() {
                return types;
            }
        }
    }
}
