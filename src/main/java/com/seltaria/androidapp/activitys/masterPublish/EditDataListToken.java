/*
 * Captures ArrayList<EditData> as the generic type of its TypeToken superclass, so Gson can
 * rebuild a list of EditData from JSON.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.reflect.TypeToken;
import com.seltaria.androidapp.bean.EditData;

import java.util.ArrayList;

class EditDataListToken extends TypeToken<ArrayList<EditData>> {
    final MyNewsDraftActivity activity;

    EditDataListToken(MyNewsDraftActivity myNewsDraftActivity) {
        this.activity = myNewsDraftActivity;
    }
}
