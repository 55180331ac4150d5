// Stand-in for MySnackBar's TSnackbar: a message bar added at the top of the given view's root,
// shown for its duration (or until dismissed), which tells its Callback when it goes away.
package com.trycatch.mysnackbar;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TSnackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    public static abstract class Callback {
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;

        public void onDismissed(TSnackbar snackbar, int event) {
        }

        public void onShown(TSnackbar snackbar) {
        }
    }

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private final ViewGroup parent;
    private final TextView view;
    private int duration;
    private Callback callback;
    private boolean shown;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            hide(Callback.DISMISS_EVENT_TIMEOUT);
        }
    };

    private TSnackbar(ViewGroup parent) {
        this.parent = parent;
        view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setTextColor(0xFFFFFFFF);
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
    }

    /** appearDirection 0 shows the bar at the top of the root, 1 at its bottom. */
    public static TSnackbar make(View view, CharSequence text, int duration, int appearDirection) {
        ViewGroup root = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getRootView();
        TSnackbar s = new TSnackbar(root);
        s.view.setText(text);
        s.duration = duration;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, appearDirection == 1 ? Gravity.BOTTOM : Gravity.TOP);
        s.view.setLayoutParams(lp);
        return s;
    }

    public TSnackbar setText(CharSequence text) {
        view.setText(text);
        return this;
    }

    public TSnackbar setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public TSnackbar setPromptThemBackground(Prompt prompt) {
        view.setBackgroundColor(prompt.backgroundColor);
        return this;
    }

    public TSnackbar addIconProgressLoading(int resId, boolean left, boolean right) {
        view.setCompoundDrawablesWithIntrinsicBounds(left ? resId : 0, 0, right ? resId : 0, 0);
        return this;
    }

    public TSnackbar setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    public void show() {
        if (!shown) {
            if (view.getParent() == null) parent.addView(view);
            shown = true;
            // Runs at once with the bar added unanimated; the library slides the bar in and calls
            // onShown after that.
            if (callback != null) callback.onShown(this);
        }
        HANDLER.removeCallbacks(timeout);
        if (duration != LENGTH_INDEFINITE) {
            HANDLER.postDelayed(timeout, duration == LENGTH_SHORT ? 1500 : 2750);
        }
    }

    public void dismiss() {
        hide(Callback.DISMISS_EVENT_MANUAL);
    }

    /** Dismisses the bar when its screen is left; with false it stays. */
    public void dismiss(boolean leaving) {
        if (leaving) dismiss();
    }

    private void hide(int event) {
        HANDLER.removeCallbacks(timeout);
        if (!shown) return;
        shown = false;
        // Removed at once; the library slides the bar out before removing it and calling
        // onDismissed.
        parent.removeView(view);
        if (callback != null) callback.onDismissed(this, event);
    }
}
