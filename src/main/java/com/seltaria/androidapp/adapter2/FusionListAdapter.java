/*
 * Shows a user's published timeline entries in a recycler list and plays the voice clips attached
 * to them. addItems appends each page and recomputes per-entry flags that decide where a year
 * heading and a trailing marker image appear; binding reads those flags along with the entry's
 * date, message, picture and voice button. The adapter owns at most one MediaPlayer: a tap on a
 * row's voice button either toggles the clip already loaded for that row, or stops and releases
 * the old player before loading the new clip. PlaybackCompletionListener shares the isPlaying flag
 * and clears it when a clip ends.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditPublishedFusionActivity;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.fusion.FusionListInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.MessageDialog;
import com.seltaria.androidapp.view.RoundImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FusionListAdapter extends BaseRecyclerAdapter<FusionListInfo.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    private MediaPlayer player;
    /**
     * Package-private so PlaybackCompletionListener can clear it when a clip ends.
     */
    boolean isPlaying = false;
    private String currentVoicePath = "";
    private boolean isSameVoice = false;
    private boolean isClick = true;
    /**
     * Row whose clip the current player holds; -1 until a clip loads, and reset to -1 when a load
     * fails.
     */
    private int currentPlayPos = -1;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast holds because both holder factories return FusionViewHolder.
        bindViewHolder((FusionViewHolder) holder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View itemView) {
        return createViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createViewHolder(parent, viewType, isItem);
    }

    private ImageLoader mImageLoader;
    /**
     * The signed-in user's avatar path, read once at construction and used for entries without
     * their own picture; null if none was stored.
     */
    private String url;

    public FusionListAdapter(Context context) {
        super(context);
        final SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        url = userInfo.getString("avatar", null);
        mImageLoader = ImageLoader.getInstance();
    }

    public FusionViewHolder createViewHolder(View v) {
        return new FusionViewHolder(v);
    }

    public FusionViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = inflater.inflate(R.layout.item_fusion_list_view, parent, false);
        return new FusionViewHolder(itemView);
    }

    public void bindViewHolder(FusionViewHolder holder, int position, boolean isItem) {
        FusionListInfo.ApiListBean item = dataList.get(position);
        if (item != null) {
            // formatTime yields yyyy-MM-dd HH:mm:ss, so for a value shaped YYYY-MM-DD hh:mm:ss,
            // chars 5 to 10 give MM-DD and the following space, chars 11 to 15 give hh:mm, and the
            // split yields month and day.
            String datetime = formatTime(AppUtils.parseLongSafe(item.getDatetime()));
            String date = datetime.substring(5, 11);
            String time = datetime.substring(11, 16);
            String[] temp = date.split("-");
            setTextOrEmpty(holder.monthView, temp[0], false);
            setTextOrEmpty(holder.dayView, "." + temp[1], false);
            setTextOrEmpty(holder.hourMinuteView, time, false);
            setTextOrEmpty(holder.messageView, item.getMessage(), false);
            // Entries without a picture fall back to the user's own avatar.
            if (!TextUtils.isEmpty(item.getImg())) {
                loadAvatar(null, holder.avatarView, item.getImg(), true);
            } else {
                loadAvatar(null, holder.avatarView, url, true);
            }
            holder.editButton.setTag(position);
            holder.editButton.setOnClickListener(this);
            // The voice button gets its tag and listener only when there is a clip; otherwise it
            // and its hint are hidden.
            if (!TextUtils.isEmpty(item.getVoiceurl())) {
                holder.playVoiceView.setVisibility(View.VISIBLE);
                holder.hintView.setVisibility(View.VISIBLE);
                holder.playVoiceView.setTag(position);
                holder.playVoiceView.setOnClickListener(this);
            } else {
                holder.playVoiceView.setVisibility(View.GONE);
                holder.hintView.setVisibility(View.GONE);
            }
            // yearShow and imageShow are not worked out here; addItems sets them by comparing
            // neighbouring entries.
            if (item.isYearShow()) {
                holder.yearView.setText(item.getYear());
                holder.yearView.setVisibility(View.VISIBLE);
            } else {
                holder.yearView.setVisibility(View.GONE);
            }
            if(item.isImageShow()){
                holder.downImageView.setVisibility(View.VISIBLE);
            } else {
                holder.downImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Takes a timestamp in seconds, scales it to milliseconds for Date and formats it in the
     * device's default time zone, building a new formatter on each call.
     */
    private String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        TimeZone tz=TimeZone.getDefault();
        format.setTimeZone(tz);
        format.setTimeZone(tz);
        Date date = new Date(time * 1000L);
        return format.format(date);
    }

    private void setTextOrEmpty(TextView view, String value, boolean isZero) {
        String appendedText = value == null ? "" : value;
        view.setText(appendedText);
    }

    /**
     * Resolves a stored path with no resize query: empty stays empty, http URLs pass through,
     * anything else gets the base URL. isRound picks the round view with avatar options, otherwise
     * the plain image with default options; binding always passes true, so image may be null.
     */
    private void loadAvatar(ImageView image, RoundImageView imageView, String value, boolean isRound) {
        String url;
        if (TextUtils.isEmpty(value))
            url = "";
        else {
            if (value.startsWith("http"))
                url = value;
            else {
                url = ApiConfig.IMAGE_BASE_URL + value;
            }
        }
        if (isRound) {
            mImageLoader.displayImage(url, imageView, ImageOptions.avatarOptions);
        } else {
            mImageLoader.displayImage(url, image, ImageOptions.defaultOptions);
        }
    }

    @Override
    public void onClick(View v) {
        int index = Integer.valueOf(v.getTag().toString());
        FusionListInfo.ApiListBean fusion = dataList.get(index);
        switch (v.getId()) {
            case R.id.edit_btn:
                // Only entries whose source is exactly app open the editor, which receives every
                // editable field as extras; others get an explanatory dialog, shown only when the
                // context is a BaseFrameActivity.
                if (fusion.getSource().equals("app")) {
                    Intent intent = new Intent(context, EditPublishedFusionActivity.class);
                    intent.putExtra("timelineid", fusion.getTimelineId());
                    intent.putExtra("img", fusion.getImg());
                    intent.putExtra("province", fusion.getProvince());
                    intent.putExtra("city", fusion.getCity());
                    intent.putExtra("address", fusion.getAddress());
                    intent.putExtra("message", fusion.getMessage());
                    intent.putExtra("lat", fusion.getLat());
                    intent.putExtra("lng", fusion.getLng());
                    context.startActivity(intent);
                } else {
                    if (context instanceof BaseFrameActivity) {
                        MessageDialog messageDialog = new MessageDialog(context, R.style.signin_dialog);
                        messageDialog.setMessage(context.getString(R.string.only_edit_timeline_published_through_phone));
                        messageDialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
                        messageDialog.show();
                    }
                }
                break;
            case R.id.item_play_voice_img:
                // A tap on the row that owns the loaded clip toggles it; a tap on any other row
                // replaces the clip.
                if (index == currentPlayPos)
                    isSameVoice = true;
                else
                    isSameVoice = false;
                if (isSameVoice) {
                    //若是同一条语音则直接控制start和pause，更改isPlaying
                    if (isPlaying && null != player) {
                        player.pause();
                        isPlaying = false;
                    } else if (!isPlaying && null != player) {
                        player.start();
                        isPlaying = true;
                    }
                } else {
                    if (!TextUtils.isEmpty(fusion.getVoiceurl())) {
                        // Any previous player, playing, paused or finished, is stopped and
                        // released before a different clip starts.
                        stopVoice();
                        playVoice(ApiConfig.VOICE_BASE_URL + fusion.getVoiceurl());
                        // If playVoice failed it leaves no player, so state returns to none.
                        isPlaying = player != null;
                        currentPlayPos = player != null ? index : -1;
                    }
                }
                break;
        }
    }

    /**
     * Builds a new player for the URL and starts it; prepare is the blocking variant, so this
     * returns only once the source is ready or has failed. Any exception releases the partly built
     * player, nulls the field and shows a warning; onClick then treats the null field as a failed
     * load.
     */
    public void playVoice(String path) {
        player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setLooping(false);
            player.prepare();
            player.start();
            player.setOnCompletionListener(new PlaybackCompletionListener(this));
        } catch (Exception e) {
            player.release();
            player = null;
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.fail_to_play), 1.0);
        }

    }

    /**
     * Does nothing when there is no player; afterwards the field is null, so a later toggle finds
     * nothing to control.
     */
    public void stopVoice() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Appends a page, then rescans the whole list, because a page boundary can fall inside a year.
     * The first entry shows its year; each later entry shows it only when its year differs from
     * the entry before, and the entry before a change gets imageShow true. For years A, A, B:
     * entry 0 shows A, entry 1 hides it and clears entry 0's image, and entry 2 shows B and sets
     * entry 1's image.
     */
    @Override
    public void addItems(List list) {
        // A null page is ignored, and a list that is still empty skips the redraw.
        if (null != list) {
            dataList.addAll(list);
            if (dataList.size() > 0) {
                // Show the year only on the first item of each year
                dataList.get(0).setYearShow(true);
                for (int i=1;i< dataList.size();i++){
                    FusionListInfo.ApiListBean model=dataList.get(i);
                    FusionListInfo.ApiListBean previous=dataList.get(i-1);
                    if(model.getYear().equals(previous.getYear())) {
                        model.setYearShow(false);
                        previous.setImageShow(false);
                    }else {
                        previous.setImageShow(true);
                        model.setYearShow(true);
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds each child view once per inflated row; playVoiceView and editButton carry the ids that
     * onClick switches on.
     */
    public class FusionViewHolder extends RecyclerView.ViewHolder {
        private TextView yearView;
        private TextView monthView;
        private TextView dayView;
        private TextView hourMinuteView;
        private TextView messageView;
        private TextView hintView;
        private RoundImageView avatarView;
        private ImageView playVoiceView;
        private ImageView downImageView;
        private Button editButton;

        public FusionViewHolder(View itemView) {
            super(itemView);
            yearView = (TextView) itemView.findViewById(R.id.item_year);
            monthView = (TextView) itemView.findViewById(R.id.item_month);
            dayView = (TextView) itemView.findViewById(R.id.item_day);
            hourMinuteView = (TextView) itemView.findViewById(R.id.item_hour_and_minute);
            messageView = (TextView) itemView.findViewById(R.id.item_fusion_message);
            hintView = (TextView) itemView.findViewById(R.id.tv_hint);
            avatarView = (RoundImageView) itemView.findViewById(R.id.item_monk_image);
            playVoiceView = (ImageView) itemView.findViewById(R.id.item_play_voice_img);
            downImageView = (ImageView) itemView.findViewById(R.id.fusion_down_img);
            editButton = (Button) itemView.findViewById(R.id.edit_btn);
        }
    }
}
