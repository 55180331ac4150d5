/*
 * Fills a RecyclerView list of questions. Entries whose type is "advertise" get an image-only
 * advert row, and every other entry gets a question card with text, counters, time, asker and up
 * to six small avatars. getItemType picks the row kind, createItemViewHolder inflates the matching
 * layout, and bindItem checks the kind again before filling the row. The adapter is the click
 * listener for every clickable view it binds: each one is tagged with its list position, and
 * onClick reads that tag back, looks up the entry and routes by view id to a profile, the reply
 * screen or an advert link. The constructor also sets the static layout params that
 * AdvertViewHolder applies when it is created.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoAskReplyActivity;
import com.seltaria.androidapp.activitys.DiscoverExerciseActivity;
import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.activitys.TempleNewsDetailActivity;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoAskInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.rongyun.activitys.WebViewActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.ImageUrlUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;

import java.util.List;

/**
 * 问答界面适配器
 *
 */

public class DadeshuoAskAdapter extends BaseRecyclerAdapter<DadeshuoAskInfo.DadeshuoListBean, RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Screen width in pixels; advert rows are this wide and 0.21 of it tall, e.g. 1080 gives
     * (int)226.8 = 226.
     */
    private final int screenWidth;
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Static, so it is shared by every instance and holds the size from whichever adapter was
     * constructed last; AdvertViewHolder reads it in its constructor.
     */
    private static LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Pixel size of 20dp, requested for each image in the six-slot avatar strip.
     */
    private int avatarSize;

    public DadeshuoAskAdapter(Context context) {
        super(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        avatarSize = DensityUtils.dip2px(context, 20.0F);
        itemLayoutParams = new LinearLayout.LayoutParams(screenWidth,(int)(0.21*screenWidth));
    }

    public DadeshuoAskViewHolder newDadeshuoHolder(View itemView) {
        return new DadeshuoAskViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View header) {
        // The header view is wrapped as a question holder, so its view lookups run against the
        // header's own layout.
        return newDadeshuoHolder(header);
    }

    @Override
    public int getItemType(int position) {
        // A null entry or one with no type counts as a question row (0); only the exact string
        // "advertise" gives 1.
        DadeshuoAskInfo.DadeshuoListBean questionInfo = dataList.get(position);
        if (questionInfo == null || questionInfo.getType() == null) return 0;
        return questionInfo.getType().equals("advertise") ?
                1:0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemType, boolean isItem) {
        if (itemType == 1)
            return new AdvertViewHolder(inflater.inflate(R.layout.item_voice_adver, parent, false));
        return new DadeshuoAskViewHolder(inflater.inflate(R.layout.item_dadeshuo_ask, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        DadeshuoAskInfo.DadeshuoListBean questionInfo = dataList.get(position);
        if (null == questionInfo) return;
        int type = getItemType(position);
        // The kind is recomputed and the holder type checked, so a holder of the other kind is
        // left unbound rather than cast wrongly.
        if (type == 0 && holder instanceof DadeshuoAskViewHolder)
            bindItem((DadeshuoAskViewHolder) holder,questionInfo,position);
        else if (type == 1 && holder instanceof AdvertViewHolder){
            AdvertViewHolder advertHolder = (AdvertViewHolder)holder;
            // Requests the advert image at the same width and 0.21 height as itemLayoutParams, so
            // the resize query matches the row size.
            loadImage(advertHolder.adImage,questionInfo.getImg(),screenWidth,(int)(0.21*screenWidth));
            // The position tag is what onClick reads to find this entry.
            advertHolder.adImage.setTag(position);
            advertHolder.adImage.setOnClickListener(this);
        }
    }


    /**
     * Fills a question card; the avatar strip comes last because an empty strip returns early.
     */
    private void bindItem(DadeshuoAskViewHolder holder, DadeshuoAskInfo.DadeshuoListBean questionInfo, int position) {
        holder.contentView.setText(questionInfo.getContent().trim());
        // Counts go through a string and parseIntSafe before capping: 1200 answers shows "999+",
        // while 999 shows "999".
        String answerNum = questionInfo.getAnswernum() + "";
        if (AppUtils.parseIntSafe(answerNum) > 999){
            holder.answerNumView.setText("999+");
        }else {
            holder.answerNumView.setText(answerNum);
        }

        String viewNum = questionInfo.getViews() + "";
        // Views are capped at four digits instead: 10000 shows "9999+".
        if (AppUtils.parseIntSafe(viewNum) > 9999){
            holder.viewsView.setText("9999+");
        }else {
            holder.viewsView.setText(viewNum);
        }
        // The datetime string is parsed as a long before TimeFormatter renders it.
        String dateTime = TimeFormatter.formatDateTime(AppUtils.parseLongSafe(questionInfo.getDatetime()));
        holder.timeView.setText(dateTime);
        holder.cardLayout.setTag(position);
        holder.cardLayout.setOnClickListener(this);
        holder.nameView.setText(questionInfo.getRealname());
        // Anonymous askers get their avatar and name disabled, and a disabled Android view does
        // not fire its click listener, so onClick never opens their profile; the else branch
        // re-enables both because holders are recycled.
        if (questionInfo.getAnonymous()!=null && questionInfo.getAnonymous().equals("1")) {
            //匿名
            holder.avatarView.setEnabled(false);
            holder.nameView.setEnabled(false);
        }else{
            holder.avatarView.setEnabled(true);
            holder.nameView.setEnabled(true);
        }
        imageLoader.displayImage(ImageUrlUtils.getResizedImageUrl(questionInfo.getAvatar(),
                DensityUtils.dip2px(context, 30.0F),DensityUtils.dip2px(context, 30.0F)),
                holder.avatarView, ImageOptions.defaultOptions);
        // Name and avatar both carry the position so either one reaches the profile case in
        // onClick.
        holder.nameView.setTag(position);
        holder.nameView.setOnClickListener(this);
        holder.avatarView.setTag(position);
        holder.avatarView.setOnClickListener(this);
        List<String> avatars = questionInfo.getAvatar_array();
        // With no avatars the strip is hidden; this is the last step, so returning skips nothing
        // else.
        if (avatars == null || avatars.size()==0 ){
            holder.imagesLayout.setVisibility(View.GONE);
            return;
        }
        holder.imagesLayout.setVisibility(View.VISIBLE);
        int avatarsSize = avatars.size();
        // The strip layout is read as six ImageView children. With 4 avatars the first loop hides
        // children 5 and 4, and the second loop shows and loads children 0 to 3.
        if (avatarsSize < 6){
            for (int i = 0 ;i < 6 - avatarsSize; i++){
                holder.imagesLayout.getChildAt(5 - i).setVisibility(View.GONE);
            }
            for (int i = 0 ;i < avatarsSize; i++){
                ImageView imageView = (ImageView) holder.imagesLayout.getChildAt(i);
                // Visibility is reset to VISIBLE because a recycled holder may have had this slot
                // hidden.
                imageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(ImageUrlUtils.getResizedImageUrl(avatars.get(i),
                        avatarSize,avatarSize),
                        imageView, ImageOptions.defaultOptions);
            }
        }else {
            // Six or more avatars fill all six slots; entries past index 5 are not shown.
            for (int i = 0 ;i < 6; i++){
                ImageView imageView = (ImageView) holder.imagesLayout.getChildAt(i);
                imageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(ImageUrlUtils.getResizedImageUrl(avatars.get(i),
                        avatarSize,avatarSize),
                        imageView, ImageOptions.defaultOptions);
            }
        }
    }

    /**
     * An empty URL is passed on as "", a path without "http" gets the image base URL plus a
     * fill-resize query, and a full http URL is used as is; e.g. "a.jpg" at 1080x226 becomes base
     * + "a.jpg?x-oss-process=image/resize,m_fill,h_226,w_1080,limit_0".
     */
    private void loadImage(ImageView imageView, String imgUrl, int width, int height) {
        if(TextUtils.isEmpty(imgUrl)){
            imgUrl = "";
        }else if(!imgUrl.startsWith("http")){
            imgUrl = ApiConfig.IMAGE_BASE_URL + imgUrl + "?x-oss-process=image/resize,m_fill,h_" + height + ",w_" + width + ",limit_0";
        }
        imageLoader.displayImage(imgUrl,imageView, ImageOptions.defaultOptions);
    }

    @Override
    public void onClick(View v) {
        // Every view given this listener was tagged with an Integer position in bindItem, so the
        // cast unboxes it; the position is the one from the last bind.
        int position = (int) v.getTag();
        DadeshuoAskInfo.DadeshuoListBean questionInfo = dataList.get(position);
        if(questionInfo==null)
            return;
        Intent intent;
        switch (v.getId()){
            // Avatar and name share this case; no profile opens when the entry has no userid.
            case R.id.riv_dadeshuo:
            case R.id.tv_dadeshuo_name:
                String visit_userId =questionInfo.getUserid();
                if (!TextUtils.isEmpty(visit_userId)) {
                    intent = new Intent(context, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", visit_userId);
                    context.startActivity(intent);
                }
                break;
            case R.id.ll_dadeshuo_ask_detail:
                intent = new Intent(context, DadeshuoAskReplyActivity.class);
                intent.putExtra("questionid", questionInfo.getQuestionid());
                context.startActivity(intent);
                break;
            // Only advert rows set this listener on the advertisement view; an empty url does
            // nothing.
            case R.id.advertisement:
                String url = questionInfo.getUrl();
                if (!TextUtils.isEmpty(url))
                    openUrl(url);
                break;
        }
    }

    /**
     * A relative link is prefixed with the web base URL; anything that then fails Patterns.WEB_URL
     * is dropped and no screen opens.
     */
    private void openUrl(String url) {
        if (!url.startsWith("http")) {
            url = ApiConfig.WEB_BASE_URL + url;
        }
        if (Patterns.WEB_URL.matcher(url).matches()){
            String id = "";
            if (!TextUtils.isEmpty(url)){
                // The id is the text after the last slash, e.g. ".../news/57" gives "57".
                id = url.substring(url.lastIndexOf("/") + 1);
            }
            // Routing is by substring in this order and the first match wins, so a link containing
            // both "news" and "activity" goes to the news screen.
            if (url.contains("news")){
                Intent intent = new Intent(context, TempleNewsDetailActivity.class);
                intent.putExtra("newsID", id);
                context.startActivity(intent);
            }else if (url.contains("activity")){
                Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type","activity");
                context.startActivity(intent);
            }else if (url.contains("volunteer")){
                Intent intent = new Intent(context, DiscoverExerciseActivity.class);
                intent.putExtra("id", id);
                intent.putExtra("type","volunteer");
                context.startActivity(intent);
            }else if(url.contains("gift/detail/")){
                // For ".../gift/detail/12/34" the id "34" is sent as giftid and the second-to-last
                // segment "12" as templeid.
                String [] data = url.split("/");
                Intent mIntent = new Intent(context, KarmaDetailActivity.class);
                mIntent.putExtra("giftid",id);
                mIntent.putExtra("templeid",data[data.length - 2]);
                context.startActivity(mIntent);
            }else if (url.contains("seltaria.cn/footer")){
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("title", context.getString(R.string.footprint));
                intent.putExtra("isShow", true);
                intent.putExtra("type", "footer");
                intent.putExtra("url", url);
                context.startActivity(intent);
            }else {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("isShow", true);
                intent.putExtra("url",url);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Caches the card's views by id once per holder; as an inner class, its private fields are
     * read directly by the adapter.
     */
    public class DadeshuoAskViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private RoundImageView avatarView;
        private LinearLayout imagesLayout;
        private TextView contentView;
        private TextView answerNumView;
        private TextView timeView;
        private TextView viewsView;
        private LinearLayout cardLayout;

        public DadeshuoAskViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_dadeshuo_name);
            avatarView = (RoundImageView) view.findViewById(R.id.riv_dadeshuo);
            imagesLayout = (LinearLayout) view.findViewById(R.id.linear_dadeshuo);
            contentView = (TextView) view.findViewById(R.id.tv_dadeshuo_ask_content);
            answerNumView = (TextView) view.findViewById(R.id.tv_dadeshuo_ask_answernum);
            viewsView = (TextView) view.findViewById(R.id.tv_dadeshuo_ask_views);
            timeView = (TextView) view.findViewById(R.id.tv_dadeshuo_ask_datetime);
            cardLayout = (LinearLayout) view.findViewById(R.id.ll_dadeshuo_ask_detail);

        }
    }
    /**
     * Static nested holder; it applies the shared itemLayoutParams to the advert image only when
     * the layout has that view.
     */
    public static class AdvertViewHolder extends RecyclerView.ViewHolder{
        private ImageView adImage;
        public AdvertViewHolder(View itemView) {
            super(itemView);
            adImage = (ImageView) itemView.findViewById(R.id.advertisement);
            if (adImage != null)
                adImage.setLayoutParams(itemLayoutParams);
        }
    }
}
