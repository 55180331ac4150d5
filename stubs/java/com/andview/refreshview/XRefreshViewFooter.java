// Stand-in for XRefreshView's XRefreshViewFooter: the "loading more" row shown under the list.
package com.andview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class XRefreshViewFooter extends LinearLayout {
    private final TextView text;
    private final int loading, complete; // the footer's texts, from the stand-in's string resources

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        loading = context.getResources().getIdentifier("xrefreshview_loading", "string", context.getPackageName());
        complete = context.getResources().getIdentifier("xrefreshview_no_more", "string", context.getPackageName());
        text = new TextView(context);
        text.setText(loading);
        addView(text);
        setVisibility(GONE); // hidden as a list's last row: the XRefreshView shows its own footer while it loads more
    }

    void setComplete(boolean complete) {
        text.setText(complete ? this.complete : loading);
    }
}
