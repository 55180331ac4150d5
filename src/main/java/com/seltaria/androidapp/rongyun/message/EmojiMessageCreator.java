/*
 * Parcelable factory for EmojiMessage; createFromParcel and newArray forward to public helpers,
 * and sharing the package lets it reach the protected Parcel constructor.
 */
package com.seltaria.androidapp.rongyun.message;

import android.os.Parcel;
import android.os.Parcelable;

final class EmojiMessageCreator implements Parcelable.Creator<EmojiMessage> {

    @Override
    public EmojiMessage createFromParcel(Parcel source) {
        return createMessage(source);
    }

    @Override
    public EmojiMessage[] newArray(int size) {
        return createArray(size);
    }

    public EmojiMessage createMessage(Parcel source) {
        return new EmojiMessage(source);
    }

    public EmojiMessage[] createArray(int size) {
        return new EmojiMessage[size];
    }

}
