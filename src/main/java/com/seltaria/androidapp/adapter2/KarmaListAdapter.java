/*
 * Lists gift items in recycler rows and routes taps on them to detail, edit or share actions.
 * Binding fills in the name, price, stock, time and picture, and tags three clickable areas with
 * the row position; onClick reads that tag back to find the item and switches on the view id.
 * Editing needs an item published through the app and the gift permission read from stored user
 * info when the adapter is built.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.BaseFrameActivity;
import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.activitys.masterPublish.EditPublishedKarmaProductActivity;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.karma.KarmaListInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.ImageOptions;
import com.seltaria.androidapp.util.ShareUtils;
import com.seltaria.androidapp.util.TimeFormatter;
import com.seltaria.androidapp.view.MessageDialog;

public class KarmaListAdapter extends BaseRecyclerAdapter<KarmaListInfo.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    private final ImageLoader imageLoader;
    /**
     * Read once in the constructor, so a permission change shows only in a newly built adapter;
     * only "1" allows editing.
     */
    private String giftPermits;

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        // The cast holds because both holder factories return KarmaViewHolder.
        bindViewHolder((KarmaViewHolder) holder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View itemView) {
        return createViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return createViewHolder(parent, viewType, isItem);
    }

    public KarmaListAdapter(Context context) {
        super(context);
        final SharedPreferences userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        giftPermits = userInfo.getString("giftPermits", "");

        imageLoader = ImageLoader.getInstance();
    }

    public KarmaViewHolder createViewHolder(View v) {
        return new KarmaViewHolder(v);
    }

    public KarmaViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated against the parent without attaching, which leaves attaching to the
        // RecyclerView.
        View itemView = inflater.inflate(R.layout.item_karma_product_info_view, parent, false);
        return new KarmaViewHolder(itemView);
    }

    public void bindViewHolder(final KarmaViewHolder holder, int position, boolean isItem) {
        // Price and stock fill formatted string resources, and the stored input time is parsed and
        // then formatted by TimeFormatter.
        KarmaListInfo.ApiListBean karmaModel = dataList.get(position);
        if (null != karmaModel) {
            setTextOrEmpty(holder.titleView, karmaModel.getGiftName(), false);
            setTextOrEmpty(holder.priceView, context.getString(R.string.rmb_money, karmaModel.getGiftPrice()), false);
            setTextOrEmpty(holder.numberView, context.getString(R.string.stock_, karmaModel.getAmount()), false);
            setTextOrEmpty(holder.timeView, TimeFormatter.formatDateTime(AppUtils.parseLongSafe(karmaModel.getInputTime_new())), false);
            loadImage(holder.imageView, karmaModel.getImg());
            // All three areas share this adapter as listener; the position tag, rewritten on every
            // bind, lets onClick find the item even in a recycled row.
            holder.editLayout.setTag(position);
            holder.editLayout.setOnClickListener(this);
            holder.editLayoutButton.setTag(position);
            holder.editLayoutButton.setOnClickListener(this);
            holder.shareLayout.setTag(position);
            holder.shareLayout.setOnClickListener(this);
        }
    }

    /**
     * Null becomes empty text, so a recycled row drops the previous item's value.
     */
    private void setTextOrEmpty(TextView view, String value, boolean isZero) {
        String appendedText = value == null ? "" : value;
        view.setText(appendedText);
    }

    /**
     * No resize query is added: a relative path only gets the base URL, an http URL is used as is,
     * and an empty path becomes an empty URL.
     */
    private void loadImage(ImageView imageView, String url) {
        String imageUrl;
        if (TextUtils.isEmpty(url))
            imageUrl = "";
        else {
            if (url.startsWith("http")) {
                imageUrl = url;
            } else {
                imageUrl = ApiConfig.IMAGE_BASE_URL + url;
            }
        }
        DisplayImageOptions options = ImageOptions.defaultOptions;
        imageLoader.displayImage(imageUrl, imageView, options);
    }

    @Override
    public void onClick(View v) {
        int index = Integer.valueOf(v.getTag().toString());
        KarmaListInfo.ApiListBean karmaModel = dataList.get(index);
        Intent intent;
        switch (v.getId()) {
            // A tap on the whole row opens the detail screen, keyed by gift id and temple id.
            case R.id.parent:
                intent = new Intent(context, KarmaDetailActivity.class);
                intent.putExtra("giftid", karmaModel.getGiftId());
                intent.putExtra("templeid", karmaModel.getTempleId());
                context.startActivity(intent);
                break;
            case R.id.ll_item_edit:
                // Items published elsewhere get a dialog instead, shown only inside a
                // BaseFrameActivity; items published through the app still need the stored
                // permission.
                if (karmaModel.getSource().equals("app")) {
                    if (giftPermits.equals("1")) {
                        intent = new Intent(context, EditPublishedKarmaProductActivity.class);
                        intent.putExtra("giftId", karmaModel.getGiftId());
                        context.startActivity(intent);
                    } else {
                        AppUtils.showWarningSnackbarTimed(context, context.getString(R.string.no_karma_manage_permission), 1.0);
                    }
                } else {
                    if (context instanceof BaseFrameActivity) {
                        MessageDialog messageDialog = new MessageDialog(context, R.style.signin_dialog);
                        messageDialog.setMessage(context.getString(R.string.only_edit_gift_published_through_phone));
                        messageDialog.setIconAndColor(R.drawable.message_dialog, R.color.color_ad936b);
                        messageDialog.show();
                    }
                }
                break;
            case R.id.ll_item_share:
                // Sharing needs both ids because they form the link path; for temple t1 and gift
                // g9 the path is gift/detail/t1/g9, with the gift name and temple name joined by a
                // dash as the title.
                if (null != karmaModel && !TextUtils.isEmpty(karmaModel.getGiftId()) && !TextUtils.isEmpty(karmaModel.getTempleId())) {
                    ShareUtils.shareFullContent(context, karmaModel.getGiftName() + "-" + karmaModel.getTempleName(), context.getString(R.string.welcome_to_order, karmaModel.getTempleName(), karmaModel.getGiftName()), karmaModel.getImg(), "gift/detail/" + karmaModel.getTempleId() + "/" + karmaModel.getGiftId(), "karma", karmaModel.getGiftId(), karmaModel.getTempleId());
                }
                break;
        }
    }

    /**
     * editLayout is the row root, with id parent, and opens the details; editLayoutButton is the
     * separate edit area.
     */
    public class KarmaViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout editLayout;
        private LinearLayout editLayoutButton;
        private LinearLayout shareLayout;
        private TextView titleView;
        private TextView numberView;
        private TextView priceView;
        private TextView timeView;
        private ImageView imageView;

        public KarmaViewHolder(View itemView) {
            super(itemView);
            editLayout = (LinearLayout) itemView.findViewById(R.id.parent);
            editLayoutButton = (LinearLayout) itemView.findViewById(R.id.ll_item_edit);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_share);
            titleView = (TextView) itemView.findViewById(R.id.tv_karma_title);
            numberView = (TextView) itemView.findViewById(R.id.tv_item_karma_number);
            priceView = (TextView) itemView.findViewById(R.id.tv_item_unit_price);
            timeView = (TextView) itemView.findViewById(R.id.tv_item_time);
            imageView = (ImageView) itemView.findViewById(R.id.iv_item_karma_img);
        }
    }
}
