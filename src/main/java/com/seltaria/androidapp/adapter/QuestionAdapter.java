/*
 * Lists user questions as item_dadeshuo_ask rows. Each row shows the asker's name and avatar, the
 * question text, capped answer and view counts, a formatted time and a strip of up to six
 * responder avatars. bindItem fills these and tags three views with the row position: the detail
 * area, the name and the avatar. onClick uses any of these tags to open DadeshuoAskReplyActivity
 * for that question. Images load through the shared ImageLoader singleton, with URLs resized by
 * ImageUrlUtils.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.DadeshuoAskReplyActivity;
import com.seltaria.androidapp.bean.mine.QuestionInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.ImageUrlUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;

import java.util.List;

public class QuestionAdapter extends BaseRecyclerAdapter<QuestionInfo.UserListBean, QuestionAdapter.QuestionHolder> implements View.OnClickListener {

    /**
     * Shared singleton fetched once in the constructor and used for both the main avatar and the
     * responder strip.
     */
    private final ImageLoader imageLoader;
    /**
     * Pixel size of the small responder avatars, converted from 20dp once. The main avatar's 30dp
     * size is converted again on each bind instead.
     */
    private int avatarSize;
    public QuestionAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        avatarSize = DensityUtils.dip2px(context,20.0F);
    }

    @Override
    public QuestionHolder createSpecialViewHolder(View itemView) {
        return new QuestionHolder(itemView);
    }

    @Override
    public QuestionHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new QuestionHolder(inflater.inflate(R.layout.item_dadeshuo_ask, parent, false));
    }

    @Override
    public void bindItem(QuestionHolder holder, int position, boolean isItem) {
        QuestionInfo.UserListBean questionBean = dataList.get(position);
        if(questionBean != null){
            holder.contentView.setText(questionBean.getContent().trim());
            // The count is turned into a string and parsed back, so parseIntSafe does the
            // comparison. Example: 1200 answers show "999+", while 999 shows "999".
            String answerNum = "" + questionBean.getAnswernum();
            if(AppUtils.parseIntSafe(answerNum) > 999){
                holder.answerNumView.setText("999+");
            }else{
                holder.answerNumView.setText(answerNum);
            }
            String viewsNum = "" + questionBean.getViews();
            // Views use a higher cap: 10000 shows "9999+", while 9999 is shown as is.
            if(AppUtils.parseIntSafe(viewsNum)> 9999){
                holder.viewsView.setText("9999+");
            }else{
                holder.viewsView.setText(viewsNum);
            }
            holder.datetimeView.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(questionBean.getDatetime())));
            holder.detailLayout.setTag(Integer.valueOf(position));
            holder.detailLayout.setOnClickListener(this);
            holder.nameView.setText(questionBean.getRealname());
            // An anonymous flag of exactly "1" disables the name and avatar. The else branch
            // re-enables them, so a recycled row from an anonymous question does not stay
            // disabled.
            if (questionBean.getAnonymous() != null && questionBean.getAnonymous().equals("1")) {
                holder.avatar.setEnabled(false);
                holder.nameView.setEnabled(false);
            } else {
                holder.avatar.setEnabled(true);
                holder.nameView.setEnabled(true);
            }
            // Requested at 30dp square in pixels; tapping the avatar, name or detail area all lead
            // to the same question.
            imageLoader.displayImage(ImageUrlUtils.getResizedImageUrl(questionBean.getAvatar(), DensityUtils.dip2px(context,30.0F),DensityUtils.dip2px(context,30.0F)),holder.avatar, ImageOptions.defaultOptions);
            holder.nameView.setTag(Integer.valueOf(position));
            holder.nameView.setOnClickListener(this);
            holder.avatar.setTag(Integer.valueOf(position));
            holder.avatar.setOnClickListener(this);

            List<String> avatars = questionBean.getAvatar_array();
            // A null or empty list hides the whole strip.
            if(avatars != null && avatars.size() != 0){
                holder.avatarsLayout.setVisibility(View.VISIBLE);
                int avatarListSize = avatars.size();
                // Example with three avatars: the first loop hides slots 5, 4 and 3, then slots 0
                // to 2 are shown and loaded. The strip must hold at least six ImageView children.
                if(avatarListSize < 6){
                    // hide the unused slots of the six avatar views
                    for(int i=0; i < 6 - avatarListSize; i++){
                       holder.avatarsLayout.getChildAt(5 - i).setVisibility(View.GONE);
                    }
                    for(int i=0; i<avatarListSize; i++){
                        ImageView avatarView = (ImageView) holder.avatarsLayout.getChildAt(i);
                        avatarView.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(ImageUrlUtils.getResizedImageUrl(avatars.get(i),avatarSize,avatarSize),avatarView, ImageOptions.defaultOptions);
                    }
                }else{
                    // Six or more avatars fill all six slots, and entries past the sixth are not
                    // shown. Each slot is made visible again because an earlier bind may have
                    // hidden it.
                    for (int i=0; i<6; i++) {
                        ImageView avatarView = (ImageView) holder.avatarsLayout.getChildAt(i);
                        avatarView.setVisibility(View.VISIBLE);
                        imageLoader.displayImage(ImageUrlUtils.getResizedImageUrl(avatars.get(i),avatarSize,avatarSize),avatarView, ImageOptions.defaultOptions);
                    }
                }
            }else{
                holder.avatarsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The Integer position stored in bindItem on the detail layout, name or avatar; all three
        // lead here.
        int position = (int) v.getTag();
        QuestionInfo.UserListBean questionBean = dataList.get(position);
        if(questionBean != null){
            Intent askIntent = new Intent(context, DadeshuoAskReplyActivity.class);
            askIntent.putExtra("questionid",questionBean.getQuestionid());
            context.startActivity(askIntent);
        }
    }

    public class QuestionHolder extends RecyclerView.ViewHolder{
        private TextView nameView;
        private RoundImageView avatar;
        private LinearLayout avatarsLayout;
        private TextView contentView;
        private TextView answerNumView;
        private TextView viewsView;
        private TextView datetimeView;
        private LinearLayout detailLayout;

        public QuestionHolder(View holderView) {
            super(holderView);
            nameView = (TextView) holderView.findViewById(R.id.tv_dadeshuo_name);
            avatar = (RoundImageView) holderView.findViewById(R.id.riv_dadeshuo);
            avatarsLayout = (LinearLayout) holderView.findViewById(R.id.linear_dadeshuo);
            contentView = (TextView) holderView.findViewById(R.id.tv_dadeshuo_ask_content);
            answerNumView = (TextView) holderView.findViewById(R.id.tv_dadeshuo_ask_answernum);
            viewsView = (TextView) holderView.findViewById(R.id.tv_dadeshuo_ask_views);
            datetimeView = (TextView) holderView.findViewById(R.id.tv_dadeshuo_ask_datetime);
            detailLayout = (LinearLayout) holderView.findViewById(R.id.ll_dadeshuo_ask_detail);
        }
    }
}
