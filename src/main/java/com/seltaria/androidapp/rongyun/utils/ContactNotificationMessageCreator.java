/*
 * Parcelable creator that rebuilds ContactNotificationMessage objects from a Parcel and sizes
 * arrays for them; the two raw-typed overrides only forward to the typed createMessage and
 * createArray helpers.
 */
package com.seltaria.androidapp.rongyun.utils;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.message.ContactNotificationMessage;

final class ContactNotificationMessageCreator implements Parcelable.Creator
{

    public ContactNotificationMessage createMessage(Parcel parcel) {
        return new ContactNotificationMessage(parcel);
    }
    public ContactNotificationMessage[] createArray(int i)
    {
        return new ContactNotificationMessage[i];
    }

    /**
     * The array it returns is a typed ContactNotificationMessage array of length i.
     */
    @Override
    public Object[] newArray(int i)
    {
        return createArray(i);
    }

    @Override
    public Object createFromParcel(Parcel parcel)
    {
        return createMessage(parcel);
    }

}
