/*
 * Shows the comments on a news item and routes every tap in a row through the adapter's single
 * onClick and onLongClick. bindItem fills a CommentViewHolder and stores a tag on each clickable
 * view. For plain views the tag is the row position; for the like controls it is an ObjectTag that
 * also carries the views to update. The handlers read those tags back to find the entry in
 * dataList. Likes go through addLike and deletes through deleteComment, and both post the access
 * token read from preferences at construction. Delete results return through
 * NewsCommentDeleteCallback, which removes the row and reports to the CommentActionListener.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.CommentDetailActivity;
import com.seltaria.androidapp.bean.comment.NewsCommentInfo;
import com.seltaria.androidapp.bean.dadeshuo.ObjectTag;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.emoji.EmojiUtils;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.HttpHelper;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.NetworkUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.util.http.HttpMethod;
import com.seltaria.androidapp.util.http.RequestParams;
import com.seltaria.androidapp.view.ConfirmDialog;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;
import com.seltaria.androidapp.view.shinebutton.ShineButton;

import java.io.IOException;

/**
 * Comment list for news items: binds rows, opens details or profiles, sends likes and lets authors
 * delete their own comments.
 */
public class NewsCommentListAdapter extends BaseRecyclerAdapter<NewsCommentInfo.ShowCommentBean, NewsCommentListAdapter.CommentViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * One shared loader instance, taken from its static accessor, serves every row.
     */
    private final com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Null when the preference is absent. onLongClick treats null as not being the author of any
     * comment.
     */
    private final String userId;
    /**
     * Sent with every like and delete request. It may be null.
     */
    private final String accessToken;
    TextView likeNumView;
    Handler handler = new CommentListHandler(this);
    /**
     * Receives the "delete" action from NewsCommentDeleteCallback, so it must be set before a
     * delete can succeed.
     */
    CommentActionListener listener;

    public NewsCommentListAdapter(Context context) {
        super(context);
        // The token and user id are read once here; a later login or logout is not seen until a
        // new adapter is built.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        accessToken = sharedPreferences.getString("access_token", null);
        userId = sharedPreferences.getString("userid", null);
    }

    /**
     * Wraps an already built view. bindItem dereferences every holder field, so any view bound as
     * an item needs all the ids the holder looks up.
     */
    @Override
    public CommentViewHolder createSpecialViewHolder(View itemView) {
        return new CommentViewHolder(itemView);
    }

    @Override
    public CommentViewHolder createItemViewHolder(ViewGroup parent, int identity, boolean checkResult) {
        // Inflates against the parent without attaching, so the root's layout params come from the
        // RecyclerView, which adds the view itself.
        View layout = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
        return new CommentViewHolder(layout);
    }

    @Override
    public void bindItem(CommentViewHolder convertView, int pos, boolean checkResult) {
        NewsCommentInfo.ShowCommentBean showCommentBean = dataList.get(pos);
        if (showCommentBean != null) {
            //Load avatar image.
            loadAvatar(convertView.avatarView, showCommentBean.getUserAvatar());
            //Set user name.
            setTextOrEmpty(convertView.usernameView, showCommentBean.getCommentEr());
            // An empty rank leaves the view untouched, so a recycled row can keep the previous
            // row's count.
            if (!TextUtils.isEmpty(showCommentBean.getCommentRank())) {
                // Counts above 999 are capped to "999+", so 1500 shows as "999+" while 999 shows
                // as is.
                if(AppUtils.parseIntSafe(showCommentBean.getCommentRank())>999){
                    setTextOrEmpty(convertView.likeCountView,"999+");
                }else setTextOrEmpty(convertView.likeCountView,showCommentBean.getCommentRank());
            }
            // Uses the same 999 cap as the like count. An empty reply count leaves the recycled
            // view's old text.
            if(!TextUtils.isEmpty(showCommentBean.getReplyNum())) {
                if(AppUtils.parseIntSafe(showCommentBean.getReplyNum())>999){
                    setTextOrEmpty(convertView.replyCountView,"999+");
                }else setTextOrEmpty(convertView.replyCountView, showCommentBean.getReplyNum());
            }
            // A comment already liked gets its button and layout disabled so it cannot be liked
            // twice.
            if(!showCommentBean.isShowZan()){
                convertView.shineButton.setEnabled(true);
                convertView.likeLayout.setEnabled(true);
                convertView.shineButton.setChecked(false);
            }else {
                convertView.shineButton.setEnabled(false);
                convertView.likeLayout.setEnabled(false);
                convertView.shineButton.setChecked(true);
            }
            //set the comment time.
            setTextOrEmpty(convertView.dateView, TimeFormatter.formatDateTime(AppUtils.parseLongSafe(showCommentBean.getDateTime())));
            //Set the comment content.
            setEmojiText(convertView.contentView, showCommentBean.getCommentCotent());
            //Show the user integral level.
            AppUtils.setIntegralBackground(convertView.integralView, showCommentBean.getLevel(), showCommentBean.getType());
            //set tag for detail item (check the comments detail)
            convertView.detailLayout.setTag(pos);
            // One listener, this adapter, serves every clickable view, and onClick tells them
            // apart by view id. These ids must therefore stay distinct within the row layout.
            convertView.detailLayout.setOnClickListener(this);
            //set tag for long click on the detail item (delete own comment)
            convertView.detailLayout.setTag(pos);
            // The same integer tag serves both the click and the long click on this layout.
            convertView.detailLayout.setOnLongClickListener(this);
            //set tag for thumb up action
            ObjectTag buttonTag = new ObjectTag();
            // The tag carries both the row position and the count view, so the click handler needs
            // no view lookup.
            buttonTag.tag1 = pos;
            // tag1 is the int position and tag2 the count TextView. The comment_shine_button case
            // in onClick casts them in that order.
            buttonTag.tag2 = convertView.likeCountView;
            // This keeps the checked state in line with the liked state set just above.
            convertView.shineButton.setChecked(showCommentBean.isShowZan());
            convertView.shineButton.setTag(buttonTag);
            convertView.shineButton.setOnClickListener(this);
            //set tag for thumb up layout
            ObjectTag layoutTag = new ObjectTag();
            // The layout tag uses a different order from the button tag: tag2 is the ShineButton
            // and tag3 the count view, matching the ll_item_like_num case in onClick.
            layoutTag.tag1 = pos;
            layoutTag.tag2 = convertView.shineButton;
            layoutTag.tag3 = convertView.likeCountView;
            convertView.likeLayout.setTag(layoutTag);
            convertView.likeLayout.setOnClickListener(this);
            //set tag for visit other user behavior action
            convertView.avatarView.setTag(pos);
            // The avatar's tag is the plain position, read back as an int in onClick.
            convertView.avatarView.setOnClickListener(this);
        }
    }

    /**
     * Relative paths are prefixed with the base URL; all but the default no-image path also get a
     * 50% resize query.
     */
    private void loadAvatar(RoundImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL becomes "" and is still passed to the loader, which then shows
            // the avatar options' fallback.
            url = "";
        } else {
            if (!url.startsWith("http")) {
                // For example, "upload/u1.jpg" becomes baseUrl +
                // "upload/u1.jpg?x-oss-process=image/resize,p_50", while
                // "assets/images/user-noimg.png" gets only the base URL.
                if(!"assets/images/user-noimg.png".equals(url)) {
                    url = ApiConfig.baseUrl + url+ "?x-oss-process=image/resize,p_50";
                }else url = ApiConfig.baseUrl + url;
            }
        }
        imageLoader.displayImage(url, imageView, ImageOptions.avatarOptions);
    }

    private void setTextOrEmpty(TextView textView, String value) {
        // Null becomes "" so a recycled row does not keep the previous comment's value.
        if (value == null) {
            textView.setText("");
        } else {
            textView.setText(value);
        }
    }

    /**
     * Null text is shown as an empty string; an emoji load failure is only logged, leaving the
     * view's previous text.
     */
    private void setEmojiText(TextView textView, String text) {
        try {
            EmojiUtils.showEmojiText(textView, text == null ? "" : text, context);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. Any other id falls through the switch and does
        // nothing.
        switch (v.getId()) {
            case R.id.iv_item_avatar:
                // Positions come from tags set at bind time; if the list has shrunk since, the
                // lookup can go out of range.
                int tag = (int) v.getTag();
                final NewsCommentInfo.ShowCommentBean news_item = dataList.get(tag);
                // Null entries and rows without a user id open nothing.
                if (news_item != null && !TextUtils.isEmpty(news_item.getUserId())) {
                    Intent intent = new Intent(context, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", news_item.getUserId());
                    context.startActivity(intent);
                }
                break;
            case R.id.ll_item_like_num:
                // The view is disabled before the request so repeated taps cannot send several
                // likes.
                v.setEnabled(false);
                ObjectTag layoutTag = (ObjectTag) v.getTag();
                ShineButton likeButton = (ShineButton) layoutTag.tag2;
                TextView likeCount = (TextView) layoutTag.tag3;
                likeButton.setEnabled(false);
                // The animation and checked state appear before the server answers. Only the
                // offline check below undoes them.
                likeButton.showAnimation();
                likeButton.setChecked(true);
                int pos = (int) layoutTag.tag1;
                // The entry at pos must be non-null, because addLike reads its news id when
                // online.
                addLike(dataList.get(pos), likeCount);
                // This runs after addLike has already shown the offline warning, so an offline tap
                // ends with the controls re-enabled and unchecked.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    v.setEnabled(true);
                    likeButton.setEnabled(true);
                    likeButton.setChecked(false);
                }
                break;
            case R.id.rl_item_comment_detail:
                // Every extra is read from dataList at the tagged position. The detail screen
                // receives the name, news id and floor, with type "news".
                int pos_com_detail = (int) v.getTag();
                Intent intent = new Intent(context, CommentDetailActivity.class);
                intent.putExtra("username",dataList.get(pos_com_detail).getCommentEr());
                intent.putExtra("nid", dataList.get(pos_com_detail).getNId());
                intent.putExtra("floor", dataList.get(pos_com_detail).getFloor());
                intent.putExtra("type","news");
                context.startActivity(intent);
                break;
            // A tap on the button itself neither animates nor checks it, unlike a tap on the
            // surrounding layout.
            case R.id.comment_shine_button:
                v.setEnabled(false);
                ObjectTag buttonTag = (ObjectTag) v.getTag();
                TextView likeCountView = (TextView) buttonTag.tag2;
                int comment_pos = (int) buttonTag.tag1;
                addLike(dataList.get(comment_pos), likeCountView);
                // Offline, only the button is re-enabled; the layout's state is not touched.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    v.setEnabled(true);
                }
                break;
        }
    }

    /**
     * Offline, this shows a warning and sends nothing. Online, it posts the delete and hands pos
     * to NewsCommentDeleteCallback, which removes that row when the code is 1.
     */
    void deleteComment(int pos) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context,context.getString(R.string.connect_network), 1.0);
        } else {
            // The loading indicator is shown here; its dismissal is not done in this class.
            showLoadingDelayed(context.getString(R.string.hold_on));
            final RequestParams params = new RequestParams();
            // The user id is sent with the delete request but not with the like request.
            params.put("access_token", accessToken);
            params.put("userid", userId);
            params.put("type", "news");
            // Only the comment's news id is sent, with type "news" to match the like request.
            params.put("id", dataList.get(pos).getNId());
            HttpHelper.request(HttpMethod.POST, context, "https://api.service.example/v4_user/find/del_comment", params, new NewsCommentDeleteCallback(this, pos));
        }
    }

    /**
     * When offline only a warning is shown; the caller restores the button and layout. Nothing
     * here re-enables them when the request fails, so a failed like leaves them disabled until the
     * row is rebound.
     */
    private void addLike(NewsCommentInfo.ShowCommentBean news_item, TextView thumb_up_num) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context,context.getString(R.string.connect_network), 1.0);
        } else {
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("type", "news");
            params.put("id", news_item.getNId());
            // The count view is passed along so the callback can update exactly the row that was
            // tapped.
            HttpHelper.request(HttpMethod.POST, context, "https://api.service.example/v4_user/find/add_likes", params, new LikeCommentCallback(this, thumb_up_num,news_item));
        }
    }

    // Only the author of a comment is offered to delete it.
    @Override
    public boolean onLongClick(View v) {
        // The tag is the row position that bindItem set on detailLayout.
        int tag2 = (int) v.getTag();
        boolean boolResult;
        // Returning true consumes the long click without a dialog for others' comments or when
        // logged out.
        if (userId == null || !userId.equals(dataList.get(tag2).getUserId())) {
            boolResult = true;
        } else {
            // A new dialog is built on every long click, and the adapter does not keep it.
            final ConfirmDialog confirmDialog = new ConfirmDialog(context);
            confirmDialog.setTexts(context.getString(R.string.delete_this_comment), context.getString(R.string.no), context.getString(R.string.yes));
            // The listener is constructed with this adapter and the position of the pressed row.
            confirmDialog.setConfirmListener(new DeleteCommentDialogListener(this, tag2));
            confirmDialog.show();
            // Returns true after showing the dialog, so the long click is marked consumed.
            boolResult = true;
        }
        return boolResult;
    }

    /**
     * Replaces any earlier listener, because only one is kept.
     */
    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * Static, so holders keep no reference to the adapter. The adapter still reads their private
     * fields directly, which Java allows inside the enclosing class.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout likeLayout;
        private ShineButton shineButton;
        private RoundImageView avatarView;
        private TextImageView integralView;
        private TextView usernameView;
        private TextView dateView;
        private TextView likeCountView;
        private TextView replyCountView;
        private TextView contentView;
        private RelativeLayout detailLayout;

        public CommentViewHolder(View itemView) {
            super(itemView);
            // Each of these ids is also a case in onClick, so renaming one in the layout means
            // changing both places.
            likeLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_like_num);
            shineButton = (ShineButton) itemView.findViewById(R.id.comment_shine_button);
            detailLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_comment_detail);

            avatarView = (RoundImageView) itemView.findViewById(R.id.iv_item_avatar);
            usernameView = (TextView) itemView.findViewById(R.id.tv_item_username);
            dateView = (TextView) itemView.findViewById(R.id.tv_item_date);
            likeCountView = (TextView) itemView.findViewById(R.id.tv_item_like_num);
            replyCountView = (TextView) itemView.findViewById(R.id.tv_item_reply_num);
            contentView = (TextView) itemView.findViewById(R.id.tv_item_comment);
            integralView = (TextImageView) itemView.findViewById(R.id.tv_integral);
        }
    }

    /**
     * NewsCommentDeleteCallback calls this with "delete" and the position the row held before
     * removal.
     */
    public interface CommentActionListener {
        void onItemAction(String action, int position);
    }
}
