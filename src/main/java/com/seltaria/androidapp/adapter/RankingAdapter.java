/*
 * Binds rows of a ranking list of masters. Each row shows a medal or rank number, avatar, name,
 * temple name, an integral view and one statistic chosen by the sort type. The sort-type string
 * passed to the constructor is mapped once to a code from 1 to 3, and bindRankingItem switches on
 * that code to pick the statistic's label and value. Clicking a row opens the master's profile
 * activity. Clicking the suixi view calls a RankingClickListener with temple and master data. Both
 * click paths read the data position stored in the clicked view's tag.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.bean.dadeshuo.DadeshuoSortInfo;
import com.seltaria.androidapp.rongyun.activitys.PersonalManagerActivity;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.view.RoundImageView;
import com.seltaria.androidapp.view.TextImageView;

public class RankingAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    RankingClickListener listener;
    /**
     * Read by RankingThumbUpHandler, yet never assigned in this class.
     */
    TextView likesText;
    private Handler handler = new RankingThumbUpHandler(this);

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean attachOnBind) {
        // Both creation paths build a RankingHolder, so the cast holds for every row.
        RankingHolder kidneyHolder = (RankingHolder) holder;
        bindRankingItem(kidneyHolder, position, attachOnBind);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return createRankingHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean attachRoot) {
        return inflateItem(parent, viewType, attachRoot);
    }

    private final ImageLoader imageLoader;
    private final String accessToken;

    private boolean showRank;
    private int sortType;
    private final int avatarSize;

    public RankingAdapter(Context context, boolean rank, String sortType) {
        super(context);
        imageLoader = ImageLoader.getInstance();
        // Read with null as the default when no token is stored.
        accessToken = context.getSharedPreferences("user_info", Context.MODE_PRIVATE)
                .getString("access_token", null);
        showRank = rank;
        avatarSize = DensityUtils.dip2px(context, 30.0f);
        // "dadexing" maps to 1, "zhiduoxing" to 2 and "dianzan" to 3. Any other string leaves
        // sortType at 0, so bindRankingItem takes its default branch and writes no statistic.
        switch (sortType){
            case "dadexing":
                this.sortType = 1;
                break;
            case "zhiduoxing":
                this.sortType = 2;
                break;
            case "dianzan":
                this.sortType = 3;
                break;
        }
    }

    public RankingHolder createRankingHolder(View view) {
        return new RankingHolder(view);
    }

    public RankingHolder inflateItem(ViewGroup parent, int viewType, boolean attachRoot) {
        View view = inflater.inflate(R.layout.item_recycler_dadeshuo_paihang, parent, false);
        return new RankingHolder(view);
    }

    public void bindRankingItem(RankingHolder holder, int position, boolean attachOnBind) {
        DadeshuoSortInfo.DadeshuoListBean item = (DadeshuoSortInfo.DadeshuoListBean) dataList.get(position);
        if (item != null) {

            // Positions 1 to 3 show a medal drawable with empty text. Any other value clears the
            // drawable and shows the number, so a recycled row that once held a medal does not
            // keep it; for example, position 7 shows "7" with no drawable.
            int rank = item.getPosition();
            switch (rank) {
                case 1:
                    holder.rankText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.speak_one), null, null, null);
                    holder.rankText.setText("");
                    break;

                case 2:
                    holder.rankText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.speak_two), null, null, null);
                    holder.rankText.setText("");
                    break;

                case 3:
                    holder.rankText.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.speak_three), null, null, null);
                    holder.rankText.setText("");
                    break;

                default:
                    holder.rankText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.rankText.setText("" + rank);
                    break;
            }
            loadAvatar(holder.avatarImage, item.getAvatar());

            holder.titleText.setText(item.getMasterName());

            // Each case first sets the plain label with setText, replacing earlier text, then
            // appends the value as a separate span so only the number is styled. Code 1 also
            // enlarges the value to 1.17 times the text size, while codes 2 and 3 only recolor it.
            // An empty value leaves just the label.
            switch (sortType) {
                case 1:
                    holder.likesText.setText(context.getString(R.string.suixi_count));

                    String suixi = item.getSuixi();
                    if (!TextUtils.isEmpty(suixi)) {
                        SpannableString suixiStr = new SpannableString(suixi);
                        suixiStr.setSpan(new TextAppearanceSpan(context, R.style.text_style_colorb12029), 0, suixi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        suixiStr.setSpan(new RelativeSizeSpan(1.17f), 0, suixi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.likesText.append(suixiStr);
                    }
                    break;
                case 2:
                    holder.likesText.setText(context.getString(R.string.reply_count));

                    String answerNum = item.getAnswer_num();
                    if (!TextUtils.isEmpty(answerNum)) {
                        SpannableString answerNumStr = new SpannableString(answerNum);
                        answerNumStr.setSpan(new TextAppearanceSpan(context, R.style.text_style_colorb12029), 0, answerNum.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.likesText.append(answerNumStr);
                    }
                    break;
                case 3:
                    holder.likesText.setText(context.getString(R.string.thumb_up_count));

                    String likes = item.getLikes();
                    if (!TextUtils.isEmpty(likes)) {
                        SpannableString likesStr = new SpannableString(likes);
                        likesStr.setSpan(new TextAppearanceSpan(context, R.style.text_style_colorb12029), 0, likes.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.likesText.append(likesStr);
                    }
                    break;
                default:
                    break;
            }
            holder.certifiedText.setText(item.getTempleName());


            // Both clickable views carry the data position, which onClick reads back with an int
            // cast to look up the item.
            holder.rootLayout.setTag(position);
            holder.rootLayout.setOnClickListener(this);
            holder.suixiText.setTag(position);
            holder.suixiText.setOnClickListener(this);

            // The integral view's background is set from the item's level through
            // AppUtils.setIntegralBackground.
            AppUtils.setIntegralBackground(holder.integralText, item.getLevel(), "master");
        }
    }

    /**
     * Uses the same URL rule as elsewhere: empty stays empty, "http" values are used as-is, and
     * anything else gets the base URL and a square resize query. With an avatarSize of 90, the
     * query ends "h_90,w_90,limit_0".
     */
    private void loadAvatar(ImageView view, String avatar) {

        String img = TextUtils.isEmpty(avatar) ? "" :
                (avatar.startsWith("http") ? avatar : ApiConfig.IMAGE_BASE_URL + avatar +
                        "?x-oss-process=image/resize,m_fill,h_" + avatarSize + ",w_" + avatarSize + ",limit_0");
        imageLoader.displayImage(img, view, ImageOptions.avatarOptions);
    }

    @Override
    public void onClick(View v) {
        int position;
        // Dispatches on the view id, which matches the ids of rootLayout and suixiText set in
        // RankingHolder.
        switch (v.getId()) {
            case R.id.item_recycler_relative:
                position = (int) v.getTag();
                DadeshuoSortInfo.DadeshuoListBean item = (DadeshuoSortInfo.DadeshuoListBean) dataList.get(position);
                // When the item is missing or the master id is empty, nothing opens.
                if (item != null  && !TextUtils.isEmpty(item.getMasterId())) {
                    Intent intent = new Intent(context, PersonalManagerActivity.class);
                    intent.putExtra("visit_userid", item.getMasterId());
                    context.startActivity(intent);
                }
                break;
            case R.id.item_recycler_paihang_suixi:
                position = (int) v.getTag();
                item = (DadeshuoSortInfo.DadeshuoListBean) dataList.get(position);
                if (dataList != null && dataList.size() > 0 && item != null) {
                    // The temple name is passed as the listener's shortName argument.
                    listener.onSuixiClick(position, item.getTempleName(), item.getTempleId(), item.getMasterId());
                }
                break;
        }
    }

    public void setListener(RankingClickListener listener) {
        this.listener = listener;
    }

    public interface RankingClickListener {
        void onSuixiClick(int postion, String shortName, String templeId, String masterId);
    }

    /**
     * Nested in the adapter, so bindRankingItem reads its private view fields directly.
     */
    static class RankingHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rootLayout;
        private RoundImageView avatarImage;
        private TextView rankText;
        private TextView titleText;
        private TextView likesText;
        private TextView certifiedText;
        private TextView suixiText;
        private TextImageView integralText;

        public RankingHolder(View itemView) {
            super(itemView);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.item_recycler_relative);
            avatarImage = (RoundImageView) itemView.findViewById(R.id.item_recycler_paihang_image);
            rankText = (TextView) itemView.findViewById(R.id.item_recycler_paihang_sunxu);
            titleText = (TextView) itemView.findViewById(R.id.item_recycler_paihang_title);
            likesText = (TextView) itemView.findViewById(R.id.item_recycler_paihang_dianzan);
            suixiText = (TextView) itemView.findViewById(R.id.item_recycler_paihang_suixi);
            certifiedText = (TextView) itemView.findViewById(R.id.item_recycler_paihang_shiming);
            integralText = (TextImageView) itemView.findViewById(R.id.tv_integral);
        }
    }
}
