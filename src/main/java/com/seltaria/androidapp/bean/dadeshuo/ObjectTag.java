/*
 * Bundles four untyped public slots; readers must cast what they read.
 */
package com.seltaria.androidapp.bean.dadeshuo;

public class ObjectTag {
    public Object tag1;
    public Object tag2;
    public Object tag3;
    public Object tag4;
}
