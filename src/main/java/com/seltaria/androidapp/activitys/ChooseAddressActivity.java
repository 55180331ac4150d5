/*
 * Three-level address picker. Province, city and county ListViews are filled from bundled city
 * JSON, read through CityDataLoader and parsed with Gson. The province list carries a search
 * header whose text watcher holds this activity. Item click listeners, attached only when parsing
 * returns data, set chosenProvince, chosenCity and chosenCounty and move down a level;
 * returnChosenAddress sends the three values back with RESULT_OK. The back row steps up one
 * visible level, and from the top level it returns empty strings, also with RESULT_OK.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.AreaAdapter;
import com.seltaria.androidapp.adapter.CityAdapter;
import com.seltaria.androidapp.adapter.AddressProvinceAdapter;
import com.seltaria.androidapp.bean.mine.ProvinceCityCountyInfo;
import com.seltaria.androidapp.util.CityDataLoader;
import com.seltaria.androidapp.util.HttpHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 选择地址
 */
public class ChooseAddressActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    ListView provinceList, cityList, countyList;
    List<ProvinceCityCountyInfo.CitylistBean> provinces;
    List<ProvinceCityCountyInfo.CitylistBean> cities;
    List<ProvinceCityCountyInfo.CitylistBean.CBean> counties;
    List<ProvinceCityCountyInfo.CitylistBean.CBean.ABean> towns;
    AddressProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    AreaAdapter countyAdapter;
    private String cityJson;
    private Context context;

    String chosenProvince = "";      //选择的省份
    String chosenCity = "";          //选择的城市
    String chosenCounty = "";        //选择的地区
    private String addressHint = "";

    @Override
    protected void initPage(Bundle savedInstanceState) {
        setContentLayout(R.layout.activity_choose_address);

        context = this;
        initLists();
        loadCityData();
    }

    private void initLists() {
        // The header is inflated without a parent and added before setAdapter, which older
        // platform versions require. Click positions in provinceList count this header as position
        // 0.
        View headerView = LayoutInflater.from(this).inflate(R.layout.city_head, null);
        final EditText searchEdit = (EditText) headerView.findViewById(R.id.item_parent);
        // Read here so that loadCityData can parse it after the lists exist.
        cityJson = CityDataLoader.readCityData(context, CityDataLoader.TYPE_LAND);
        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        backLayout.setOnClickListener(this);

        provinceList = (ListView) findViewById(R.id.province_lv);
        provinceList.addHeaderView(headerView);
        cityList = (ListView) findViewById(R.id.city_lv);
        countyList = (ListView) findViewById(R.id.county_lv);
        provinceList.setDividerHeight(1);
        cityList.setDividerHeight(1);
        countyList.setDividerHeight(1);
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        counties = new ArrayList<>();
        towns = new ArrayList<>();
        // The level mapping is: cities holds the top-level CitylistBean entries and backs
        // provinceAdapter, counties backs cityAdapter, and towns backs countyAdapter.
        provinceAdapter = new AddressProvinceAdapter(cities, context);
        cityAdapter = new CityAdapter(counties, context);
        countyAdapter = new AreaAdapter(towns, context);
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        countyList.setAdapter(countyAdapter);

        // 添加搜索文本框的文字改变监听
        searchEdit.addTextChangedListener(new ChooseAddressSearchWatcher(this));

    }

    private void loadCityData() {
        // Gson returns null for null or empty input. In that case no click listeners are attached
        // and every list stays empty.
        ProvinceCityCountyInfo data = new Gson().fromJson(cityJson, ProvinceCityCountyInfo.class);
        if (data != null) {
            // Fills the list that provinceAdapter holds, then notifies the adapter to redraw.
            cities.addAll(data.getCitylist());
            provinceAdapter.notifyDataSetChanged();
            provinceList.setOnItemClickListener(new ChooseAddressProvinceClickListener(this));
            cityList.setOnItemClickListener(new ChooseAddressCityClickListener(this));
            countyList.setOnItemClickListener(new ChooseAddressCountyClickListener(this));
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_rl:
                // Back steps up one visible level: from the county list to the city list, from the
                // city list to the province list, otherwise it leaves the screen.
                if (countyList.isShown()) {
                    countyList.setVisibility(View.GONE);
                    // Only visibility changes here; the chosen fields keep their values.
                    cityList.setVisibility(View.VISIBLE);
                } else if (cityList.isShown()) {
                    cityList.setVisibility(View.GONE);
                    provinceList.setVisibility(View.VISIBLE);
                } else {
                    // Leaving from the top level still reports RESULT_OK, with all three extras
                    // set to "".
                    Intent intent = new Intent();
                    intent.putExtra("choose_province", "");  //选择的省
                    intent.putExtra("choose_city", "");        //选择的城市
                    intent.putExtra("choose_county", "");   //选择的地区
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Sends whatever the three chosen fields hold when called, each "" if never set, under the
     * same keys as the empty result.
     */
    final void returnChosenAddress() {
        Intent intent = new Intent();
        intent.putExtra("choose_province", chosenProvince);  //选择的省
        intent.putExtra("choose_city", chosenCity);        //选择的城市
        intent.putExtra("choose_county", chosenCounty);   //选择的地区
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests started with this activity as context.
        HttpHelper.cancelRequests(this, true);
}

}
