/*
 * Captures the generic type ArrayList<SignVolunteerInfo> so Gson can turn a JSON array into that
 * list.
 */
package com.seltaria.androidapp.activitys;

import com.google.gson.reflect.TypeToken;
import com.seltaria.androidapp.bean.discovery.SignVolunteerInfo;

import java.util.ArrayList;

class VolunteerListTypeToken extends TypeToken<ArrayList<SignVolunteerInfo>> {

    VolunteerListTypeToken(VolunteerInfoCallback volunteerInfoCallback) {
    }
}
