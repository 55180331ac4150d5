// Stand-in for the Amap 2D map SDK (com.amap.api.maps2d), which needs map servers and draws tiles:
// starts navigation in the installed Amap app.
package com.amap.api.maps2d;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.api.maps2d.model.NaviPara;

public class AMapUtils {
    public static void openAMapNavi(NaviPara para, Context context) throws AMapException {
        if (para == null || para.getTargetPoint() == null) throw new AMapException("invalid parameter");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("androidamap://navi?sourceApplication="
                + context.getPackageName() + "&lat=" + para.getTargetPoint().latitude + "&lon="
                + para.getTargetPoint().longitude + "&dev=0&style=" + para.getNaviStyle()));
        intent.setPackage("com.autonavi.minimap");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new AMapException("Amap app is not installed");
        }
        context.startActivity(intent);
    }
}
