package com.seltaria.androidapp.rongyun.utils;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.message.ContactNotificationMessage;

/**
 * 好友请求通知消息：与内置联系人通知使用同一类型名，注册后按存储并计入未读的方式处理
 */
@MessageTag(value = "RC:ContactNtf", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class CustomContactNotiMessage extends ContactNotificationMessage {

    public static final Parcelable.Creator CREATOR = new ContactNotificationMessageCreator();

    public CustomContactNotiMessage(byte[] data) {
        super(data);
    }

    public CustomContactNotiMessage(Parcel in) {
        super(in);
    }
}
