/*
 * Sets the share text for each target platform. For Sina Weibo, the activity's content is followed
 * by a web link to the question built from ApiConfig.WEB_BASE_URL and activity.questionId; every
 * other platform gets the content alone.
 */
package com.seltaria.androidapp.activitys.masterPublish;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.share.onekey.core.ShareContentCustomizer;

class DadeshuoShareCustomizer implements ShareContentCustomizer {

    final DadeshuoQuestionDetailActivity activity;

    DadeshuoShareCustomizer(DadeshuoQuestionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void customize(Platform platform, Platform.ShareParams shareParams) {

        if (SinaWeibo.NAME.equals(platform.getName())) {
            // No separator is added, so content "abc" and question 42 give "abc" followed directly
            // by the base URL and "dadeshuo/question/info/42".
            shareParams.setText(activity.content + ApiConfig.WEB_BASE_URL +
                    "dadeshuo/question/info/" + activity.questionId);
        } else {
            shareParams.setText(activity.content);
        }
    }

}
