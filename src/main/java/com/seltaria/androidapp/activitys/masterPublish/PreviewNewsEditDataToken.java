/*
 * Captures ArrayList<EditData> as the generic type of its TypeToken superclass, so Gson can
 * deserialize JSON into a list of EditData.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import com.google.gson.reflect.TypeToken;
import com.seltaria.androidapp.bean.EditData;

import java.util.ArrayList;

class PreviewNewsEditDataToken extends TypeToken<ArrayList<EditData>> {
    final PreviewNewsActivity activity;

    PreviewNewsEditDataToken(PreviewNewsActivity previewNewsActivity) {
        this.activity = previewNewsActivity;
    }
}
