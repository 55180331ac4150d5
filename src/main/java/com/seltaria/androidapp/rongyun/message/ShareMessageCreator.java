/*
 * Parcelable factory for ShareMessage that forwards createFromParcel and newArray to public
 * helpers; being in the same package gives it access to the protected Parcel constructor.
 */
package com.seltaria.androidapp.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareMessageCreator implements Parcelable.Creator<ShareMessage> {

    @Override
    public ShareMessage createFromParcel(Parcel source) {
        return createMessage(source);
    }

    @Override
    public ShareMessage[] newArray(int size) {
        return createArray(size);
    }

    public ShareMessage createMessage(Parcel source) {
        return new ShareMessage(source);
    }

    public ShareMessage[] createArray(int size) {
        return new ShareMessage[size];
    }

}
