/*
 * Renders a mixed RecyclerView list of three kinds of row: answers, related questions and advert
 * banners. Each item's type code picks the layout: 1 is related, 2 is advert, and anything else is
 * an answer. Bound views are tagged with their data position, or for the like control with their
 * partner view, and every click goes to one AskReplyItemClickListener that reads those tags.
 * Nested comments under an answer are rebuilt as child views on each bind. addAnswerComment adds a
 * comment to the data and posts the answer bean as a payload, so onBindViewHolder rebuilds only
 * the comment block instead of the whole row.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoAskReplyInfo;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoRelatedInfo;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.SpanHighlighter;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.shinebutton.ShineButton;

import java.util.List;

public class AskReplyAdapter extends BaseRecyclerAdapter<DadeshuoAskReplyInfo.DadeshuoReplyType,RecyclerView.ViewHolder> implements View.OnClickListener {

    private final ImageLoader imageLoader;
    /**
     * Id of the signed-in user from the "user_info" preferences, or empty when absent;
     * addCommentView compares each comment's author id with it to decide on the "me" label.
     */
    private String userId;
    /**
     * Pixel width of the screen; banner images are requested and laid out at this width, with 0.21
     * of it as height.
     */
    private final int screenWidth;
    /**
     * Answer avatars are requested from the image service at this square pixel size, converted
     * from 44dp.
     */
    private final int avatarSize;
    private AskReplyItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createAskReplyHolder(view);
    }

    /**
     * When true, answer rows hide the comment button and bindItem skips attaching the row click
     * listener.
     */
    private boolean hideButtons;
    /**
     * Static, so every adapter instance shares it and each constructor replaces it; AdvertHolder
     * applies it when a banner holder is created.
     */
    private static LinearLayout.LayoutParams imageLayoutParams;

    public AskReplyAdapter(Context context){
        super(context);
        SharedPreferences preferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        imageLoader = ImageLoader.getInstance();
        userId = preferences.getString("userid", "");
        avatarSize = DensityUtils.dip2px(context, 44.0f);

        screenWidth = DisplayUtils.getScreenWidth(context);
        // Example: on a 1080-pixel-wide screen the banner is 1080 by (int) 226.8 = 226 pixels, the
        // same height that loadImage requests.
        imageLayoutParams = new LinearLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.21));
    }

    public void setHideButtons(boolean hideButtons) {
        this.hideButtons = hideButtons;
    }

    public AskReplyHolder createAskReplyHolder(View itemView){
        return new AskReplyHolder(itemView);
    }

    @Override
    public int getItemType(int position) {
        // The item's own type code decides both which holder createItemViewHolder builds and which
        // branch bindItem takes.
        return dataList.get(position).getDadeshuoType();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean attachRoot) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // Passing the parent with attach false gives the inflated root layout params
                // suited to the RecyclerView without adding it, since RecyclerView attaches holder
                // views itself.
                holder = new RelatedHolder(inflater.inflate(R.layout.item_dadeshuo_relevant, parent, false));
                break;
            case 2:
                holder = new AdvertHolder(inflater.inflate(R.layout.item_dadeshuo_adver, parent, false));
                break;
            default:
                // Type 0 and any code not listed above both get the answer layout.
                holder = new AskReplyHolder(inflater.inflate(R.layout.item_dadeshuo_ask_reply_info, parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean attachOnBind) {
        DadeshuoAskReplyInfo.DadeshuoReplyType replyType = dataList.get(position);
        if (replyType != null) {
            int itemType = getItemType(position);
            // Each branch checks both the type code and the holder class before casting the item
            // to that type's bean class, so a holder of another class binds nothing.
            if (itemType == 0 && holder instanceof AskReplyHolder) {
                AskReplyHolder replyHolder = (AskReplyHolder) holder;

                DadeshuoAskReplyInfo.DadeshuoAnswerBean replyItem = (DadeshuoAskReplyInfo.DadeshuoAnswerBean) replyType;

                //根据不同的界面需求设置界面效果
                if (!hideButtons){
                    replyHolder.commentButton.setVisibility(View.VISIBLE);
                    replyHolder.replyItemLayout.setOnClickListener(this);
                } else {
                    replyHolder.commentButton.setVisibility(View.GONE);
                }
                replyHolder.contentText.setText(replyItem.getContent());
                // The datetime string is converted to a long with AppUtils.parseLongSafe before
                // TimeFormatter formats it.
                replyHolder.datetimeText.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(replyItem.getDatetime())));
                replyHolder.realnameText.setText(replyItem.getRealname());
                loadImage(replyHolder.avatarImage, replyItem.getAvatar(), avatarSize, avatarSize);
                replyHolder.zanText.setText(replyItem.getLikes());
                // An answer flagged by isNoEnabled shows the like button already checked and
                // disables both the button and its layout. Otherwise both are enabled again, which
                // undoes the disabled state AskReplyHolder starts with and any state left over
                // from a recycled row.
                if (replyItem.isNoEnabled()){
                    replyHolder.zanButton.setChecked(true);
                    replyHolder.zanButton.setEnabled(false);
                    replyHolder.zanLayout.setEnabled(false);
                } else {
                    replyHolder.zanButton.setChecked(false);
                    replyHolder.zanButton.setEnabled(true);
                    replyHolder.zanLayout.setEnabled(true);
                }
                // Data positions go on the comment block and the whole row so the click listener
                // can find the answer.
                replyHolder.commentLayout.setTag(position);
                replyHolder.replyItemLayout.setTag(position);
                //如果存在子评论，逐条添加到父布局中
                List<DadeshuoAskReplyInfo.DadeshuoAnswerBean.AnswerCommentBean> answerCommentBeen = replyItem.getAnswer_comment();
                // Holders are recycled, so old children must be removed first; without this,
                // comments from a previous answer, or from an earlier bind of this one, would pile
                // up.
                replyHolder.commentLayout.removeAllViews();
                if (answerCommentBeen != null){

                    for (int i = 0; i < answerCommentBeen.size(); i++) {
                        // Index -1 appends, so comments appear in list order; addAnswerComment
                        // inserts new comments at list index 0, which makes them show first.
                        addCommentView(replyItem.getRealname(), answerCommentBeen.get(i), replyHolder.commentLayout, -1);
                    }
                }

                replyHolder.avatarImage.setTag(position);
                replyHolder.avatarImage.setOnClickListener(this);

                replyHolder.donationText.setTag(position);
                replyHolder.donationText.setOnClickListener(this);
                replyHolder.zanText.setTag(position);
                //处理点赞功能
                replyHolder.zanLayout.setTag(replyHolder.zanButton);
                replyHolder.zanLayout.setOnClickListener(this);
                replyHolder.zanButton.setTag(replyHolder.zanLayout);
                replyHolder.zanButton.setOnClickListener(this);

            } else if (itemType == 1 && holder instanceof RelatedHolder){
                RelatedHolder relatedHolder = (RelatedHolder) holder;

                DadeshuoRelatedInfo.ApiListBean relatedItem =
                        (DadeshuoRelatedInfo.ApiListBean) replyType;
                // isShowTitle shows or hides the title block and its divider line together.
                if (relatedItem.isShowTitle()){
                    relatedHolder.itemParent.setVisibility(View.VISIBLE);
                    relatedHolder.lineView.setVisibility(View.VISIBLE);
                } else {
                    relatedHolder.itemParent.setVisibility(View.GONE);
                    relatedHolder.lineView.setVisibility(View.GONE);
                }

                relatedHolder.contentText.setText(relatedItem.getContent());
                relatedHolder.viewsText.setText(relatedItem.getViews());
                relatedHolder.answerNumText.setText(relatedItem.getAnswers());
                relatedHolder.detailLayout.setTag(position);
                relatedHolder.detailLayout.setOnClickListener(this);
            } else if (itemType == 2 && holder instanceof AdvertHolder){

                AdvertHolder advertHolder = (AdvertHolder) holder;
                DadeshuoRelatedInfo.ApiListBean replyItem =
                        (DadeshuoRelatedInfo.ApiListBean) replyType;

                // The banner is requested at the screen width and 0.21 of it, matching
                // imageLayoutParams.
                loadImage(advertHolder.advertImage, replyItem.getImg(), screenWidth, (int) (screenWidth * 0.21));

                advertHolder.advertImage.setTag(position);
                advertHolder.advertImage.setOnClickListener(this);
            }
        }

    }

    /**
     * Builds the image URL. Empty or null input gives an empty string, and a value starting with
     * "http" is used unchanged. Any other value is treated as a path under
     * ApiConfig.IMAGE_BASE_URL with an x-oss-process resize query added; for example, "a.jpg" at
     * 132 by 132 becomes the base URL plus
     * "a.jpg?x-oss-process=image/resize,m_fill,h_132,w_132,limit_0".
     */
    private void loadImage(ImageView view, String imageUrl, int width, int height){

        String img = TextUtils.isEmpty(imageUrl) ? "" :
                (imageUrl.startsWith("http")? imageUrl :
                        ApiConfig.IMAGE_BASE_URL + imageUrl
                                + "?x-oss-process=image/resize,m_fill,h_" + height + ",w_" + width + ",limit_0");

        imageLoader.displayImage(img, view, ImageOptions.defaultOptions);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        int itemType = getItemViewType(position);
        if (payloads != null && payloads.size() != 0) {
            if (itemType == 0 && holder instanceof AskReplyHolder){
                AskReplyHolder replyHolder = (AskReplyHolder) holder;
                DadeshuoAskReplyInfo.DadeshuoAnswerBean replyBean = (DadeshuoAskReplyInfo.DadeshuoAnswerBean) payloads.get(0);
                List<DadeshuoAskReplyInfo.DadeshuoAnswerBean.AnswerCommentBean> answerCommentBeen = replyBean.getAnswer_comment();
                replyHolder.commentLayout.removeAllViews();
                for (int i = 0; i < answerCommentBeen.size(); i++) {
                    addCommentView(replyBean.getRealname(), answerCommentBeen.get(i), replyHolder.commentLayout, -1);
                }
            } else {
                super.onBindViewHolder(holder, position);
            }
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    /**
     * Position indexes dataList without headers, and getHeaderCount() is added only for the notify
     * call. Only type-0 items are changed. The new comment goes into the bean's own list at index
     * 0, so later full binds also show it, first in the block.
     */
    public void addAnswerComment(int position, DadeshuoAskReplyInfo.DadeshuoAnswerBean.AnswerCommentBean commentEntity){
        if (getItemType(position) == 0){
            DadeshuoAskReplyInfo.DadeshuoAnswerBean answerBean = (DadeshuoAskReplyInfo.DadeshuoAnswerBean) dataList.get(position);
            answerBean.getAnswer_comment().add(0, commentEntity);
            notifyItemChanged(getHeaderCount() + position, answerBean);
        }
    }

    private void addCommentView(String parentName, DadeshuoAskReplyInfo.DadeshuoAnswerBean.AnswerCommentBean answerCommentBean, LinearLayout commentLayout, int index){

        // A non-anonymous comment written by the current user has its realname overwritten in the
        // bean with the "me" string, so the label also holds on later binds.
        if (!answerCommentBean.getAnonymous().equals("1") && answerCommentBean.getUserid().equals(userId)){
            answerCommentBean.setRealname(context.getString(R.string.me));
        }
        // Inflated without a parent, so the XML root's layout params are not applied; addView then
        // gives the view commentLayout's default params.
        View topView = inflater.inflate(R.layout.item_dadeshuo_ask_reply, null);
        TextView replyText = (TextView) topView.findViewById(R.id.answer_content);
        TextView replyTime = (TextView) topView.findViewById(R.id.answer_time);

        // The formatted header names the commenter and the answer's author, and both names are
        // passed to SpanHighlighter; the comment text is appended after the header.
        replyText.setText(SpanHighlighter.highlight(context.getString(R.string.dadeshuo_answer, answerCommentBean.getRealname(), parentName),
                new String[]{answerCommentBean.getRealname(), parentName}));
        replyText.append(answerCommentBean.getContent());
        replyTime.setText(TimeFormatter.formatDateTime(AppUtils.parseLongSafe(answerCommentBean.getDatetime())));

        commentLayout.addView(topView, index);
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null){
            itemClickListener.onItemClick(v);
        }
    }

    public interface AskReplyItemClickListener {
        void onItemClick(View v);
    }

    public void setItemClickListener(AskReplyItemClickListener listener) {
        itemClickListener = listener;
    }

    public static class RelatedHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemParent;
        private TextView contentText;
        private TextView answerNumText;
        private TextView viewsText;
        private LinearLayout detailLayout;
        private TextView lineView;

        public RelatedHolder(View itemView) {
            super(itemView);
            itemParent = (LinearLayout) itemView.findViewById(R.id.item_parent);
            contentText = (TextView) itemView.findViewById(R.id.tv_dadeshuo_ask_content);
            answerNumText = (TextView) itemView.findViewById(R.id.tv_dadeshuo_ask_answernum);
            viewsText = (TextView) itemView.findViewById(R.id.tv_dadeshuo_ask_views);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.ll_dadeshuo_ask_detail);
            lineView = (TextView) itemView.findViewById(R.id.line);
            //父布局不按响应事件
            if (itemParent != null){
                itemParent.setEnabled(false);
            }
        }
    }

    public static class AdvertHolder extends RecyclerView.ViewHolder {
        private ImageView advertImage;

        public AdvertHolder(View itemView) {
            super(itemView);

            advertImage = (ImageView) itemView.findViewById(R.id.advertisement);
            if (advertImage != null){
                // Applies the shared static banner params, so the banner takes the size computed
                // by the most recent adapter constructor.
                advertImage.setLayoutParams(imageLayoutParams);
            }
        }
    }

    public static class AskReplyHolder extends RecyclerView.ViewHolder {
        private LinearLayout commentLayout;
        private LinearLayout zanLayout;
        private ShineButton zanButton;
        private LinearLayout commentButton;
        private LinearLayout replyItemLayout;
        private TextView zanText;
        private TextView contentText;
        private TextView datetimeText;
        private TextView realnameText;
        private RoundImageView avatarImage;
        private TextView donationText;

        public AskReplyHolder(View itemView) {
            super(itemView);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.tv_ask_linear);
            zanLayout = (LinearLayout) itemView.findViewById(R.id.dadeshuo_ask_zan);
            zanButton = (ShineButton) itemView.findViewById(R.id.po_image3);
            commentButton = (LinearLayout) itemView.findViewById(R.id.iv_comment);
            replyItemLayout = (LinearLayout) itemView.findViewById(R.id.ll_reply_item);
            zanText = (TextView) itemView.findViewById(R.id.tv_dadeshuo_answer_zan);
            contentText = (TextView) itemView.findViewById(R.id.tv_master_ask_reply_content);
            datetimeText = (TextView) itemView.findViewById(R.id.tv_master_ask_reply_datetime);
            realnameText = (TextView) itemView.findViewById(R.id.tv_master_ask_reply_realname);
            avatarImage = (RoundImageView) itemView.findViewById(R.id.iv_master_ask_reply_avatar);
            donationText = (TextView) itemView.findViewById(R.id.tv_master_ask_reply_donation);

            //设置点赞按钮为无效状态
            if (zanButton != null){
                // Starts disabled; bindItem enables it again for answers not yet liked.
                zanButton.setEnabled(false);
            }
        }
    }
}
