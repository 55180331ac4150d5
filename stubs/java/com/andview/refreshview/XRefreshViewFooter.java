// Stand-in for XRefreshView's XRefreshViewFooter: the "loading more" row shown under the list.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRefreshViewFooter extends LinearLayout {
    private static final String LOADING = "Loading...", COMPLETE = "No more data";
    private final TextView text;

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        text.setText(LOADING);
        addView(text);
        setVisibility(GONE); // hidden as a list's last row: the XRefreshView shows its own footer while it loads more
    }

    void setComplete(boolean complete) {
        text.setText(complete ? COMPLETE : LOADING);
    }
}
