package com.seltaria.androidapp.bean.monk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for VoiceListBean; it only delegates to the Parcel constructor and allocates arrays.
 */
final class VoiceListBean$1
  implements Parcelable.Creator<VoiceListBean>
{
  @Override
  public VoiceListBean createFromParcel(Parcel in)
  {
    return new VoiceListBean(in);
  }
  
  @Override
  public VoiceListBean[] newArray(int size)
  {
    // Returns an array of nulls sized for the framework to fill.
    return new VoiceListBean[size];
  }
}
