/*
 * Builds a rounded one-button notice in code: an optional icon, a message, and an OK button whose
 * colour can follow the message. There are two independent listener slots, and OK calls
 * DialogActionListener.onConfirm and then ActionListener.actionRight before dismissing. The back
 * key, a touch outside and an explicit cancel() go through the cancel override, which calls
 * actionLeft. OK dismisses without cancelling, so actionLeft never runs for it.
 */
package com.seltaria.androidapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;

/**
 * A notice: an icon, a message in the given colour and an OK button. The button (and a touch
 * outside, when allowed) closes it; the listener hears the button.
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    /**
     * The OK button.
     */
    public interface DialogActionListener {
        default void onConfirm(Dialog dialog) {
        }
    }

    /**
     * actionRight is the OK button; actionLeft a close without it.
     */
    public interface ActionListener {
        default void actionLeft() {
        }

        default void actionRight() {
        }
    }

    private ImageView iconView;
    private TextView messageView;
    private Button okButton;
    private DialogActionListener dialogActionListener;
    private ActionListener actionListener;

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Must precede setContentView, because the window accepts feature requests only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp in pixels: at density 2 this is 40 px, with 20 px at the bottom.
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackgroundDrawable(background);
        root.setMinimumWidth((int) (260 * density));

        iconView = new ImageView(context);
        // Hidden until setIconAndColor supplies a drawable.
        iconView.setVisibility(View.GONE);
        root.addView(iconView);

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);

        okButton = new Button(context);
        // The OK label comes from resources, and no setter changes it.
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(this);
        root.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * The icon (a drawable resource) above the message and the colour (a colour resource) of the
     * message and the button text.
     */
    public void setIconAndColor(int iconResId, int colorResId) {
        iconView.setImageResource(iconResId);
        iconView.setVisibility(View.VISIBLE);
        // The colour resource is resolved to a value and applied to both the message and the
        // button text, replacing the default dark grey of the message.
        int color = getContext().getResources().getColor(colorResId);
        messageView.setTextColor(color);
        okButton.setTextColor(color);
    }

    /**
     * The two overloads fill separate slots, so a dialog may have both listeners; a null argument
     * needs a cast to pick one overload.
     */
    public void setActionListener(DialogActionListener listener) {
        this.dialogActionListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (dialogActionListener != null) {
            dialogActionListener.onConfirm(this);
        }
        if (actionListener != null) {
            actionListener.actionRight();
        }
        dismiss();
    }

    @Override
    public void cancel() {
        // Runs before super.cancel, which then dismisses the dialog; a touch outside reaches here
        // only when the dialog cancels on outside touch.
        if (actionListener != null) {
            actionListener.actionLeft();
        }
        super.cancel();
    }
}
