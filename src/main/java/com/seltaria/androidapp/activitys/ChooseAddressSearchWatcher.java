/*
 * Filters the province list in place. provinces holds the full list, and cities is rebuilt from it
 * on every edit; cities is what provinceAdapter shows and what province clicks index into.
 */
package com.seltaria.androidapp.activitys;

import android.text.Editable;
import android.text.TextWatcher;

import com.seltaria.androidapp.bean.mine.ProvinceCityCountyInfo;

/**
 * 省份搜索：按输入过滤省份列表（省名或其下城市名包含关键字）
 */
class ChooseAddressSearchWatcher implements TextWatcher {
    final ChooseAddressActivity activity;

    ChooseAddressSearchWatcher(ChooseAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // provinces keeps the full list the first time a filter is applied
        if (activity.provinces.isEmpty()) {
            activity.provinces.addAll(activity.cities);
        }
        // The key is trimmed, so input made only of spaces counts as empty and restores the whole
        // list.
        String key = s.toString().trim();
        activity.cities.clear();
        for (ProvinceCityCountyInfo.CitylistBean province : activity.provinces) {
            // For example, key 江 keeps a province whose own name contains it, or one with any city
            // whose name contains it. Matching is a plain substring test.
            if (key.isEmpty() || (province.getP() != null && province.getP().contains(key)) || hasCity(province, key)) {
                activity.cities.add(province);
            }
        }
        activity.provinceAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true at the first city whose name contains key; a province with a null city list
     * never matches here.
     */
    private boolean hasCity(ProvinceCityCountyInfo.CitylistBean province, String key) {
        if (province.getC() != null) {
            for (ProvinceCityCountyInfo.CitylistBean.CBean city : province.getC()) {
                if (city.getN() != null && city.getN().contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }
}
