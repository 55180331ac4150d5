/*
 * Binds comment rows in a RecyclerView and handles taps on them; the adapter itself is the click
 * and long-click listener for every row, and it finds the row through the position stored in each
 * view's tag. Tapping the row opens the comment detail screen, and tapping the avatar opens the
 * author's profile. Tapping the like button or the like count posts a like with the stored access
 * token. A long press on the user's own comment asks for confirmation, then posts a delete
 * request. The type given to the constructor is sent with the detail, like and delete calls.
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
import com.seltaria.androidapp.bean.ActivityCommentInfo;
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
 * Rows are items of the base class's dataList, and every handler looks them up by the position
 * saved at bind time, so dataList must keep the same order until a tap is handled.
 */
public class CommentListAdapter extends BaseRecyclerAdapter<ActivityCommentInfo.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    private final com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Sent unchanged as "type" to the detail screen and the delete request, and as "actiontype" to
     * the like request.
     */
    private String type;
    /**
     * Read once in the constructor from the "user_info" preferences and sent with every like and
     * delete request; it is null when the key is absent.
     */
    private final String accessToken;
    /**
     * Compared with each comment's author ID on long press to decide whether deletion is offered.
     */
    private final String userId;

    /**
     * Callback contract taking a comment ID and its list position; it is installed through
     * setListener.
     */
    public interface OnCommentDeleteListener {
        void onDeleteComment(String commentId, int position);
    }

    Handler handler = new ThumbUpHandler(this);

    OnCommentDeleteListener listener;
    TextView titleView;

    public void setListener(OnCommentDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Both holder factories below return CommentViewHolder, so this cast holds and the call goes
     * on to the typed bindItem.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean media) {
        bindItem((CommentViewHolder) holder, position, media);
    }

    /**
     * Wraps the supplied view directly, with no inflation, so it gets the same child-view lookups
     * as a normal comment row.
     */
    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View headerView) {
        return newCommentHolder(headerView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup viewGroup, int position, boolean media) {
        return inflateCommentHolder(viewGroup, position, media);
    }

    /**
     * Reads the token and user ID from private preferences once, so a later login or logout is not
     * seen by an adapter that already exists.
     */
    public CommentListAdapter(Context context,String type) {
        super(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        accessToken = sharedPreferences.getString("access_token", null);
        userId = sharedPreferences.getString("userid", null);
        this.type=type;
    }


    /**
     * Caches the row's child views once so binding does not repeat findViewById; a view whose ID
     * is missing from the layout is stored as null.
     */
    public static class CommentViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout likeNumLayout;
        private ShineButton shineButton;
        private RelativeLayout detailLayout;
        private RoundImageView avatar;
        private TextView username, date, likeNum, replyNum, content;
        private TextImageView integralView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            likeNumLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_like_num);
            shineButton = (ShineButton) itemView.findViewById(R.id.comment_shine_button);
            detailLayout = (RelativeLayout) itemView.findViewById(R.id.rl_item_comment_detail);
            avatar = (RoundImageView) itemView.findViewById(R.id.iv_item_avatar);
            username = (TextView) itemView.findViewById(R.id.tv_item_username);
            date = (TextView) itemView.findViewById(R.id.tv_item_date);
            likeNum = (TextView) itemView.findViewById(R.id.tv_item_like_num);
            replyNum = (TextView) itemView.findViewById(R.id.tv_item_reply_num);
            content = (TextView) itemView.findViewById(R.id.tv_item_comment);
            integralView = (TextImageView) itemView.findViewById(R.id.tv_integral);
        }
    }


    public CommentViewHolder newCommentHolder(View viewRoot) {
        return new CommentViewHolder(viewRoot);
    }


    /**
     * Inflates item_comment_list with attachToRoot false because RecyclerView attaches the row
     * itself; viewType and media do not change the layout.
     */
    public CommentViewHolder inflateCommentHolder(ViewGroup parent, int viewType, boolean media) {
        View viewRoot;
        viewRoot = LayoutInflater.from(context).inflate(R.layout.item_comment_list, parent, false);
        return new CommentViewHolder(viewRoot);
    }


    /**
     * Fills a row from dataList at this position; a null entry leaves the row's views as they
     * were.
     */
    public void bindItem(CommentViewHolder holder, final int position, boolean media) {
        ActivityCommentInfo.ApiListBean comment = dataList.get(position);
        if (comment != null) {
            loadAvatar(holder.avatar, comment.getUserAvatar());
            setTextOrEmpty(holder.username, comment.getCommentEr());
            // Counts over 999 show as the label "999+", so "1200" shows as "999+" while "42" shows
            // unchanged; an empty count leaves the text view untouched.
            if (!TextUtils.isEmpty(comment.getCommentRank())) {
                if (AppUtils.parseIntSafe(comment.getCommentRank()) > 999) {
                    setTextOrEmpty(holder.likeNum, "999+");
                } else {
                    setTextOrEmpty(holder.likeNum, comment.getCommentRank());
                }
            }
            if (!TextUtils.isEmpty(comment.getReplyNum())) {
                if (AppUtils.parseIntSafe(comment.getReplyNum()) > 999) {
                    setTextOrEmpty(holder.replyNum, "999+");
                } else {
                    setTextOrEmpty(holder.replyNum, comment.getReplyNum());
                }
            }
            // The stored date string is parsed as a long and formatted by TimeFormatter for
            // display.
            setTextOrEmpty(holder.date, TimeFormatter.formatDateTime((AppUtils.parseLongSafe(comment.getDateTime()))));

            setEmojiText(holder.content, comment.getCommentContent());
            AppUtils.setIntegralBackground(holder.integralView,comment.getLevel(),comment.getUserType());
            // The position tag lets the shared onClick and onLongClick find this row's data.
            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnClickListener(this);
            holder.detailLayout.setTag(position);
            holder.detailLayout.setOnLongClickListener(this);
            // The button's tag carries the position and the like-count view, so a click can send
            // the like and hand that count view to the callback.
            ObjectTag buttonTag = new ObjectTag();
            buttonTag.tag1 = position;
            buttonTag.tag2 = holder.likeNum;
            // Reset on every bind because rows are recycled; otherwise a checked state could
            // appear on a different comment.
            holder.shineButton.setChecked(false);
            holder.shineButton.setTag(buttonTag);
            holder.shineButton.setOnClickListener(this);

            // Tapping the count area needs the button as well, so it can animate and check the
            // button as if the button itself had been pressed.
            ObjectTag layoutTag = new ObjectTag();
            layoutTag.tag1 = position;
            layoutTag.tag2 = holder.shineButton;
            layoutTag.tag3 = holder.likeNum;
            holder.likeNumLayout.setTag(layoutTag);
            holder.likeNumLayout.setOnClickListener(this);

            holder.avatar.setTag(position);
            holder.avatar.setOnClickListener(this);
        }

    }

    /**
     * Empty input gives an empty URL, and values starting with "http" (which also covers https)
     * are used as they are. The default no-image path gets ApiConfig.baseUrl in front. Any other
     * relative path gets the base URL and an image-resize query, so "u/1.png" becomes baseUrl +
     * "u/1.png?x-oss-process=image/resize,p_50".
     */
    private void loadAvatar(final RoundImageView avatar, String photo) {
        String url;
        if (TextUtils.isEmpty(photo)) {
            url = "";
        } else {
            if (photo.startsWith("http")) {
                url = photo;
            } else if ("assets/images/user-noimg.png".equals(photo)) {
                url = ApiConfig.baseUrl + photo;
            } else {
                url = ApiConfig.baseUrl + photo + "?x-oss-process=image/resize,p_50";
            }
        }
        imageLoader.displayImage(url, avatar, ImageOptions.avatarOptions);
    }

    /**
     * Null becomes an empty string so a recycled row never keeps the previous comment's text.
     */
    private void setTextOrEmpty(TextView textView, String txt) {
        if (txt == null) {
            textView.setText("");
        } else {
            textView.setText(txt);
        }
    }

    /**
     * Renders emoji through EmojiUtils, with null shown as empty; an IOException is only printed,
     * leaving whatever text the view already had.
     */
    private void setEmojiText(TextView textView, String txt) {
        try {
            if (txt == null) {
                EmojiUtils.showEmojiText(textView, "", context);
            } else {
                EmojiUtils.showEmojiText(textView, txt, context);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Dispatches on the ID of the tapped view; every branch reads its row from dataList through
     * the tag set in bindItem.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_item_comment_detail:
                int position = (int) v.getTag();
                // The detail screen gets the commenter's name, the comment ID as "nid", its floor
                // and this adapter's type.
                Intent intent = new Intent(context, CommentDetailActivity.class);
                intent.putExtra("username", dataList.get(position).getCommentEr());
                intent.putExtra("nid", dataList.get(position).getCommentId());
                intent.putExtra("floor", dataList.get(position).getFloor());
                intent.putExtra("type", type);
                context.startActivity(intent);
                break;
            case R.id.comment_shine_button:
                // Disabled first so repeated taps cannot send a second like while a request is
                // pending.
                v.setEnabled(false);
                ObjectTag buttonTag = (ObjectTag) v.getTag();
                TextView tv = (TextView) buttonTag.tag2;
                int pos = (int) buttonTag.tag1;
                likeComment(dataList.get(pos).getCommentId(),tv);
                // likeComment has already shown the offline warning and sent nothing, so here the
                // button is usable again and unchecked.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    v.setEnabled(true);
                    ((ShineButton) v).setChecked(false);
                }
                break;
            case R.id.iv_item_avatar:
                int userPosition = (int) v.getTag();
                ActivityCommentInfo.ApiListBean bean = dataList.get(userPosition);
                if (bean != null) {
                    String visiUserId = bean.getUserId();
                    // A row with no author ID does nothing when its avatar is tapped.
                    if (!TextUtils.isEmpty(visiUserId)) {
                        Intent userIntent = new Intent(context, PersonalManagerActivity.class);
                        userIntent.putExtra("visit_userid", visiUserId);
                        context.startActivity(userIntent);
                    }

                }
                break;
            // Pressing the count stands in for pressing the button: the button is disabled,
            // animated and checked in code before the same like request is sent.
            case R.id.ll_item_like_num:
                v.setEnabled(false);
                ObjectTag layoutTag = (ObjectTag) v.getTag();
                ShineButton shineButton = (ShineButton) layoutTag.tag2;
                TextView likeNumTextView = (TextView) layoutTag.tag3;
                shineButton.setEnabled(false);
                shineButton.showAnimation();
                shineButton.setChecked(true);
                int postposition = (int) layoutTag.tag1;
                likeComment(dataList.get(postposition).getCommentId(), likeNumTextView);
                // When offline, both views are enabled again and the check is removed, because no
                // request went out.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    v.setEnabled(true);
                    shineButton.setEnabled(true);
                    shineButton.setChecked(false);
                }
                break;
        }
    }

    /**
     * 删除 回复
     */
    void deleteComment(final int position) {
        // When offline, only a warning snackbar is shown and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
        } else {
            // The loading indicator comes from the base class; DeleteCommentCallback receives this
            // adapter and the position to act on the reply.
            showLoadingDelayed(context.getString(R.string.hold_on));
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            // The comment is looked up by position when the request is sent, so the position must
            // still point to the same item as when the dialog opened.
            params.put("commentid", dataList.get(position).getCommentId());
            params.put("type", type);
            HttpHelper.request(HttpMethod.POST, context, "https://api.app-service.example/v6_api/user/delete_activity_comment",
                    params, new DeleteCommentCallback(this, position));
        }
    }

    /**
     * 点赞
     */
    private void likeComment(String nid, TextView likeNumTextView) {
        // When offline only a warning is shown; the caller restores the button.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.connect_network), 1.0);
        } else {
            // The like request sends the fixed "comment" type, this adapter's type as
            // "actiontype", and the comment ID; the callback receives the count view to update.
            RequestParams params = new RequestParams();
            params.put("access_token", accessToken);
            params.put("type", "comment");
            params.put("actiontype", type);
            params.put("commentid", nid);
            HttpHelper.request(HttpMethod.POST, context, "https://api.app-service.example/v6_api/user/add_likes",
                    params, new FavouriteCheckCallback(this, likeNumTextView));
        }
    }


    /**
     * 删除评论确认对话框监听
     */
    private class DialogConfirmListener implements ConfirmDialog.OnConfirmListener {
        /**
         * Position captured when the dialog opened, which deleteComment uses once the user
         * confirms.
         */
        private int currentPosition;

        public DialogConfirmListener(int currentPosition) {
            this.currentPosition = currentPosition;

        }

        @Override
        public void onConfirm(android.app.Dialog dialog) {
            deleteComment(currentPosition);
        }

        /**
         * Cancelling takes no action here.
         */
        @Override
        public void doCancel() {

        }
    }

    @Override
    public boolean onLongClick(View v) {
        int position = (int) v.getTag();
        // Only the comment's author gets the delete dialog, and a null userId matches nobody; with
        // userId "17", a comment by "17" opens it and one by "18" does not.
        if (userId != null && userId.equals(dataList.get(position).getUserId())) {
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.setTexts(context.getString(R.string.delete_this_comment), context.getString(R.string.no), context.getString(R.string.yes));
            dialog.setOnConfirmListener(new DialogConfirmListener(position));
            dialog.show();
            // Returning true consumes the long press so the click listener does not also fire;
            // other users' rows return true and consume the long press.
            return true;
        } else {
            return true;
        }
    }
}
