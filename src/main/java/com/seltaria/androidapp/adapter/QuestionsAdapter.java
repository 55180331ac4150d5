/*
 * Renders question-and-answer entries. Each row shows the asker's avatar, name, time, question and
 * optional level badge, plus the first answer's author and text. The adapter extends
 * RecyclerView.Adapter directly, keeps the caller's list by reference, and routes
 * onCreateViewHolder and onBindViewHolder to inflateHolder and bindItem. Taps on the donation view
 * go to onClick, which reads the row position from the view's tag and reports it to the
 * AnswerListener given to setListener.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.monk.QuestionsAndAnswersInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;

import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private LayoutInflater inflater;
    private List<QuestionsAndAnswersInfo.MasterListBean> items;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((QuestionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent, viewType);
    }

    /**
     * The list is held by reference, so callers change it and then call this to rebind every row.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    public QuestionViewHolder inflateHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_questions_and_answers, parent, false);
        return new QuestionViewHolder(view);
    }

    /**
     * A null bean returns before any view is touched, so a recycled row keeps its previous
     * contents.
     */
    public void bindItem(QuestionViewHolder holder, final int position) {
        QuestionsAndAnswersInfo.MasterListBean bean = items.get(position);

        if (bean == null) {
            return;
        }

        loadAvatar(holder.userAvatar, bean.getAvatar(), "user");
        setTextOrEmpty(holder.userName, bean.getRealName(), true);
        // getDateTime is parsed to a long and handed to TimeFormatter, and a null result shows as
        // an empty string.
        setTextOrEmpty(holder.dateTime, TimeFormatter.formatDateTime(AppUtils.parseLongSafe(bean.getDateTime())), false);
        setTextOrEmpty(holder.question, bean.getContent(), false);
        holder.donation.setTag(position);
        holder.donation.setOnClickListener(this);
        // An anonymous value of "1" hides the asker's badge, and any other non-empty value shows
        // it styled from level and user type. An empty value leaves the badge's visibility as the
        // recycled row had it.
        if (!TextUtils.isEmpty(bean.getAnonymous())){
            if (bean.getAnonymous().equals("1")){
                holder.integralBadge.setVisibility(View.GONE);
            }else{
                holder.integralBadge.setVisibility(View.VISIBLE);
                AppUtils.setIntegralBackground(holder.integralBadge,bean.getLevel(),bean.getUserType());
            }
        }

        List<QuestionsAndAnswersInfo.MasterListBean.AnswerListBean> answerList = bean.getAnswer_list();
        // Only the first answer is shown, and its badge always uses the "master" user type. With
        // no answers, the answer views are not updated.
        if (answerList != null && answerList.size() > 0) {
            QuestionsAndAnswersInfo.MasterListBean.AnswerListBean answerBean = answerList.get(0);
            loadAvatar(holder.monkAvatar, answerBean.getAvatar(), "monk");
            setTextOrEmpty(holder.monkName, answerBean.getRealName(), true);
            setTextOrEmpty(holder.answers, answerBean.getContent(), false);
            AppUtils.setIntegralBackground(holder.integralBadgeTwo, answerBean.getLevel(), "master");
        }

    }

    /**
     * Shows null as an empty string.
     */
    private void setTextOrEmpty(TextView textView, String text, boolean noNull) {
        textView.setText(text == null ? "" : text);
    }

    private final ImageLoader imageLoader;

    /**
     * "user" and "monk" both load with the same avatar options, and any other value loads nothing.
     * Relative paths are prefixed with ApiConfig.baseUrl, while http(s) URLs pass through
     * unchanged.
     */
    private void loadAvatar(RoundImageView avatar, String pic, String user) {
        String url = TextUtils.isEmpty(pic) ? "" : pic.startsWith("http") ? pic : ApiConfig.baseUrl + pic;
        if ("user".equals(user)) {
            imageLoader.displayImage(url, avatar, ImageOptions.avatarOptions);
        } else if ("monk".equals(user)) {
            imageLoader.displayImage(url, avatar, ImageOptions.avatarOptions);
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public QuestionsAdapter(List<QuestionsAndAnswersInfo.MasterListBean> items, Context context) {
        super();
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        private RoundImageView userAvatar;
        private TextView userName;
        private TextView dateTime;
        private TextView question;
        private RoundImageView monkAvatar;
        private TextView monkName;
        private TextView donation;
        private TextView answers;
        private TextImageView integralBadge;
        private TextImageView integralBadgeTwo;

        public QuestionViewHolder(View itemView) {
            super(itemView);
            userAvatar = (RoundImageView) itemView.findViewById(R.id.item_user_avatar_image);
            userName = (TextView) itemView.findViewById(R.id.item_username);
            dateTime = (TextView) itemView.findViewById(R.id.item_datatime);
            question = (TextView) itemView.findViewById(R.id.item_question);
            monkAvatar = (RoundImageView) itemView.findViewById(R.id.item_monk_avatar_image);
            monkName = (TextView) itemView.findViewById(R.id.item_monkname);
            donation = (TextView) itemView.findViewById(R.id.item_donation);
            answers = (TextView) itemView.findViewById(R.id.item_answers);
            integralBadge = (TextImageView) itemView.findViewById(R.id.tv_integral);
            integralBadgeTwo = (TextImageView) itemView.findViewById(R.id.tv_integral1);
        }
    }

    /**
     * Receives a type string, the question id, the first answer's id and a one-based row position.
     */
    public interface AnswerListener {
        void onAnswerClick(String type, String questionId, String answerId, int position);
    }

    AnswerListener listener;

    public void setListener(AnswerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // The tag set in bindItem identifies the row. The first answer's id is read only when a
        // listener is set, and that read expects a non-empty answer list. position + 1 turns row 0
        // into 1.
        int position = (int) v.getTag();
        QuestionsAndAnswersInfo.MasterListBean bean = items.get(position);
        if (bean == null) {
            return;
        }

        if (listener != null) {
            listener.onAnswerClick("dadeshuo", bean.getQuestionId(),
                    ((QuestionsAndAnswersInfo.MasterListBean.AnswerListBean) bean.getAnswer_list().get(0)).getAnswerId(),
                    position + 1);
        }

    }
}
