/*
 * A scrollable vertical editor mixing text boxes and images in one LinearLayout, starting with a
 * single empty text box. A shared focus listener records each text box that gains focus in the
 * static lastFocusEdit, and insertImage uses that box to place an image plus a fresh empty text
 * box right after it. buildEditData walks the children in display order to turn them back into
 * text and image-path entries. Every new editor overwrites the static fields, so they refer to the
 * most recently constructed one.
 */
package com.seltaria.androidapp.view.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.seltaria.androidapp.bean.EditData;

import java.util.ArrayList;
import java.util.List;

/**
 * 图文混排编辑器：纵向排列的文本框和图片；插入的图片放在当前文本框之后并在其后接一个新文本框，
 * buildEditData 按顺序取出文字和图片路径。
 * 各编辑页面通过静态字段给编辑区域和当前文本框设置触摸监听，静态字段指向最近创建的编辑器。
 */
public class RichTextEditor extends ScrollView {
    /** 内容区（所有文本框和图片的父布局） */
    public static ViewGroup containerView;
    /** 第一个文本框 */
    public static EditText firstEditor;
    /** 最近获得焦点的文本框 */
    public static EditText lastFocusEdit;

    /**
     * Holds every text box and image in display order; insertImage and buildEditData both rely on
     * that order.
     */
    public LinearLayout allLayout;
    private final OnFocusChangeListener focusListener;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Static, so only the latest editor's layout is reachable through containerView.
        containerView = allLayout;
        // Shared by every text box this editor creates; losing focus never clears lastFocusEdit,
        // so it keeps the last box that had focus.
        focusListener = new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setLastFocus((EditText) v);
                }
            }
        };
        EditText first = createEditText("");
        allLayout.addView(first);
        firstEditor = first;
        setLastFocus(first);
    }

    private static void setLastFocus(EditText editText) {
        lastFocusEdit = editText;
    }

    private EditText createEditText(String text) {
        EditText editText = new EditText(getContext());
        // Without a background the boxes read as one continuous document.
        editText.setBackgroundDrawable(null);
        editText.setText(text);
        editText.setOnFocusChangeListener(focusListener);
        editText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    /**
     * 在 index 处插入一个带文字的文本框
     */
    public void addEditTextAtIndex(int index, String text) {
        EditText editText = createEditText(text == null ? "" : text);
        // The index is clamped to 0..childCount, so -3 inserts at the top and 99 appends at the
        // end; null text gives an empty box.
        allLayout.addView(editText, Math.max(0, Math.min(index, allLayout.getChildCount())));
    }

    /**
     * 在当前文本框之后插入图片（图片按宽度缩小解码），其后接一个新文本框并获得焦点
     */
    public void insertImage(String imagePath) {
        // When lastFocusEdit is not a child of this layout the index is -1, and the image goes
        // after the last child instead.
        int index = allLayout.indexOfChild(lastFocusEdit);
        if (index < 0) {
            index = allLayout.getChildCount() - 1;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setAdjustViewBounds(true);
        // The path kept as the tag is what buildEditData later reads back.
        imageView.setTag(imagePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding at half width and height needs a quarter of the full bitmap's memory; if
        // decoding yields null, an empty image view carrying the path is still added.
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, margin, 0, margin);
        // With the focused box at index 2, the image goes to 3 and the new text box to 4, shifting
        // later children down by two.
        allLayout.addView(imageView, index + 1, params);
        EditText next = createEditText("");
        allLayout.addView(next, index + 2);
        next.requestFocus();
        setLastFocus(next);
    }

    /**
     * 按顺序取出内容：文本框给出文字，图片给出路径
     */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            // Each entry carries either inputStr or imagePath; other child types are skipped, and
            // empty text boxes still give an entry with empty text.
            EditData data = new EditData();
            if (child instanceof EditText) {
                data.inputStr = ((EditText) child).getText().toString();
            } else if (child instanceof ImageView) {
                data.imagePath = (String) child.getTag();
            } else {
                continue;
            }
            dataList.add(data);
        }
        return dataList;
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the remembered box's window token; nothing happens without an input manager or a
        // remembered box.
        if (imm != null && lastFocusEdit != null) {
            imm.hideSoftInputFromWindow(lastFocusEdit.getWindowToken(), 0);
        }
    }

    public void clearEditorFocus() {
        hideKeyBoard();
        if (lastFocusEdit != null) {
            lastFocusEdit.clearFocus();
        }
    }
}
