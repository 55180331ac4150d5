/*
 * Fills a RecyclerView feed of activity entries, each shown with one layout: poster name, time,
 * avatar, a possible master badge, and text built from the entry's own content and the question it
 * refers to. The base adapter is used raw, so every entry taken from dataList is cast to
 * DadeshuoPageInfo.DadeshuoListBean and every holder to DadeshuoPageViewHolder. Binding tags the
 * card and the avatar row with the position, and onClick reads the tag back to open the question's
 * reply screen or the poster's profile.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoAskReplyActivity;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoPageInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;

public class DadeshuoPageAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    /**
     * 50dp in pixels, used as both height and width in the avatar resize query.
     */
    private final int avatarSize;
    private final ImageLoader imageLoader;

    public DadeshuoPageAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        avatarSize = DensityUtils.dip2px(context,50.0F);
    }

    public DadeshuoPageViewHolder newHolder(View itemView) {
        return new DadeshuoPageViewHolder(itemView);
    }

    /**
     * itemType and isItem are ignored; every row, like the header from createSpecialViewHolder,
     * gets the same holder type, which the cast in bindItem relies on.
     */
    public DadeshuoPageViewHolder createHolder(ViewGroup parent, int itemType, boolean isItem) {
        View view = inflater.inflate(R.layout.item_recycler_dadeshuo, parent, false);
        return new DadeshuoPageViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View header) {
        return newHolder(header);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int itemType, boolean isItem) {
        return createHolder(parent,itemType,isItem);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        bindItem((DadeshuoPageViewHolder) holder,position,isItem);
    }

    public void bindItem(DadeshuoPageViewHolder holder, int position, boolean isItem){
        DadeshuoPageInfo.DadeshuoListBean dynamicInfo = (DadeshuoPageInfo.DadeshuoListBean) dataList.get(position);
        if (dynamicInfo == null) return;
        holder.titleView.setText(dynamicInfo.getRealname());
        String dateTime = TimeFormatter.formatDateTime(AppUtils.parseLongSafe(dynamicInfo.getYMDHIS_datetime()));
        holder.timeView.setText(dateTime);

        // An entry counts as anonymous if its avatar is the default placeholder path or
        // isanonymous is "1"; here this only decides the master badge.
        boolean isAnonymity = false;
        if (dynamicInfo.getAvatar() != null && dynamicInfo.getAvatar().equals("assets/images/user-noimg.png")){
            //默认占位头像也视为匿名
            isAnonymity = true;
        }
        if (dynamicInfo.getIsanonymous() != null && dynamicInfo.getIsanonymous().equals("1")){
            isAnonymity = true;
        }

        String dynamicContent = dynamicInfo.getContent();
        String questionContent = dynamicInfo.getAction_object();
        // With no own content, askView shows the question text, prefixed by action_object and ":"
        // when that is present (e.g. "Answered:Why?"), and the second line is hidden.
        if (TextUtils.isEmpty(dynamicContent)){
            if (TextUtils.isEmpty(questionContent)) {
                holder.askView.setText(dynamicInfo.getQuestion_content());
            } else {
                holder.askView.setText(questionContent + ":" + dynamicInfo.getQuestion_content());
            }
            holder.contentView.setVisibility(View.GONE);
        }else {
            // With own content, that text goes in askView and the action plus question text moves
            // to contentView, which is made visible again since a recycled holder may have hidden
            // it.
            holder.askView.setText(dynamicContent);
            holder.contentView.setText(questionContent + ":" + dynamicInfo.getQuestion_content());
            holder.contentView.setVisibility(View.VISIBLE);
        }
        // The master badge needs a non-anonymous master with verified "1"; a null getUser_type()
        // simply hides the badge.
        if (!isAnonymity && "master".equals(dynamicInfo.getUser_type()) && !TextUtils.isEmpty(dynamicInfo.getVerified()) && dynamicInfo.getVerified().equals("1")) {
            holder.masterImage.setVisibility(View.VISIBLE);
        }else {
            holder.masterImage.setVisibility(View.GONE);
        }
        // The avatar goes through loadImage even for the placeholder path, which is relative and
        // so gets the base URL.
        loadImage(holder.imageView,dynamicInfo.getAvatar());
        // Both the card and the avatar row carry the position; onClick tells them apart by view
        // id.
        holder.cardLayout.setTag(position);
        holder.cardLayout.setOnClickListener(this);

        holder.itemLayout.setTag(position);
        holder.itemLayout.setOnClickListener(this);
    }
    /**
     * An empty URL becomes "", a full http URL stays as is, and a path gets the base URL plus a
     * square resize query, e.g. "a.png" becomes base +
     * "a.png?x-oss-process=image/resize,m_fill,h_N,w_N,limit_0" with N = avatarSize.
     */
    private void loadImage(ImageView imageView, String imgUrl) {
        if(TextUtils.isEmpty(imgUrl)){
            imgUrl = "";
        }else if(!imgUrl.startsWith("http")){
            imgUrl = ApiConfig.IMAGE_BASE_URL + imgUrl + "?x-oss-process=image/resize,m_fill,h_" + avatarSize + ",w_" + avatarSize + ",limit_0";
        }
        imageLoader.displayImage(imgUrl,imageView, ImageOptions.defaultOptions);
    }
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        DadeshuoPageInfo.DadeshuoListBean aninfo = (DadeshuoPageInfo.DadeshuoListBean) dataList.get(position);
        if(aninfo == null)
            return;
        // One Intent is built up front and only given a target class in the branch that starts it.
        Intent intent = new Intent();
        switch (v.getId()){
            // Without a question_id, a warning snackbar with duration argument 1.5 is shown
            // instead of navigating.
            case R.id.item_recycler_dadeshuo_card:
                String answerId =aninfo.getQuestion_id();
                if (!TextUtils.isEmpty(answerId)){
                    intent.setClass(context,DadeshuoAskReplyActivity.class);
                    intent.putExtra("questionid",answerId);
                    context.startActivity(intent);
                }else {
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_question),1.5);
                }
                break;
            case R.id.item_dadeshuo:
                // Entries with the placeholder avatar open nothing; the check matches the path
                // prefix without the extension.
                if (aninfo.getAvatar() != null && aninfo.getAvatar().startsWith("assets/images/user-noimg"))
                    break;
                // User and master entries open the same profile screen, passing dynamic_id as
                // visit_userid; any other or null user_type does nothing.
                if ("user".equals(aninfo.getUser_type())){
                    String visit_userId = aninfo.getDynamic_id();
                    if (!TextUtils.isEmpty(visit_userId)) {
                        intent.setClass(context, PersonalManagerActivity.class);
                        intent.putExtra("visit_userid",visit_userId);
                        context.startActivity(intent);
                    }
                }else if("master".equals(aninfo.getUser_type())){
                    String visit_userId = aninfo.getDynamic_id();
                    if (!TextUtils.isEmpty(visit_userId)) {
                        intent.setClass(context, PersonalManagerActivity.class);
                        intent.putExtra("visit_userid",visit_userId);
                        context.startActivity(intent);
                    }
                }
                break;
        }
    }

    /**
     * Holds the row's views, found once by id; the cast in bindItem requires every holder to be
     * this type.
     */
    static class DadeshuoPageViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout cardLayout;
        private RoundImageView imageView;
        private TextView titleView;
        private TextView timeView;
        private TextView contentView;
        private TextView askView;
        private ImageView masterImage;
        private RelativeLayout itemLayout;
        private LinearLayout contentLayout;
        public DadeshuoPageViewHolder(View itemView) {
            super(itemView);
            masterImage = (ImageView) itemView.findViewById(R.id.dadeshuo_master_img);
            askView = (TextView) itemView.findViewById(R.id.item_recycler_dadeshuo_ask);
            cardLayout = (LinearLayout) itemView.findViewById(R.id.item_recycler_dadeshuo_card);
            imageView = (RoundImageView) itemView.findViewById(R.id.item_recycler_dadeshuo_image);
            titleView = (TextView) itemView.findViewById(R.id.item_recycler_dadeshuo_title);
            timeView = (TextView) itemView.findViewById(R.id.item_recycler_dadeshuo_time);
            contentView = (TextView) itemView.findViewById(R.id.item_recycler_dadeshuo_content);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.item_dadeshuo);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_content);
        }
    }
}
