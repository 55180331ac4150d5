/*
 * Parcelable factory for SystemMessage whose createFromParcel and newArray forward to public
 * helpers; sharing the package lets it call the protected Parcel constructor.
 */
package com.seltaria.androidapp.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

final class SystemMessageCreator implements Parcelable.Creator<SystemMessage> {

    @Override
    public SystemMessage createFromParcel(Parcel source) {
        return createMessage(source);
    }

    @Override
    public SystemMessage[] newArray(int size) {
        return createArray(size);
    }

    public SystemMessage createMessage(Parcel source) {
        return new SystemMessage(source);
    }

    public SystemMessage[] createArray(int size) {
        return new SystemMessage[size];
    }

}
