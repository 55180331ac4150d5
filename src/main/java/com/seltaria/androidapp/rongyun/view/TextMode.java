/*
 * Enumerates four text modes; NUMBER marks numeric text.
 */
package com.seltaria.androidapp.rongyun.view;

public enum TextMode {
    NUMBER,     //数字
    TEXT,
    TEXTVISIBLE,
    TEXTWEB
}
