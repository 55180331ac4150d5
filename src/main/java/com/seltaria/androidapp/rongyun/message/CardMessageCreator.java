/*
 * Parcelable factory for CardMessage whose interface methods forward to public helpers; sharing
 * the package lets it call the protected Parcel constructor.
 */
package com.seltaria.androidapp.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

final class CardMessageCreator implements Parcelable.Creator<CardMessage> {

    @Override
    public CardMessage createFromParcel(Parcel source) {
        return createMessage(source);
    }

    @Override
    public CardMessage[] newArray(int size) {
        return createArray(size);
    }

    public CardMessage createMessage(Parcel source) {
        return new CardMessage(source);
    }

    public CardMessage[] createArray(int size) {
        return new CardMessage[size];
    }

}
