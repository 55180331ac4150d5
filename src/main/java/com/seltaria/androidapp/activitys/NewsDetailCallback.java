/*
 * Applies the news-detail reply to the detail activity. With code 1 and a news item, it copies the
 * temple id and type and decides whether the go-to-temple and donation buttons show. It then
 * stores the title, description, thumbnail, temple name and favourite status, reloads the news and
 * enables sharing. If the reply or its item is missing, it warns that the news does not exist and
 * posts message 3 after 1200 ms; NewsDetailMessageCallback answers that message by finishing the
 * activity.
 */
package com.seltaria.androidapp.activitys;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.temple.NotifictionNewsInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

/**
 * 新闻详情回调
 */
class NewsDetailCallback extends ResponseCallback2{

    NewsDetailCallback(TempleNewsDetailActivity activity) {
        this.activity = activity;
    }
    final TempleNewsDetailActivity activity;
    @Override
    public void onSuccess(int statusCode, String url, String response) {
        Gson gson = new Gson();
        NotifictionNewsInfo newsInfo = gson.fromJson(response, NotifictionNewsInfo.class);
        if (newsInfo != null) {
            if (newsInfo.getCode() == 1 && newsInfo.getTemple_list() != null) {
                NotifictionNewsInfo.TempleListBean newsItem = newsInfo
                        .getTemple_list();
                if (newsItem == null) {
                    return;
                }

                activity.templeId = newsItem.getTempleId();
                activity.templeType = newsItem.getTempleType();
                // An empty temple id or a temple type of "1" or "2" hides donation here, though
                // the checks below can still change the button.
                if (TextUtils.isEmpty(activity.templeId)
                        || "1".equals(activity.templeType) || "2".equals(activity.templeType)) {//如果没有关联寺庙,或寺庙类型为1、2,
                    activity.donationButton.setVisibility(View.GONE);//不允许打赏
                } else {
                    activity.donationButton.setVisibility(View.VISIBLE);
                }
                // An empty id or the id "804" hides both the temple button and the donation
                // button.
                if (TextUtils.isEmpty(activity.templeId)
                        || "804".equals(activity.templeId)) {//如果没有关联寺庙,或寺庙编号为804,
                    activity.gotoTempleButton.setVisibility(View.GONE);//不显示关联寺庙,
                    activity.donationButton.setVisibility(View.GONE);//并且不允许打赏
                } else {
                    activity.gotoTempleButton.setVisibility(View.VISIBLE);
                }
                String hasDonation = newsItem.getHasDonation();
                // This check runs last, so hasDonation alone decides the donation button's final
                // state; for example, templeType "1" with hasDonation "1" still shows the button.
                if (!TextUtils.isEmpty(hasDonation) && hasDonation.equals("1"))//此寺庙可以打赏,需要设置标记
                {
                    activity.donationButton.setVisibility(View.VISIBLE);
                } else {
                    activity.donationButton.setVisibility(View.GONE);
                }
                activity.newsTitle = newsItem.getTitle();
                activity.shareContent = newsItem.getDescription();
                activity.shareImageUrl = newsItem.getThumb();
                activity.templeName = newsItem.getTempleName();
                activity.collectedStatus = newsItem.getFavourite();
                activity.reloadNews();
                activity.dialogLayout.setVisibility(View.GONE);
                activity.shareNewsButton.setEnabled(true);
            }
        }

        // This runs after the code-1 branch as well, so a reply whose item is present but whose
        // code is not 1 counts as existing and only hides noNewsLayout.
        if (newsInfo == null || newsInfo.getTemple_list() == null) {
            AppUtils.showWarningSnackbarTimed(activity.context,
                    activity.getString(R.string.news_no_exist),
                    1.0);
            activity.handler.sendEmptyMessageDelayed(
                    3, 1200);
        } else {//新闻存在
            activity.noNewsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFailure(int statusCode, String url, String response, Throwable throwable) {
        AppUtils.showWarningSnackbarTimed(activity.context,
                activity.getString(R.string.connect_network), 1.0);
    }
}
