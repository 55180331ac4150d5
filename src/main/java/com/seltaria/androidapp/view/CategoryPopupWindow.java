/*
 * Builds a scrolling list of income and expense types in code, with one TextView for each entry of
 * the parallel TYPES and LABELS arrays and the chosen one highlighted. The host activity receives
 * the type string if it implements OnCategorySelectedListener; otherwise a tap only closes the
 * popup. Which rows show depends on the level given at construction and on applyOrdinaryMode, and
 * both of these refer to positions in TYPES.
 */
package com.seltaria.androidapp.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.seltaria.androidapp.R;

/**
 * 收支记录的类型筛选框：选中某一类型后把类型值交给页面重新查询。
 * level：11 寺院钱包，12 已认证法师，13 普通用户，14 未认证法师（后两者只显示个人相关类型）
 */
public class CategoryPopupWindow extends PopupWindow {

    public interface OnCategorySelectedListener {
        void onCategorySelected(String type);
    }

    /**
     * TYPES and LABELS must keep the same length and order; the visibility rule below and
     * applyOrdinaryMode both depend on these positions.
     */
    private static final String[] TYPES = {"all", "voice", "news", "activity", "volunteer", "temple", "app",
            "gift_order", "account", "redpacket", "wallet_charge", "draw_money", "other"};
    private static final int[] LABELS = {R.string.all, R.string.voice_inspire, R.string.news, R.string.activity,
            R.string.volunteer, R.string.temple_income, R.string.apppay, R.string.gift_product,
            R.string.payment_category_account, R.string.red_pocket, R.string.charge, R.string.withdraw,
            R.string.payment_category_other};
    private static final int SELECTED_COLOR = Color.parseColor("#AD936B");

    private final TextView[] items = new TextView[TYPES.length];

    public CategoryPopupWindow(Activity activity, int level) {
        super(activity);
        // When the activity is the listener, a tap does not dismiss the popup, so the activity has
        // to close it.
        final OnCategorySelectedListener listener = activity instanceof OnCategorySelectedListener
                ? (OnCategorySelectedListener) activity : null;
        boolean personalOnly = level == 13 || level == 14;
        // 12 dp in pixels: at density 2 this is 24 px of padding on every side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, activity.getResources().getDisplayMetrics());
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < TYPES.length; i++) {
            final String type = TYPES[i];
            TextView item = new TextView(activity);
            item.setText(activity.getString(LABELS[i]));
            item.setPadding(padding, padding, padding, padding);
            item.setTextColor(Color.DKGRAY);
            // Personal types are "all" at index 0 and redpacket through other at 9 to 12. For
            // level 13 or 14 every other row is hidden, so index 3, "activity", disappears while
            // index 10 stays.
            boolean personal = i == 0 || i >= 9;
            item.setVisibility(!personalOnly || personal ? View.VISIBLE : View.GONE);
            final int index = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedItem(index);
                    if (listener != null) {
                        listener.onCategorySelected(type);
                    } else {
                        dismiss();
                    }
                }
            });
            items[i] = item;
            list.addView(item);
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(list);
        setContentView(scrollView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable and outside-touchable, together with a background drawable, let a tap outside
        // or the back key close the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // "all" starts out highlighted.
        setSelectedItem(0);
    }

    /**
     * 高亮第 index 个类型
     */
    public void setSelectedItem(int index) {
        for (int i = 0; i < items.length; i++) {
            // An index outside 0 to 12 leaves every row grey.
            items[i].setTextColor(i == index ? SELECTED_COLOR : Color.DKGRAY);
        }
    }

    /**
     * 普通（非独立）钱包没有寺院收入和应用内支付两类
     */
    public void applyOrdinaryMode() {
        // Indices 5 and 6 are "temple" and "app" in TYPES.
        items[5].setVisibility(View.GONE);
        items[6].setVisibility(View.GONE);
    }
}
