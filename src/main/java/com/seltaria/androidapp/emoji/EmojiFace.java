/*
 * Serializable pair of a drawable resource id and a label; FaceFragment persists lists of these
 * and shows them in its grids.
 */
package com.seltaria.androidapp.emoji;

import java.io.Serializable;

public class EmojiFace implements Serializable{
    int resId;
    String label;

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
