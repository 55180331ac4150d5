/*
 * Turns a list of a user's activity records into RecyclerView rows, choosing a layout, texts and
 * images for each record and opening a matching screen when a row is tapped. getTypeCode maps each
 * record's type string to an integer code, and that code drives every later choice: getItemType
 * picks the view type, the two bind methods pick title resources, fields and images, and onClick
 * picks the target activity. Codes 18 to 24 use the question layout, -1 gets an empty placeholder
 * row, and all other codes use the general personal layout. Image paths pass through loadAvatar or
 * loadBlurredImage, which add a resize suffix to relative paths before handing them to the shared
 * ImageLoader. Titles take the name given to setUserName, so callers set it before rows are bound.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoAskReplyActivity;
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.activitys.TempleBlessingActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.bean.PersonalDynamicInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.emoji.EmojiUtils;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Acts as its own click listener: each bound row root stores its adapter position as a tag, and
 * onClick reads that tag back to find the record. The context and dataList fields it uses are
 * inherited from BaseRecyclerAdapter.
 */
public class PersonalDynamicAdapter extends BaseRecyclerAdapter<PersonalDynamicInfo, RecyclerView.ViewHolder>

        implements View.OnClickListener {
    /**
     * These three view type values are returned by getItemType and matched in
     * createItemViewHolder, so they must stay distinct for each row to get the right holder class.
     */
    private final int DEFAULT_ITEM = 0;
    private final int QUESTION_ITEM = 1;
    private final int OTHER_ITEM = 2;
    /**
     * A single shared loader instance, used by both URL helpers to load images into row
     * ImageViews.
     */
    private ImageLoader imageLoader;
    /**
     * Passed as the first format argument of every title string; it stays null until setUserName
     * is called.
     */
    private String userName;

    public PersonalDynamicAdapter(Context context) {
        super(context);

        // Starts with an empty list so that dataList is never null when positions are looked up.
        dataList = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Takes effect only for rows bound after the call; rows already on screen keep the old name
     * until they are rebound.
     */
    public void setUserName(String name) {
        this.userName = name;
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return new DefaultViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean hasFooter) {
        // View type values must match getItemType.
        RecyclerView.ViewHolder holder = null;
        // For example, a record of type "zan" maps to code 19, getItemType returns QUESTION_ITEM
        // (1), and the question layout is inflated here; attachToRoot false lets the RecyclerView
        // attach the row itself.
        if (viewType == QUESTION_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_personal_question, parent, false);
            holder = new QuestionViewHolder(view);
        } else if (viewType == OTHER_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_recycler_personal, parent, false);
            holder = new PersonalItemViewHolder(view);
        } else {
            // DEFAULT_ITEM and any other value get an empty RelativeLayout, which gives a blank
            // row for records whose type string is not recognised.
            holder = new DefaultViewHolder(new RelativeLayout(context));
        }
        return holder;
    }

    @Override
    public int getItemType(int position) {
        // Folds the detailed type code into three view types: -1 becomes DEFAULT_ITEM, 18 to 24
        // become QUESTION_ITEM, and every other code becomes OTHER_ITEM. A code moved between
        // these groups must also move between the switch in bindQuestionItem and the switch in
        // bindPersonalItem, because both re-derive the code from the same record.
        int itemType = 0;
        PersonalDynamicInfo info = dataList.get(position);
        int typeCode = getTypeCode(info.getType());
        switch (typeCode) {
            case -1:
                itemType = DEFAULT_ITEM;
                break;
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                itemType = QUESTION_ITEM;
                break;
            default:
                itemType = OTHER_ITEM;
                break;
        }
        return itemType;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder basicHolder, int position, boolean hasFooter) {
        final PersonalDynamicInfo info = dataList.get(position);
        // A null record leaves the holder untouched.
        if (info == null) return;
        // Dispatch is by holder class rather than view type; DefaultViewHolder rows fail both
        // tests and get no binding.
        if (basicHolder instanceof PersonalItemViewHolder) {
            bindPersonalItem((PersonalItemViewHolder) basicHolder, info, position);
        } else if (basicHolder instanceof QuestionViewHolder) {
            bindQuestionItem((QuestionViewHolder) basicHolder, info, position);
        }

    }

    /**
     * Fills a question-style row. The title is a formatted resource that takes the user name, the
     * record time and, for some codes, a third value; the body comes from a field that depends on
     * the code.
     */
    private void bindQuestionItem(QuestionViewHolder holder, PersonalDynamicInfo info, int position) {

        int typeCode = getTypeCode(info.getType());
        // Reset to visible first, because a recycled holder may have been hidden by the default
        // branch on an earlier bind.
        holder.questionLayout.setVisibility(View.VISIBLE);
        switch (typeCode) {
            case 18:
                // The datetime field is parsed to a long and rendered by TimeFormatter; code 18
                // also passes the temple name as the third title argument and takes its body from
                // the qf content.
                holder.titleView.setText(context.getString(R.string.publish_bless, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime()))
                        , info.getTemplename()));
                holder.contentView.setText(info.getQfContent());
                break;
            case 19:
                holder.titleView.setText(context.getString(R.string.dadeshuo_thumb_up, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime()))
                        , info.getAction_object()));
                holder.contentView.setText(info.getContent());
                break;
            case 20:
                // Codes 20, 21 and 22 take no third title argument and all show the question
                // content as the body.
                holder.titleView.setText(context.getString(R.string.dadeshuo_publish_question, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime()))));
                holder.contentView.setText(info.getQuestion_content());
                break;
            case 21:
                holder.titleView.setText(context.getString(R.string.publish_gaokao_bless, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime()))));
                holder.contentView.setText(info.getQuestion_content());
                break;
            case 22:
                holder.titleView.setText(context.getString(R.string.dadeshuo_confessing, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime()))));
                holder.contentView.setText(info.getQuestion_content());
                break;
            case 23:
                holder.titleView.setText(context.getString(R.string.dadeshuo_suixi, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime()))
                        , info.getAction_object()));
                holder.contentView.setText(info.getContent());
                break;
            case 24:
                holder.titleView.setText(context.getString(R.string.dadeshuo_reply, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime()))
                        , info.getAction_object()));
                holder.contentView.setText(info.getContent());
                break;
            default:
                // Only codes outside 18 to 24 reach this branch, and getItemType never sends those
                // to this holder; the row is hidden rather than left showing old text.
                holder.questionLayout.setVisibility(View.GONE);
                break;
        }
        // onClick uses this position tag to find the record again; it is set on every bind so a
        // recycled layout points at its new row.
        holder.questionLayout.setTag(position);
        holder.questionLayout.setOnClickListener(this);
    }

    /**
     * Fills a general row for codes 0 to 17. Each case sets the title, subtitle and content text
     * and decides which image views carry content: mainImage holds item thumbnails or an offering
     * background, while avatarImage and badgeImage hold master avatars or offering icons.
     */
    private void bindPersonalItem(PersonalItemViewHolder holder, PersonalDynamicInfo info, int position) {
        int typeCode = getTypeCode(info.getType());
        // Visibilities go back to a baseline (thumbnail shown, both avatar views hidden) before
        // the switch, because holders are reused and each case changes only what differs from that
        // baseline.
        holder.rootLayout.setVisibility(View.VISIBLE);
        holder.mainImage.setVisibility(View.VISIBLE);
        holder.avatarImage.setVisibility(View.GONE);
        holder.badgeImage.setVisibility(View.GONE);
        switch (typeCode) {
            // Voice comment: the thumbnail is hidden, badgeImage gets the master avatar unblurred,
            // and avatarImage gets a blurred copy of it sized to 90 dp square.
            case 0:
                holder.mainImage.setVisibility(View.GONE);
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.badgeImage.setVisibility(View.VISIBLE);
                //语音内容，取语音名称
                String title = info.getVoiceTitle();
                // An empty or null voice title falls back to a generic resource string, so the
                // title never has an empty slot.
                if (TextUtils.isEmpty(title)) {
                    title = context.getString(R.string.voice_inspire);
                }
                holder.titleText.setText(context.getString(R.string.comment_voice, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), title));
                // The subtitle joins master name and temple name with a hyphen; for example "A"
                // and "B" give "A-B".
                holder.subtitleText.setText(info.getMasterName() + "-" + info.getTemplename());
                try {
                    loadAvatar(holder.badgeImage, info.getMasterAvatar());
                    loadBlurredImage(holder.avatarImage, info.getMasterAvatar(), DensityUtils.dip2px(context, 90.0F), DensityUtils.dip2px(context, 90.0F));
                    // Prepending "" turns the comment into a String before emoji parsing. If
                    // parseEmoji throws IOException, the catch ends the case and the content text
                    // keeps whatever it held before.
                    holder.contentText.setText(EmojiUtils.parseEmoji("" + info.getVoiceComment(), context));
                } catch (IOException e) {
                }
                break;
            case 1:
                holder.titleText.setText(context.getString(R.string.comment_news, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getNewsTitle()));
                holder.subtitleText.setText(info.getTemplename());
                try {
                    loadAvatar(holder.mainImage, info.getNewsThumb());
                    holder.contentText.setText(EmojiUtils.parseEmoji("" + info.getNewsComment(), context));
                } catch (IOException e) {
                }
                break;
            // Differs from code 1 by showing the news description instead of a parsed comment, so
            // it needs no IOException handling.
            case 15:
                holder.titleText.setText(context.getString(R.string.news_suixi, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getNewsTitle()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.mainImage, info.getNewsThumb());
                holder.contentText.setText(info.getNewsDescription());
                break;
            case 2:
                // This title takes four arguments in order: user name, formatted time, activity
                // cost, activity title.
                holder.titleText.setText(context.getString(R.string.sign_up_activity, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime()))
                        , info.getActivityCost(), info.getActivityTitle()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.mainImage, info.getActivityImg());
                holder.contentText.setText(info.getActivityDescription());
                break;
            case 3:
                // Codes 3 and 16 show the same activity fields as code 2 and differ only in the
                // title resource.
                holder.titleText.setText(context.getString(R.string.sign_up_free_activity, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getActivityTitle()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.mainImage, info.getActivityImg());
                holder.contentText.setText(info.getActivityDescription());

                break;
            case 16:
                holder.titleText.setText(context.getString(R.string.suixi_activity, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getActivityTitle()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.mainImage, info.getActivityImg());
                holder.contentText.setText(info.getActivityDescription());
                break;
            case 4:
                // Codes 4 and 17 lay out the volunteer fields the same way the activity cases lay
                // out theirs.
                holder.titleText.setText(context.getString(R.string.sign_up_volunteer, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getVolunteerTitle()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.mainImage, info.getVolunteerImg());
                holder.contentText.setText(info.getVolunteerDescription());
                break;
            case 17:
                holder.titleText.setText(context.getString(R.string.suixi_volunteer, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getVolunteerTitle()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.mainImage, info.getVolunteerImg());
                holder.contentText.setText(info.getVolunteerDescription());
                break;
            case 5:
                // Offering rows put a fixed background in mainImage and an icon in avatarImage;
                // ScaleType.CENTER draws the icon at its own size without scaling.
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.mainImage.setImageResource(R.mipmap.background_gongdeng);
                holder.avatarImage.setScaleType(ImageView.ScaleType.CENTER);
                String type = info.getCandleType();
                String text = "";
                // Candle types "1" to "5" each pick an icon and a label; any other value leaves
                // the label empty. A null candle type makes this String switch throw
                // NullPointerException.
                switch (type) {
                    case "1":
                        holder.avatarImage.setImageResource(R.mipmap.gongdeng_wenshu);
                        text = context.getString(R.string.wits_light);
                        break;
                    case "2":
                        holder.avatarImage.setImageResource(R.mipmap.gongdeng_caishen);
                        text = context.getString(R.string.wealth_light);
                        break;
                    case "3":
                        holder.avatarImage.setImageResource(R.mipmap.gongdeng_yaoshi);
                        text = context.getString(R.string.health_light);
                        break;
                    case "4":
                        holder.avatarImage.setImageResource(R.mipmap.gongdeng_mituo);
                        text = context.getString(R.string.amitabha_light);
                        break;
                    case "5":
                        holder.avatarImage.setImageResource(R.mipmap.gongdeng_xingfu);
                        text = context.getString(R.string.marriage_light);
                        break;
                }
                holder.titleText.setText(context.getString(R.string.light_offer, userName, info.getYMDHIS_datetime(), text));
                holder.subtitleText.setText(info.getTemplename());
                // Cleared explicitly because this row has no body text and the holder may still
                // carry text from a previous record.
                holder.contentText.setText("");
                break;
            case 6:
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.avatarImage.setScaleType(ImageView.ScaleType.CENTER);
                holder.mainImage.setImageResource(R.mipmap.background_paiwei);
                String text2 = "";
                String pwType = info.getTabletType();
                // Tablet types "1" to "3" pick an icon and a label, other values leave the label
                // empty, and a null value makes the switch throw NullPointerException; the title
                // reuses the light_offer resource.
                switch (pwType) {
                    case "1":
                        holder.avatarImage.setImageResource(R.mipmap.paiwei_xiangzai);
                        text2 = context.getString(R.string.tablet1);
                        break;
                    case "2":
                        holder.avatarImage.setImageResource(R.mipmap.paiwei_yuanqin);
                        text2 = context.getString(R.string.tablet3);
                        break;
                    case "3":
                        holder.avatarImage.setImageResource(R.mipmap.paiwei_wangsheng);
                        text2 = context.getString(R.string.tablet2);
                        break;
                }
                holder.titleText.setText(context.getString(R.string.light_offer, userName, TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), text2));
                holder.subtitleText.setText(info.getTemplename());
                holder.contentText.setText("");
                break;
            case 9:
                // Gift and donation rows follow the thumbnail pattern, each with its own name,
                // image and description fields.
                holder.titleText.setText(context.getString(R.string.send_gift, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getGiftName()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.mainImage, info.getGiftImg());
                holder.contentText.setText(info.getGiftDescription());
                break;
            case 10:
                holder.titleText.setText(context.getString(R.string.send_donation, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getDonationName()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.mainImage, info.getDonationImg());
                holder.contentText.setText(info.getDonationInfo());
                break;
            case 7:
                // The master avatar replaces the thumbnail here; code 8 uses the same title
                // resource but passes the temple name and the temple home image.
                holder.mainImage.setVisibility(View.GONE);
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.titleText.setText(context.getString(R.string.followed_master_temple, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getMasterName()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.avatarImage, info.getMasterAvatar());
                holder.contentText.setText(info.getIntro());
                break;
            case 8:
                holder.titleText.setText(context.getString(R.string.followed_master_temple, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getTemplename()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.mainImage, info.getHomeImg());
                holder.contentText.setText(info.getIntro());
                break;
            case 12:
                holder.mainImage.setVisibility(View.GONE);
                holder.avatarImage.setVisibility(View.VISIBLE);
                // This title takes a fourth argument, the record's total, after the master name.
                holder.titleText.setText(context.getString(R.string.timeline_suixi, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getMasterName(), info.getTotal()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.avatarImage, info.getMasterAvatar());
                holder.contentText.setText(info.getMasterIntro());
                break;
            case 11:
                // Uses the same avatar arrangement as code 0 but shows the voice content directly
                // and falls back to a different title string.
                holder.mainImage.setVisibility(View.GONE);
                holder.avatarImage.setVisibility(View.VISIBLE);
                holder.badgeImage.setVisibility(View.VISIBLE);
                holder.titleText.setText(context.getString(R.string.voice_suixi, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), TextUtils.isEmpty(info.getVoiceTitle()) ? context.getString(R.string.voice) : info.getVoiceTitle()));
                holder.subtitleText.setText(info.getMasterName() + "-" + info.getTemplename());
                holder.contentText.setText(info.getVoiceContent());
                loadAvatar(holder.badgeImage, info.getMasterAvatar());
                loadBlurredImage(holder.avatarImage, info.getMasterAvatar(), DensityUtils.dip2px(context, 90.0F), DensityUtils.dip2px(context, 90.0F));
                break;
            case 13:
                // Codes 13 and 14 share the zhongchou fields and differ only in the title
                // resource.
                holder.titleText.setText(context.getString(R.string.zhongchou_suixi, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getZhongchouTitle()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.mainImage, info.getZhongchouImg());
                holder.contentText.setText(info.getZhongchouDescription());
                break;
            case 14:
                holder.titleText.setText(context.getString(R.string.zhongchou_suuport, userName
                        , TimeFormatter.formatDateTime(AppUtils.parseLongSafe(info.getYMDHIS_datetime())), info.getZhongchouTitle()));
                holder.subtitleText.setText(info.getTemplename());
                loadAvatar(holder.mainImage, info.getZhongchouImg());
                holder.contentText.setText(info.getZhongchouDescription());
                break;
            default:
                // Only codes outside 0 to 17 reach this branch. Every code that getItemType sends
                // to this holder has a case above, so the row is hidden here only if new codes are
                // added.
                holder.rootLayout.setVisibility(View.GONE);
                break;
        }
        // Same tag-and-listener pairing as the question row; the adapter instance handles every
        // row click.
        holder.rootLayout.setTag(position);
        holder.rootLayout.setOnClickListener(this);
    }

    /**
     * Builds a suffix that fills sizeW by sizeH and then blurs; passing 0 for both sizes picks a
     * suffix with no dimensions. Only relative paths get the base URL and the suffix: "a.jpg"
     * becomes IMAGE_BASE_URL + "a.jpg" + suffix, while a URL starting with "http" (including
     * "https") is used unchanged and is not blurred.
     */
    private void loadBlurredImage(ImageView imageView, String url, int sizeW, int sizeH) {
        String urlEnd = "";
        if (sizeW == 0 && sizeH == 0) {
            urlEnd = "?x-oss-process=image/resize,/blur,r_20,s_10";
        } else {
            urlEnd = "?x-oss-process=image/resize,m_fill,w_" + sizeW + ",h_"
                    + sizeH + ",limit_0/blur,r_20,s_10";
        }

        String newUrl = "";
        // TextUtils.isEmpty is true for both null and "", and either one is passed on as an empty
        // string rather than skipping the load call.
        if (TextUtils.isEmpty(url)) {
            newUrl = "";
        } else if (!url.startsWith("http")) {
            newUrl = ApiConfig.IMAGE_BASE_URL + url + urlEnd;
        } else {
            newUrl = url;
        }
        imageLoader.displayImage(newUrl, imageView, ImageOptions.defaultOptions);
    }

    /**
     * Follows the same three URL rules as loadBlurredImage, with a fixed fill-resize of 120 by 90
     * dp and no blur. It handles every single-image load in bindPersonalItem, thumbnails as well
     * as avatars.
     */
    private void loadAvatar(ImageView imageView, String url) {
        // The suffix is rebuilt on each call, and both dimensions are converted through
        // DensityUtils.dip2px.
        String urlEnd = "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px
                (context, 120.0F) + ",h_" + DensityUtils.dip2px(context, 90.0F) + ",limit_0";

        String newUrl = "";
        if (TextUtils.isEmpty(url)) {
            newUrl = "";
        } else if (!url.startsWith("http")) {
            newUrl = ApiConfig.IMAGE_BASE_URL + url + urlEnd;

        } else {
            newUrl = url;
        }
        imageLoader.displayImage(newUrl, imageView, ImageOptions.defaultOptions);
    }


    /**
     * Maps server type strings to the integer codes used across the adapter. An unmatched string
     * keeps -1, which getItemType turns into a blank row and onClick ignores. The codes do not
     * follow the order of the strings, so look up the case rather than inferring a code. A null
     * type makes the String switch throw NullPointerException.
     */
    private int getTypeCode(String type) {
        int typeCode = -1;
        switch (type) {
            case "user_activity_register":
                typeCode = 2;
                break;
            case "user_attention_master":
                typeCode = 7;
                break;
            case "user_attention_temple":
                typeCode = 8;
                break;
            case "user_donation":
                typeCode = 10;
                break;
            case "user_gift_payment":
                typeCode = 9;
                break;
            case "user_volunteer_register":
                typeCode = 4;
                break;
            case "user_news_comment":
                typeCode = 1;
                break;
            case "user_voice_comment":
                typeCode = 0;
                break;
            case "user_activity_free_register":
                typeCode = 3;
                break;
            case "user_candle_payment":
                typeCode = 5;
                break;
            case "user_tablet_payment":
                typeCode = 6;
                break;
            case "user_voice_payment":
                typeCode = 11;
                break;
            case "user_activity_payment":
                typeCode = 16;
                break;
            case "user_volunteer_payment":
                typeCode = 17;
                break;
            case "user_timeline_payment":
                typeCode = 12;
                break;
            case "user_news_payment":
                typeCode = 15;
                break;
            case "user_zhongchou_payment":
                typeCode = 13;
                break;
            case "user_zhongchou_reward":
                typeCode = 14;
                break;
            // From here on, codes 18 to 24 form the question-layout group that getItemType checks.
            case "user_qf":
                typeCode = 18;
                break;
            case "zan":
                typeCode = 19;
                break;
            case "question":
                typeCode = 20;
                break;
            case "gaokao":
                typeCode = 21;
                break;
            case "payment":
                typeCode = 23;
                break;
            case "repent":
                typeCode = 22;
                break;
            case "reply":
                typeCode = 24;
                break;
        }
        return typeCode;
    }

    @Override
    public void onClick(View view) {
        // The tag is the position stored at bind time; setTag boxed it as an Integer, and this
        // cast unboxes it.
        int position = (int) view.getTag();
        PersonalDynamicInfo info = dataList.get(position);

        int typeCode = getTypeCode(info.getType());
        // Follows the same grouping as binding: each case checks the id it needs, shows a warning
        // snackbar when that id is empty, and otherwise starts an activity with the id as an
        // extra. Codes with no case here, such as 7, 8 and -1, do nothing on tap.
        switch (typeCode) {
            case 0:
            case 11:
                //语音
                if (TextUtils.isEmpty(info.getMasterId())) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_voice_record), 1.0);
                } else {
                    // The voice screen receives the master id and the voice id, plus two boolean
                    // extras.
                    Intent intent = new Intent(context, VoiceOpenActivity.class);
                    intent.putExtra("masterid", info.getMasterId());
                    intent.putExtra("voiceId", info.getVoiceId());
                    intent.putExtra("activity", true);
                    intent.putExtra("change", true);
                    context.startActivity(intent);
                }
                break;
            case 5:
            case 6:
            case 10:
                //灯、位、捐助
                if (TextUtils.isEmpty(info.getTempleid())) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_temple_record), 1.0);
                } else {
                    Intent intent = new Intent(context, TempleDetailInfoActivity.class);
                    intent.putExtra("templeid", info.getTempleid());
                    context.startActivity(intent);
                }
                break;
            case 2:
            case 16:
                //报名、随喜活动
                if (TextUtils.isEmpty(info.getActivityId())) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_activity_record), 1.0);
                } else {
                    // Activity rows open the shared exercise screen with type "activity"; the
                    // volunteer cases below reuse that screen with type "volunteer".
                    Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                    intent.putExtra("id", info.getActivityId());
                    intent.putExtra("type", "activity");
                    context.startActivity(intent);
                }
                break;
            case 3:
                //报名免费活动
                if (TextUtils.isEmpty(info.getDynamic_id())) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_activity_record), 1.0);
                } else {
                    Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                    intent.putExtra("id", info.getDynamic_id());
                    intent.putExtra("type", "activity");
                    context.startActivity(intent);
                }
                break;
            case 4:
                //报名公益活动
                if (TextUtils.isEmpty(info.getDynamic_id())) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_volunteer_record), 1.0);
                } else {
                    Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                    intent.putExtra("id", info.getDynamic_id());
                    intent.putExtra("type", "volunteer");
                    context.startActivity(intent);
                }
                break;
            case 17:
                //随喜公益活动
                if (TextUtils.isEmpty(info.getVolunteerId())) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_volunteer_record), 1.0);
                } else {
                    Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                    intent.putExtra("id", info.getVolunteerId());
                    intent.putExtra("type", "volunteer");
                    context.startActivity(intent);
                }
                break;
            case 9:
                //禅物
                if (TextUtils.isEmpty(info.getGiftId())) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_goods_record), 1.0);
                } else {
                    // The gift detail screen gets both the gift id and the temple id, but only the
                    // gift id is checked before launching.
                    Intent intent = new Intent(context, KarmaDetailActivity.class);
                    intent.putExtra("giftid", info.getGiftId());
                    intent.putExtra("templeid", info.getTempleid());
                    context.startActivity(intent);
                }
                break;
            case 12:
                //时间线随喜
                if (TextUtils.isEmpty(info.getTempleid())) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_temple_record), 1.0);
                } else {
                    Intent intent = new Intent(context, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", info.getMasterId());
                    context.startActivity(intent);
                }

                break;
            case 13:
            case 14:
                //众筹随喜、赞助
                if (TextUtils.isEmpty(info.getZhongchouId())) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_zhongchou_record), 1.0);
                }
                break;
            case 1:
            case 15:
                //新闻评论、随喜
                if (TextUtils.isEmpty(info.getNewsId())) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_news_record), 1.0);
                } else {
                    Intent intent = new Intent(context, TempleNewsDetailActivity.class);
                    intent.putExtra("newsID", info.getNewsId());
                    context.startActivity(intent);
                }
                break;
            case 18:
                //祈福
                if (TextUtils.isEmpty(info.getTempleid())) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_bless_record), 1.0);
                } else {
                    // The temple name is sent along with the id.
                    Intent intent = new Intent(context, TempleBlessingActivity.class);
                    intent.putExtra("templeid", info.getTempleid());
                    intent.putExtra("temple_name", info.getTemplename());
                    context.startActivity(intent);
                }
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
                //点赞、提问、高考祈福、还愿、随喜、回复
                if (TextUtils.isEmpty(info.getQuestion_id())) {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_question), 1.5);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(context, DadeshuoAskReplyActivity.class);
                    intent.putExtra("questionid", info.getQuestion_id());
                    context.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Holder for item_recycler_personal. Views are looked up once, when the holder is created, and
     * the casts require those ids to resolve to a RelativeLayout, three ImageViews and three
     * TextViews. As an inner class, its private fields are read directly by bindPersonalItem.
     */
    public class PersonalItemViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rootLayout;
        private ImageView mainImage;
        private ImageView avatarImage;
        private ImageView badgeImage;
        private TextView titleText;
        private TextView contentText;
        private TextView subtitleText;

        public PersonalItemViewHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.personal_relative);
            mainImage = (ImageView) itemView.findViewById(R.id.item_personal_image);
            avatarImage = (ImageView) itemView.findViewById(R.id.item_personal_image1);
            badgeImage = (ImageView) itemView.findViewById(R.id.item_personal_image2);
            titleText = (TextView) itemView.findViewById(R.id.item_personal_title);
            contentText = (TextView) itemView.findViewById(R.id.item_personal_content);
            subtitleText = (TextView) itemView.findViewById(R.id.item_personal_content_title);
        }
    }

    /**
     * Holder for item_personal_question; as an inner class, its private fields are read directly
     * by bindQuestionItem.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout questionLayout;
        private TextView titleView;
        private TextView contentView;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            questionLayout = (LinearLayout) itemView.findViewById(R.id.personal_question);
            titleView = (TextView) itemView.findViewById(R.id.personal_content_title);
            contentView = (TextView) itemView.findViewById(R.id.personal_content);
        }
    }

    /**
     * Holder with no bound content, used for unrecognised record types and for views passed to
     * createSpecialViewHolder; bindItem never touches it.
     */
    public class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(View itemView) {
            super(itemView);
        }
    }
}
