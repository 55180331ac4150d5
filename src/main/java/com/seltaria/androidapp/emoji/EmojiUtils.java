/*
 * Turns comment text that holds "[QEmotionN]" tags into a SpannableStringBuilder where each known
 * tag is drawn as a 20 dp image. FACE_IDS feeds both sides: loadDefaultFaces gives the picker its
 * image and label pairs, and getFaceMap builds the reverse lookup from the same labels, so a face
 * picked from the panel parses back to the same image. parseEmoji scans for bracketed tokens,
 * looks each one up, scales its bitmap through decodeFaceBitmap and covers the tag with an
 * ImageSpan. showEmojiText puts that result into a view.
 */
package com.seltaria.androidapp.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.DensityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评论表情：表情在文本中以 "[QEmotionN]" 形式保存，显示时替换成对应的表情图片
 */
public class EmojiUtils {
    /**
     * Matches "[", then one or more characters that are neither bracket, then "]". In
     * "a[b[QEmotion3]" the match from the first "[" fails at the second one, and the search goes
     * on to match "[QEmotion3]".
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");
    /**
     * Position i holds the image for label "[QEmotion" + (i + 1) + "]", so reordering this array
     * changes which image every stored tag shows.
     */
    private static final int[] FACE_IDS = {
            R.mipmap.qemotion1, R.mipmap.qemotion2, R.mipmap.qemotion3, R.mipmap.qemotion4, R.mipmap.qemotion5,
            R.mipmap.qemotion6, R.mipmap.qemotion7, R.mipmap.qemotion8, R.mipmap.qemotion9, R.mipmap.qemotion10,
            R.mipmap.qemotion11, R.mipmap.qemotion12, R.mipmap.qemotion13, R.mipmap.qemotion14, R.mipmap.qemotion15,
            R.mipmap.qemotion16, R.mipmap.qemotion17, R.mipmap.qemotion18, R.mipmap.qemotion19, R.mipmap.qemotion20,
            R.mipmap.qemotion21, R.mipmap.qemotion22, R.mipmap.qemotion23, R.mipmap.qemotion24};
    private static Map<String, Integer> faceMap;

    /**
     * Builds the map on first use and returns the same instance after that. It is synchronized so
     * no caller gets the map while another thread is still filling it.
     */
    private static synchronized Map<String, Integer> getFaceMap() {
        if (faceMap == null) {
            faceMap = new HashMap<>();
            for (int i = 0; i < FACE_IDS.length; i++) {
                // For example, i = 0 stores "[QEmotion1]" for FACE_IDS[0], and i = 23 stores
                // "[QEmotion24]".
                faceMap.put("[QEmotion" + (i + 1) + "]", FACE_IDS[i]);
            }
        }
        return faceMap;
    }

    /**
     * 表情面板中的默认表情
     */
    public static ArrayList<EmojiFace> loadDefaultFaces() {
        ArrayList<EmojiFace> faces = new ArrayList<>();
        for (int i = 0; i < FACE_IDS.length; i++) {
            EmojiFace face = new EmojiFace();
            face.setResId(FACE_IDS[i]);
            face.setLabel("[QEmotion" + (i + 1) + "]");
            faces.add(face);
        }
        return faces;
    }

    /**
     * 按目标尺寸缩放解码表情图片
     */
    public static Bitmap decodeFaceBitmap(Resources res, int resId, int width, int height) {
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        // A failed decode returns null, and a zero or negative size returns the bitmap unscaled.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * 把文本中已知的表情标记替换成图片，未知的标记保留原文
     */
    public static SpannableStringBuilder parseEmoji(String text, Context context) throws IOException {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        Map<String, Integer> faces = getFaceMap();
        int size = DensityUtils.dip2px(context, 20);
        // The matcher runs over the builder itself. Spans do not change its text, so match offsets
        // stay valid while spans are added.
        Matcher matcher = EMOJI_PATTERN.matcher(builder);
        while (matcher.find()) {
            Integer resId = faces.get(matcher.group());
            if (resId == null) {
                // An unknown tag such as "[hello]" stays as plain text.
                continue;
            }
            Bitmap bitmap = decodeFaceBitmap(context.getResources(), resId, size, size);
            if (bitmap == null) {
                continue;
            }
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            drawable.setBounds(0, 0, size, size);
            // The span covers the whole tag, so the tag text stays in the builder and a copy of
            // the text keeps the tag.
            builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * 显示带表情的文本；输入框的光标移到末尾
     */
    public static void showEmojiText(TextView view, String text, Context context) throws IOException {
        view.setText(parseEmoji(text, context));
        if (view instanceof EditText) {
            ((EditText) view).setSelection(view.getText().length());
        }
    }
}
