/*
 * Address picker that shows the current located address and publishes the chosen province, city
 * and county as an "addressChange" broadcast instead of an activity result. The three ListViews
 * are filled from the bundled city JSON. Here provinces backs provinceAdapter, cities backs
 * cityAdapter and counties backs countyAdapter. Click listeners are attached only when parsing
 * returns data. The page finishes in onPause, so leaving it for any reason closes it.
 */
package com.seltaria.androidapp.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.AreaAdapter;
import com.seltaria.androidapp.adapter.CityAdapter;
import com.seltaria.androidapp.adapter.AddressProvinceAdapter;
import com.seltaria.androidapp.bean.mine.ProvinceCityCountyInfo;
import com.seltaria.androidapp.util.CityDataLoader;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.LocationHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 选择地址
 */
public class ChooseLocateAddressActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout backLayout;
    ListView provinceList, cityList, countyList;
    List<ProvinceCityCountyInfo.CitylistBean> provinces;
    List<ProvinceCityCountyInfo.CitylistBean.CBean> cities;
    List<ProvinceCityCountyInfo.CitylistBean.CBean.ABean> counties;
    AddressProvinceAdapter provinceAdapter;
    CityAdapter cityAdapter;
    AreaAdapter countyAdapter;
    private String cityJson;
    private Context context;
    private TextView currentAddressText;

    String chosenProvince = "";      //选择的省份
    String chosenCity = "";          //选择的城市
    String chosenCounty = "";        //选择的地区
    private final int requestCode = 11;      //请求码

    @Override
    protected void initPage(Bundle savedInstanceState) {

        setContentLayout(R.layout.activity_choose_locate_address);

        context = this;
        initLists();
        loadCityData();
    }

    private void initLists() {

        currentAddressText = (TextView) findViewById(R.id.tv_current_locate_address);
        // Reads the address field from the LocationHelper singleton once, at creation; it is not
        // refreshed while the page is open.
        currentAddressText.setText(LocationHelper.getInstance().getLocationInfo().address);
        cityJson = CityDataLoader.readCityData(context, CityDataLoader.TYPE_LAND);

        backLayout = (RelativeLayout) findViewById(R.id.back_rl);
        backLayout.setOnClickListener(this);

        provinceList = (ListView) findViewById(R.id.province_lv);
        cityList = (ListView) findViewById(R.id.city_lv);
        countyList = (ListView) findViewById(R.id.county_lv);
        provinceList.setDividerHeight(1);
        cityList.setDividerHeight(1);
        countyList.setDividerHeight(1);
        provinces = new ArrayList<>();
        cities = new ArrayList<>();
        counties = new ArrayList<>();
        provinceAdapter = new AddressProvinceAdapter(provinces, context);
        cityAdapter = new CityAdapter(cities, context);
        countyAdapter = new AreaAdapter(counties, context);
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        countyList.setAdapter(countyAdapter);

    }

    private void loadCityData() {

        // A null parse result leaves all lists empty and no click listeners attached.
        ProvinceCityCountyInfo data = new Gson().fromJson(cityJson, ProvinceCityCountyInfo.class);

        if (data != null) {
            provinces.addAll(data.getCitylist());
            provinceAdapter.notifyDataSetChanged();

            provinceList.setOnItemClickListener(new ChooseLocateProvinceClickListener(this));
            cityList.setOnItemClickListener(new ChooseLocateCityClickListener(this));
            countyList.setOnItemClickListener(new ChooseLocateCountyClickListener(this));
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back_rl:
                // Back only closes the page; unlike broadcastChosenAddress, no broadcast is sent.
                finish();
                break;
        }
    }

    /**
     * Any receiver registered for the "addressChange" action gets the three values, each "" if it
     * was never chosen. The page finishes right after sending.
     */
    final void broadcastChosenAddress() {

        Intent intent = new Intent();
        intent.putExtra("choose_province", chosenProvince);  //选择的省
        intent.putExtra("choose_city", chosenCity);        //选择的城市
        intent.putExtra("choose_county", chosenCounty);   //选择的地区
        intent.setAction("addressChange");
        sendBroadcast(intent);
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
        // Finishing in onPause closes the picker whenever it leaves the foreground, for example
        // when another app is opened.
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
    protected void onDestroy() {
        super.onDestroy();

        // Cancels requests started with this activity as context.
        HttpHelper.cancelRequests(this, true);
    }
}
