/*
 * Lists the signed-in master's voice recordings and handles their detail, share and edit actions.
 * The constructor reads profile fields from the user_info preferences once. bindHolder fills each
 * row and tags its three action areas with the row position, and all three are routed to the one
 * onClick. A share click first copies the row's id, date, description and audio path into adapter
 * fields, then opens a share panel whose customize callback reads those fields for each platform.
 * WeChat Moments ignores the panel's params and is sent through shareToWeChatMusic and
 * CoverImageShareListener instead.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.VoiceOpenActivity;
import com.seltaria.androidapp.activitys.masterPublish.RecordVoiceSpeechPublishedActivity;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.MyVoiceBean;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.share.onekey.core.ShareBuilder;
import com.seltaria.androidapp.share.onekey.core.ShareContentCustomizer;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.ImageUrlUtils;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class MyVoiceAdapter extends BaseRecyclerAdapter<MyVoiceBean.VoiceListBean, RecyclerView.ViewHolder> implements View.OnClickListener, ShareContentCustomizer {

    /**
     * Same context that is passed to the base adapter. It is package-visible so the share
     * listeners in this package can start activities and load resources with it.
     */
    Context context2;
    private ImageLoader imageLoader;
    private String avatar;
    private String masterName;
    private String templeName;
    /**
     * This field and masterId are package-visible because ShareToRongClickListener reads both when
     * its entry is clicked, so it sees the values from the latest share click.
     */
    String shareDescription;
    String masterId;
    private String shareVoiceId;
    private String shareVoiceDateTime;
    private String voiceUrl;

    public MyVoiceAdapter(Context context) {
        super(context);
        context2 = context;
        imageLoader = ImageOptions
                .getImageLoader(context);

        // Read once here, so rows keep these values for the life of the adapter, although
        // customize and shareVoice read the avatar again.
        SharedPreferences spf = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        avatar = spf.getString("avatar", "");
        masterName = spf.getString("masterName", "");
        templeName = spf.getString("templeName", "");
        masterId = spf.getString("masterId","");
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean fromTopLoad) {
        bindHolder((VoiceViewHolder) holder, position, fromTopLoad);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View v) {
        return newHolder(v);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean fromTopLoad) {
        return newHolder(parent, viewType, fromTopLoad);
    }

    public static class VoiceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout detailLayout;
        private LinearLayout editLayout;
        private LinearLayout shareLayout;
        private TextView titleView;
        private TextView timeView;
        private TextView listenView;//听诵数
        private TextView contentView;
        private TextView shareTextView;
        private TextView editTextView;
        private RoundImageView avatarView;

        public VoiceViewHolder(View view) {
            super(view);


            detailLayout = (LinearLayout) view.findViewById(R.id.ll_voice_detail);
            editLayout = (LinearLayout) view.findViewById(R.id.voice_edit);
            shareLayout = (LinearLayout) view.findViewById(R.id.voice_share);
            titleView = (TextView) view.findViewById(R.id.voice_title);
            timeView = (TextView) view.findViewById(R.id.voice_time);
            listenView = (TextView) view.findViewById(R.id.voice_listen);
            contentView = (TextView) view.findViewById(R.id.voice_content);
            shareTextView = (TextView) view.findViewById(R.id.voice_share_text);
            editTextView = (TextView) view.findViewById(R.id.voice_edit_text);
            avatarView = (RoundImageView) view.findViewById(R.id.change_user_icon_photo);
        }
    }

    public VoiceViewHolder newHolder(View v) {
        return new VoiceViewHolder(v);
    }

    public VoiceViewHolder newHolder(ViewGroup parent, int viewType, boolean fromTopLoad) {
        LayoutInflater mInflater = LayoutInflater.from(context2);
        // Inflated against the parent without attaching, so the item root's layout params are applied.
        return new VoiceViewHolder(mInflater.inflate(R.layout.item_my_voice, parent, false));
    }

    public void bindHolder(VoiceViewHolder holder, final int position, boolean fromTopLoad) {

        MyVoiceBean.VoiceListBean dataBean = dataList.get(position);
        if (dataBean != null) {
            // The bean has two title getters that differ in case; the lower-case one is used when
            // it is non-empty.
            if (!TextUtils.isEmpty(dataBean.getVoicetitle())) {
                holder.titleView.setText(dataBean.getVoicetitle());
            } else {
                holder.titleView.setText(dataBean.getVoiceTitle());
            }

            holder.timeView.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(dataBean.getDatetime())));

            holder.contentView.setText(dataBean.getDescription());
            holder.listenView.setText(dataBean.getListen());

            // Every row shows the avatar from preferences, not an image from the item.
            imageLoader.displayImage(ImageUrlUtils.getImageUrl(avatar), holder.avatarView, ImageOptions.defaultOptions);

            // The position tags let onClick, which is shared by all rows and all three areas, find
            // the item. They are reset on every bind, so recycled views point at their new row.
            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnClickListener(this);
            holder.shareLayout.setTag(position);
            holder.shareLayout.setOnClickListener(this);
            holder.editLayout.setTag(position);
            holder.editLayout.setOnClickListener(this);


        }
    }

    @Override
    public void onClick(View v) {

        // The tag set in bindHolder carries the row position.
        int position = (Integer) v.getTag();
        MyVoiceBean.VoiceListBean dataBean = dataList.get(position);

        switch (v.getId()) {
            case R.id.ll_voice_detail:
                // Opens the voice detail screen for this master and voice, with both the activity
                // and change flags set.
                Intent intent = new Intent(context2, VoiceOpenActivity.class);
                intent.putExtra("masterid", masterId);
                intent.putExtra("voiceId",dataBean.getVoiceid());
                intent.putExtra("activity",true);
                intent.putExtra("change",true);
                context2.startActivity(intent);
                break;

            case R.id.voice_share: {
                // These fields keep the share state for customize, which the share panel
                // calls later without row data.
                this.shareVoiceId = dataBean.getVoiceid();
                this.shareVoiceDateTime = dataBean.getYMD_datetime();
                this.shareDescription = dataBean.getDescription();
                this.voiceUrl = dataBean.getVoiceurl();
                shareVoice(dataBean.getVoiceid());
            }
            break;
            case R.id.voice_edit: {
                // Editing needs three stored values together: type master, the expected
                // verified-status text, and voicePermits set to 1. A missing key reads as empty,
                // so the edit is refused with a warning.
                SharedPreferences sharedPreferences = context2.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                String voicePermits = sharedPreferences.getString("voicePermits", "");
                String type = sharedPreferences.getString("type", "");
                String verify_status = sharedPreferences.getString("verify_status", "");
                if (type.equals("master") && verify_status.equals("认证通过") && voicePermits.equals("1")) {
                    Intent intent1 = new Intent(context2, RecordVoiceSpeechPublishedActivity.class);
                    intent1.putExtra("voice_id", dataBean.getVoiceid());
                    context2.startActivity(intent1);
                } else
                    AppUtils.showWarningSnackbarTimed(context2, context2.getString(R.string.no_voice_manage_permission), 1.0);
                break;
            }
        }
    }

    private void shareVoice(final String voiceId) {
        ShareUtils.shareWithBitmap = true;
        ShareBuilder mBuild = new ShareBuilder();
        // prepare runs before any setter. The adapter registers itself as the customizer, so the
        // panel calls customize to fill the share params.
        mBuild.prepare();
        mBuild.setShareContentCustomizer(this);

        // Built from the date stored by onClick plus the profile's master and temple names, with
        // no separators. For example, date D, master M and temple T give DMT followed by the
        // share_voice text.
        final String share_title = shareVoiceDateTime + masterName + templeName + context2.getString(R.string.share_voice);
        SharedPreferences spf = context2.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Unlike customize, this passes the raw stored avatar, which is null when absent. It also
        // passes the voice id as the link argument of the in-app share entry.
        final String userPhoto = spf.getString("avatar", null);

        mBuild.addCustomLogo(BitmapFactory.decodeResource(context2.getResources(), R.mipmap.share_icon), context2.getString(R.string.app_name), new ShareToRongClickListener(this, share_title, userPhoto, voiceId));

        mBuild.setTitle(context2.getString(R.string.app_name) + context2.getString(R.string.site_postfix));

        mBuild.setCallback(new ShareCallbackListener(this));

        Bitmap copy_icon = BitmapFactory.decodeResource(context2.getResources(), R.mipmap.copy_link);
        // The copied link points at the master's voice page, not at this particular voice.
        final String share_url = ApiConfig.SHARE_URL_PREFIX + "voice"
                + "/master/" + masterId;
        mBuild.addCustomLogo(copy_icon, "copy_link", new CopyLinkClickListener(this, share_url));

        mBuild.show(context2);
    }

    @Override
    public void customize(Platform platform, Platform.ShareParams params) {

        // Avatar resolution: an empty value gives the default avatar URL, and a value starting
        // with http is used as is. Anything else is prefixed, so a stored path a.jpg becomes
        // IMAGE_BASE_URL plus a.jpg.
        SharedPreferences spf = context2.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        String userPhoto = spf.getString("avatar", null);


        if (!TextUtils.isEmpty(userPhoto)) {
            if (!userPhoto.startsWith("http")) {
                userPhoto = ApiConfig.IMAGE_BASE_URL + userPhoto;
            }
        } else {
            userPhoto = ApiConfig.defaultAvatarUrl;
        }

        String voiceURL = voiceUrl;
        // A null audio path stays null rather than becoming the bare base URL.
        if (voiceURL != null) {
            voiceURL = ApiConfig.VOICE_BASE_URL + voiceURL;
        }

        String share_url = "";
        // With no voice id stored, the page opens at master level only; otherwise the voiceid
        // parameter selects the voice.
        if (TextUtils.isEmpty(shareVoiceId)) {
            share_url = ApiConfig.WEB_BASE_URL + "yuyinkaishi/index.html?id=" + masterId;
        } else {
            share_url = ApiConfig.WEB_BASE_URL + "yuyinkaishi/index.html?id=" + masterId + "&voiceid=" +shareVoiceId;
        }

        String share_title = shareVoiceDateTime + masterName + templeName + context2.getString(R.string.share_voice);
        String share_description = shareDescription;

        String shareImageUrl = userPhoto;

        // Moments leaves params untouched and sends its own WeChat music message with scene code
        // 1, the timeline.
        if (platform.getName().equals(WechatMoments.NAME)) {

            this.shareToWeChatMusic(shareImageUrl, voiceURL, share_url, share_title, share_description, 1);

        } else if (platform.getName().equals(SinaWeibo.NAME)) {

            params.setImageUrl(shareImageUrl);
            params.setTitle(share_title);
            // On Weibo the link follows the description directly in the text, with no separator
            // between them.
            params.setText(share_description + share_url);
            params.setUrl(share_url);
            params.setTitleUrl(share_url);
            params.setSiteUrl(share_url);

        } else {

            // Other platforms share a web page whose text is the description alone.
            params.setImageUrl(shareImageUrl);
            params.setTitle(share_title);
            params.setText(share_description);
            params.setUrl(share_url);
            params.setTitleUrl(share_url);
            params.setSiteUrl(share_url);
            params.setShareType(Platform.SHARE_WEBPAGE);
        }
    }

    public void shareToWeChatMusic(String imageUrl, String musicUrl, String shareUrl, String shareTitle, String shareDescription, int wechatShareType) {

        // A WeChat API object is created and registered on each share.
        IWXAPI wxWidgetApi = WXAPIFactory.createWXAPI(context2, "YOUR_WECHAT_APP_ID");
        wxWidgetApi.registerApp("YOUR_WECHAT_APP_ID");

        WXMusicObject wxMusicObject = new WXMusicObject();
        // musicDataUrl holds the audio stream, and musicUrl holds the page opened from the share
        // card.
        wxMusicObject.musicDataUrl = musicUrl;
        wxMusicObject.musicUrl = shareUrl;

        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = wxMusicObject;
        msg.title = shareTitle;
        msg.description = shareDescription;

        // Asks the image server, through the query string, for a 100 by 100 filled resize that
        // matches the scale CoverImageShareListener applies.
        String thumbUrl = imageUrl + "?x-oss-process=image/resize,m_fill,w_100,h_100,limit_0";

        // Loading is asynchronous, so this method returns at once. The listener sends the share
        // when the load completes or fails.
        ImageLoader.getInstance().loadImage(thumbUrl, new CoverImageShareListener(this, msg, wechatShareType, wxWidgetApi));
    }

}
