/*
 * Shows a large emoticon carried by an EmojiMessage in the messageContent extra. The message
 * identifier decides which catalog turns the emoticon name into a drawable id, and which label and
 * banner image are shown. If no id is resolved, the app icon is shown instead.
 */
package com.seltaria.androidapp.rongyun.activitys;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.rongyun.message.EmojiMessage;
import com.seltaria.androidapp.rongyun.utils.PEmotionCatalog;
import com.seltaria.androidapp.rongyun.utils.QEmotionCatalog;
import com.umeng.analytics.MobclickAgent;

/**
 * 显示大表情图片Activity
 */
public class ShowEmojiActivity extends BaseFrameActivity implements View.OnClickListener {
    /**
     * Banner image for the emoticon set; it is set only for the two known identifiers.
     */
    private ImageView emojiView;
    private ImageView emojiImage;
    private TextView emojiText;

    @Override
    protected void initPage(Bundle savedInstanceState) {
        // initViews must run first because showEmoji writes into the views it looks up.
        setContentLayout(R.layout.activity_show_emoji);
        initViews();
        showEmoji();
    }

    private void showEmoji() {
        EmojiMessage messageContent = getIntent().getParcelableExtra("messageContent");
        String emojiName = messageContent.getEmotionName();
        String identifier = messageContent.getIdentifier();
        // Zero means no drawable was resolved. It stays zero for any identifier other than
        // QPEmotion or PMEmotion, which also leaves the label and banner as the layout defines
        // them.
        int emojiID = 0;
        if (identifier != null && identifier.equals("QPEmotion")) {
            emojiID = QEmotionCatalog.getInstance().getIdByKey(emojiName);
            emojiText.setText(getString(R.string.qemotion));
            emojiView.setImageDrawable(getResources().getDrawable(R.mipmap.qemotion12));
        } else if (identifier != null && identifier.equals("PMEmotion")) {
            emojiID = PEmotionCatalog.getInstance().getIdByKey(emojiName);
            emojiText.setText(getString(R.string.pemotion));
            emojiView.setImageDrawable(getResources().getDrawable(R.mipmap.pemotion12));
        }
        // Falls back to the app icon whenever emojiID is zero, so the image view is set even for
        // an unknown set.
        Drawable emoji = emojiID == 0 ? getResources().getDrawable(R.mipmap.icon_app) : getResources().getDrawable(emojiID);
        emojiImage.setImageDrawable(emoji);
    }

    private void initViews() {
        findViewById(R.id.back_rl).setOnClickListener(this);

        emojiView = (ImageView) findViewById(R.id.show_emoji);
        emojiImage = (ImageView) findViewById(R.id.show_emoji_image);
        emojiText = (TextView) findViewById(R.id.show_emoji_text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_rl:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the calls in onPause, so the page is tracked under the class's simple name.
        MobclickAgent.onPageStart(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName()); // 统计页面
        MobclickAgent.onPause(this);
    }

}
