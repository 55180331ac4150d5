package com.seltaria.androidapp.bean.temple;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for TempleMonkListBeanInfo, handing each parcel to the public Parcel constructor.
 */
final class TempleMonkListBeanInfo$1
  implements Parcelable.Creator<TempleMonkListBeanInfo>
{
  @Override
  public TempleMonkListBeanInfo createFromParcel(Parcel in)
  {
    return new TempleMonkListBeanInfo(in);
  }
  
  @Override
  public TempleMonkListBeanInfo[] newArray(int size)
  {
    // Elements start as null; the framework fills them in.
    return new TempleMonkListBeanInfo[size];
  }
}
