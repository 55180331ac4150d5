/*
 * On click, builds a ShareMessage from the stored title, image, content, type and first id, and
 * opens ShareActivity with it as the messageContent extra.
 */
package com.seltaria.androidapp.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.seltaria.androidapp.rongyun.activitys.ShareActivity;
import com.seltaria.androidapp.rongyun.message.ShareMessage;

final class ShareClickListener implements View.OnClickListener {
    final String shareTitle;
    final String[] templeIds;
    final String templeType;
    final Context context;
    final String shareContent;
    final String shareImage;
    ShareClickListener(String shareTitle,String shareContent, String[] ids, String type,String image, Context mContext){
        super();
        this.shareTitle=shareTitle;
        this.shareContent=shareContent;
        this.templeIds=ids;
        this.templeType=type;
        this.shareImage=image;
        this.context=mContext;
    }
    @Override
    public void onClick(View v){
        ShareMessage messageContent;
        messageContent = ShareMessage.obtain(shareTitle,shareImage,templeIds[0],templeType,shareContent);
        // For the karma and monk types the second id replaces the temple id, so ids must then hold
        // at least two entries. Every type needs at least one id, and a null type throws here.
        if(templeType.equals("karma")||templeType.equals("monk")){
            messageContent.setTempleId(templeIds[1]);
        }
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("messageContent",messageContent);
        context.startActivity(intent);
    }
}
