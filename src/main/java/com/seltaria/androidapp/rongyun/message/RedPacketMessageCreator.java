package com.seltaria.androidapp.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable factory used by RedPacketMessage.CREATOR. Unmarshalling goes through the protected
 * Parcel constructor, so field order follows writeToParcel.
 */
final class RedPacketMessageCreator implements Parcelable.Creator<RedPacketMessage> {

    @Override
    public RedPacketMessage createFromParcel(Parcel source) {
        return new RedPacketMessage(source);
    }

    @Override
    public RedPacketMessage[] newArray(int size) {
        return new RedPacketMessage[size];
    }
}
