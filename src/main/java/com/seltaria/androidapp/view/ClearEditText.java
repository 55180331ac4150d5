/*
 * Edit text that shows a clear icon at its right edge while it has focus and holds text; releasing
 * a touch on the icon empties the field and clears its error. The view registers itself as its own
 * touch and focus listener, and the public setters only store the caller's listeners. The focus
 * listener is called after each icon update, and the touch listener is called for touches away
 * from the icon.
 */
package com.seltaria.androidapp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seltaria.androidapp.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, View.OnTouchListener {

    private Drawable clearIcon;

    private View.OnFocusChangeListener userFocusListener;
    private View.OnTouchListener userTouchListener;

    public ClearEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // Tinted with the hint color and given its intrinsic bounds, which setCompoundDrawables
        // needs because it does not size drawables itself.
        Drawable tmpIcon = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.mipmap.global_clear_search_image));
        DrawableCompat.setTint(tmpIcon, getCurrentHintTextColor());
        clearIcon = tmpIcon;
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // The visible flag also switches the hit test in onTouch on and off, so it starts false.
        clearIcon.setVisible(false, false);

        // Calls super because the overrides below store listeners instead of installing them.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
    }

    @Override
    public void setOnFocusChangeListener(View.OnFocusChangeListener onFocusChangeListener) {
        this.userFocusListener = onFocusChangeListener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.userTouchListener=onTouchListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        boolean eventConsumed=false;
        final int x = (int) motionEvent.getX();
        // The icon zone is the icon's width left of the right padding, e.g. width 600, padding 20
        // and a 48 px icon cover x above 532. Every event there is consumed, so the text gets no
        // cursor move.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                setText("");
            }
            eventConsumed = true;
        }  else  if(this.userTouchListener!=null){
            eventConsumed = this.userTouchListener.onTouch(view,motionEvent);
        }
        // Without a caller's listener, touches outside the icon return false, so normal editing
        // continues.
        return eventConsumed;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        if (userFocusListener!=null) {
            this.userFocusListener.onFocusChange(view,hasFocus);
        }
    }

    @Override
    protected void onTextChanged(CharSequence s, int start, int before, int count) {
        // An unfocused field keeps the icon hidden; focus changes update it through onFocusChange.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    private void setClearIconVisible(boolean visible) {
        clearIcon.setVisible(visible,false);
        Drawable[] icons = getCompoundDrawables();
        setCompoundDrawables(icons[0],icons[1],visible?clearIcon:null,icons[3]);
    }

}
