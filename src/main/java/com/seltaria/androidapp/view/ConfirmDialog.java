/*
 * Builds a rounded two-button dialog in code and routes each button to up to three optional
 * listeners. The right button calls ConfirmListener.onConfirm and then
 * OnConfirmListener.onConfirm. The left button calls OnLeftButtonListener if one is set, otherwise
 * ConfirmListener's left hook, and then OnConfirmListener.doCancel. Every click ends in dismiss
 * after the listeners run, while closing by the back key reaches none of them. Texts are set after
 * construction with setTexts and setTitle, and an empty left text makes it a one-button dialog.
 */
package com.seltaria.androidapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with two buttons. The left button (cancel, forget password…) goes to the
 * OnLeftButtonListener, the right one (confirm, retry…) to the ConfirmListener; an
 * OnConfirmListener gets both. The dialog closes after either button.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * The right (confirm) button, and the left one when no OnLeftButtonListener is set.
     */
    public interface ConfirmListener {
        /**
         * Default no-ops let a caller override only the hook it uses.
         */
        default void onConfirm(Dialog dialog) {
        }

        default void onLeftButtonClick() {
        }
    }

    /**
     * The left (cancel, forget password) button.
     */
    public interface OnLeftButtonListener {
        default void onLeftButton(Dialog dialog) {
        }
    }

    /**
     * Both buttons: onConfirm for the right one, doCancel for the left.
     */
    public interface OnConfirmListener {
        default void onConfirm(Dialog dialog) {
        }

        default void doCancel() {
        }
    }

    private TextView titleView;
    private TextView messageView;
    private Button leftButton;
    private Button rightButton;
    /**
     * Each setter replaces its own single slot; the three slots are independent and may all be set
     * at once.
     */
    private ConfirmListener confirmListener;
    private OnLeftButtonListener leftButtonListener;
    private OnConfirmListener onConfirmListener;

    public ConfirmDialog(Context context) {
        super(context);
        initViews(context);
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    private void initViews(Context context) {
        // Must run before setContentView, because the window accepts feature requests only before
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 20 dp in pixels: at density 3, pad is 60 and the bottom padding, pad / 2, is 30.
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(8 * density);
        root.setBackgroundDrawable(background);
        // A 260 dp floor on the width keeps short messages from giving a narrow dialog.
        root.setMinimumWidth((int) (260 * density));

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        // Hidden until setTitle gets non-empty text.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextColor(Color.DKGRAY);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, pad / 2, 0, pad);
        root.addView(messageView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        leftButton = new Button(context);
        rightButton = new Button(context);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Zero width with weight 1 splits the row into equal halves; when the left button is GONE,
        // the right one takes the full width.
        buttons.addView(leftButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(rightButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);

        setContentView(root);
        if (getWindow() != null) {
            // A transparent window background lets the rounded white drawable show its corners.
            getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    /**
     * The message and the texts of the left and right buttons.
     */
    public void setTexts(String message, String leftText, String rightText) {
        messageView.setText(message);
        leftButton.setText(leftText);
        rightButton.setText(rightText);
        // Only the left button hides on empty text; the right one stays visible even with an empty
        // label.
        leftButton.setVisibility(TextUtils.isEmpty(leftText) ? View.GONE : View.VISIBLE);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setOnLeftButtonListener(OnLeftButtonListener listener) {
        this.leftButtonListener = listener;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.onConfirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            if (confirmListener != null) {
                confirmListener.onConfirm(this);
            }
            if (onConfirmListener != null) {
                onConfirmListener.onConfirm(this);
            }
        } else if (v == leftButton) {
            if (leftButtonListener != null) {
                leftButtonListener.onLeftButton(this);
            } else if (confirmListener != null) {
                confirmListener.onLeftButtonClick();
            }
            if (onConfirmListener != null) {
                onConfirmListener.doCancel();
            }
        }
        // Reached after either button, so the dialog passed to the listeners is still showing
        // while they run.
        dismiss();
    }
}
