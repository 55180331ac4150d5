/*
 * Turns question entries from the inherited dataList into list rows showing avatar, real name,
 * content, formatted time and an answer label chosen by the entry's is_answer value. The adapter
 * is the one click listener for every row's avatar and answer area, and finds the clicked entry
 * through the adapter position that bindItem stores in each view's tag. Tapping the answer area
 * checks three values stored under "user_info" in SharedPreferences before opening the detail
 * screen, or shows a warning instead. Tapping the avatar opens the asker's profile only for
 * non-anonymous questions. The base-class hooks cast to QuestionViewHolder and delegate to the
 * typed overloads.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.masterPublish.DadeshuoQuestionDetailActivity;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.dadeshuo.DadeshuoListInfo;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.ImageUrlUtils;
import com.seltaria.androidapp.util.StringUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;

public class DadeshuoQuestionAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    /**
     * Fetched once in the constructor and reused for every row's avatar.
     */
    private ImageLoader imageLoader;

    public DadeshuoQuestionAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    public QuestionViewHolder newViewHolder(View view) {
        return new QuestionViewHolder(view);
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row itself; viewType and isItem
     * do not change the layout.
     */
    public QuestionViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_master_dadeshuo_list_fragment, parent, false);
        return new QuestionViewHolder(view);
    }

    /**
     * A null entry skips the whole block, so that row's views keep whatever an earlier binding put
     * in them.
     */
    public void bindItem(final QuestionViewHolder holder, int position, boolean isItem) {
        DadeshuoListInfo.QuestionBean questionBean = (DadeshuoListInfo.QuestionBean) dataList.get(position);
        if (questionBean != null) {
            // Requests a 40x40 version of the avatar image instead of the full-size one.
            String avatar = ImageUrlUtils.getResizedImageUrl(questionBean.getAvatar(), 40, 40);
            imageLoader.displayImage(avatar, holder.avatarView, ImageOptions.avatarOptions);
            holder.usernameText.setText(AppUtils.nullToEmpty(questionBean.getRealname()));
            holder.contentText.setText(AppUtils.nullToEmpty(questionBean.getContent()));
            String timeStamp = questionBean.getDatetime_new();
            // The stored date string is turned into a long before TimeFormatter renders it for
            // display.
            long time = AppUtils.parseLongSafe(timeStamp);
            String result = TimeFormatter.formatDateTime(time);
            holder.timeText.setText(result);
            // One listener serves all rows, so the position goes into the tag; rebinding a
            // recycled row overwrites it with that row's current position.
            holder.avatarView.setTag(position);
            holder.avatarView.setOnClickListener(this);
            holder.answerLayout.setTag(position);
            holder.answerLayout.setOnClickListener(this);
            // Comparing from the literal side keeps a null is_answer from throwing; "1" gives the
            // additional-notes label, and any other value, null included, gives the answer label.
            if ("1".equals(questionBean.getIs_answer())) {
                holder.answerText.setText(context.getString(R.string.additional_notes));
            } else {
                holder.answerText.setText(context.getString(R.string.answer_question));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position that bindItem put in the tag, then uses it to look up the
        // same entry in dataList.
        int position = (int) v.getTag();
        DadeshuoListInfo.QuestionBean questionBean = (DadeshuoListInfo.QuestionBean) dataList.get(position);
        // Dispatches on the clicked view's id: iv_item_dadeshuo_answer is the answer area and
        // riv_user_avatar is the avatar.
        switch (v.getId()) {
            case R.id.iv_item_dadeshuo_answer:
                // Only verified masters with the answer permission may open the question
                SharedPreferences sp = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
                // Each key defaults to "", which fails its comparison below, so a missing value
                // denies access; the non-null defaults also make the equals calls safe.
                String dadeshuoPermits = sp.getString("dadeshuoPermits", "");
                String verifyStatus = sp.getString("verify_status", "");
                String type = sp.getString("type", "");
                // All three must match together: type "master", verify_status equal to the fixed
                // literal, and dadeshuoPermits "1".
                if (type.equals("master") && verifyStatus.equals("\u8ba4\u8bc1\u901a\u8fc7") && dadeshuoPermits.equals("1")) {
                    Intent intent = new Intent(context, DadeshuoQuestionDetailActivity.class);
                    // The detail screen receives the question id and its content as extras.
                    intent.putExtra("dadeshuoQuestionId", questionBean.getQuestionId());
                    intent.putExtra("dadeshuoContent", questionBean.getContent());
                    context.startActivity(intent);
                } else {
                    // The 1.0 argument is passed on to AppUtils as the snackbar's timing.
                    AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_dadeshuo_manage_permission), 1.0);
                }
                break;
            case R.id.riv_user_avatar:
                // Opens the asker's profile unless the question was asked anonymously
                if (!TextUtils.isEmpty(questionBean.getAnonymous()) && questionBean.getAnonymous().equals("0")
                        && !TextUtils.isEmpty(questionBean.getUserId())) {
                    // Reached only when anonymous is exactly "0" and the user id is non-empty; a
                    // null or empty anonymous value counts as anonymous.
                    Intent intent1 = new Intent();
                    // Only types "user" and "master" lead anywhere, and both open the same profile
                    // screen with the same extra; any other type does nothing.
                    if ("user".equals(questionBean.getType())) {
                        if (!TextUtils.isEmpty(questionBean.getUserId())) {
                            intent1.setClass(context, PersonalManagerActivity.class);
                            intent1.putExtra("visit_userid", questionBean.getUserId());
                            context.startActivity(intent1);
                        }
                    } else if ("master".equals(questionBean.getType())) {
                        if (!TextUtils.isEmpty(questionBean.getUserId())) {
                            intent1.setClass(context, PersonalManagerActivity.class);
                            intent1.putExtra("visit_userid", questionBean.getUserId());
                            context.startActivity(intent1);
                        }
                    }
                }
                break;

        }
    }

    /**
     * Looks up each child view once per inflated row, so binding never repeats findViewById.
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder {

        private RoundImageView avatarView;
        private TextView usernameText;
        private TextView contentText;
        private TextView timeText;
        private LinearLayout answerLayout;
        private TextView answerText;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.tv_item_dadeshuo_content);
            timeText = (TextView) itemView.findViewById(R.id.tv_item_dadeshuo_time);
            // The answer area's id, iv_item_dadeshuo_answer, is the one onClick switches on.
            answerLayout = (LinearLayout) itemView.findViewById(R.id.iv_item_dadeshuo_answer);
            answerText = (TextView) itemView.findViewById(R.id.textView);
            usernameText = (TextView) itemView.findViewById(R.id.tv_username);
            avatarView = (RoundImageView) itemView.findViewById(R.id.riv_user_avatar);
        }
    }


    /**
     * Entry point called by the base adapter; the cast only succeeds for holders this adapter
     * created.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        QuestionViewHolder h = (QuestionViewHolder) holder;
        bindItem(h, position, isItem);
    }

    /**
     * Wraps an already-inflated view, whereas createItemViewHolder inflates the question row
     * layout first.
     */
    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return (RecyclerView.ViewHolder) newViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return (RecyclerView.ViewHolder) inflateViewHolder(parent, viewType, isItem);
    }

}
