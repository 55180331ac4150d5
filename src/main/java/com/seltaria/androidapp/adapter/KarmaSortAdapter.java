/*
 * Shows gifts in cells, each with an image, name, temple, views count, price, an optional original
 * price and a payment count. Tapping a cell opens KarmaDetailActivity with that cell's gift and
 * temple ids. The image width is computed once in the constructor from the screen width and reused
 * in every image URL, so the requested image matches the cell width. Each cell layout carries its
 * position as a tag, which the adapter reads back as the one click listener.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.bean.discovery.KarmaSortInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.ImageOptions;

public class KarmaSortAdapter extends BaseRecyclerAdapter<KarmaSortInfo.ApiListBean, KarmaSortAdapter.KarmaSortViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater4;
    private ImageLoader imageLoader;
    /**
     * Pixel width requested for every image, fixed at construction.
     */
    private int imageWidth;

    public KarmaSortAdapter(Context context) {
        super(context);
        inflater4 = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        int screenWidth = DisplayUtils.getScreenWidth(context);
        int space = DensityUtils.dip2px(context, 36.0F);
        // This is half of the screen width left after 36 dp of spacing. For example, a 1080 px
        // screen with dip2px(36) = 108 gives (1080 - 108) / 2.0 = 486.
        imageWidth = (int) ((screenWidth - space) / 2.0);
    }

    @Override
    public KarmaSortAdapter.KarmaSortViewHolder createSpecialViewHolder(View view) {
        return new KarmaSortAdapter.KarmaSortViewHolder(view);
    }

    @Override
    public KarmaSortAdapter.KarmaSortViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        return new KarmaSortAdapter.KarmaSortViewHolder(inflater4.inflate(R.layout.item_karma, parent, false));
    }

    @Override
    public void bindItem(KarmaSortAdapter.KarmaSortViewHolder viewHolder, int position, boolean isScrolling) {
        KarmaSortInfo.ApiListBean apiListBean = dataList.get(position);
        if (null != apiListBean) {
            // The ratio string is parsed here and multiplied by imageWidth in loadImage to get the
            // requested height.
            String radio = apiListBean.getRadio();
            loadImage(viewHolder.productImage, apiListBean.getImg(), AppUtils.parseDoubleSafe(radio));
            viewHolder.productName.setText(apiListBean.getGiftName());
            viewHolder.templeName.setText(apiListBean.getTempleName());
            viewHolder.likesView.setText(apiListBean.getViews());
            String price = apiListBean.getGiftPrice();
            viewHolder.priceView.setText(context.getString(R.string.money_symbol, price));
            // The original price shows only when it is present, non-zero and above the price. For
            // example, price "99" with original "128" shows it, while an original of "99" or "80"
            // hides it. The comparison uses the parsed numbers, not the strings.
            String discount = apiListBean.getGiftOriginprice();
            if (TextUtils.isEmpty(discount) || AppUtils.parseDoubleSafe(discount) == 0
                    || (AppUtils.parseDoubleSafe(discount) <= AppUtils.parseDoubleSafe(price))) {
                viewHolder.discountView.setVisibility(View.GONE);
            } else {
                viewHolder.discountView.setVisibility(View.VISIBLE);
                viewHolder.discountView.setText(context.getString(R.string.money_symbol, discount));
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
            // payment_count is a format string that is filled with the amount.
            viewHolder.numberView.setText(context.getString(R.string.payment_count, apiListBean.getAmount()));
            viewHolder.itemLayout.setTag(position);
            viewHolder.itemLayout.setOnClickListener(this);
        }
    }

    // Relative paths get the image host prefix and a resize suffix sized by the column width and ratio.
    private void loadImage(ImageView productImage, String image, double ratio) {
        String url = "";
        if (TextUtils.isEmpty(image)) {
            url = "";
        } else {
            if (image.startsWith("http")) {
                url = image;
            } else {
                // Height is the width times the ratio, truncated to an int, so width 486 and ratio
                // 1.5 give w_486,h_729. As in the other branches, an empty path becomes an empty
                // URL and a path starting with "http" is used unchanged.
                url = ApiConfig.IMAGE_BASE_URL + image + "?x-oss-process=image/resize,m_fill,w_"
                        + imageWidth + ",h_"
                        + (int) (imageWidth * ratio) + ",limit_0";
            }
        }
        imageLoader.displayImage(url, productImage, ImageOptions.defaultOptions);
    }

    @Override
    public void onClick(View view) {
        // The tag is the position stored in bindItem.
        int position = (Integer) view.getTag();
        KarmaSortInfo.ApiListBean apiListBean = dataList.get(position);
        if (null != apiListBean) {
            Intent intent = new Intent(context, KarmaDetailActivity.class);
            intent.putExtra("giftid", apiListBean.getGiftId());
            intent.putExtra("templeid", apiListBean.getTempleId());
            context.startActivity(intent);
        }
    }

    public class KarmaSortViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView productImage;
        private TextView productName;
        private TextView templeName;
        private TextView likesView;
        private TextView priceView;
        private TextView discountView;
        private TextView numberView;
        private TextView dividerView;

        public KarmaSortViewHolder(View view) {
            super(view);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_karma_ll);
            productImage = (ImageView) view.findViewById(R.id.item_karma_product_image);
            productName = (TextView) view.findViewById(R.id.item_karma_product_name);
            templeName = (TextView) view.findViewById(R.id.item_karma_product_temple);
            likesView = (TextView) view.findViewById(R.id.item_tv_karma_product_likes);
            priceView = (TextView) view.findViewById(R.id.item_karma_product_price);
            discountView = (TextView) view.findViewById(R.id.item_karma_product_discount);
            numberView = (TextView) view.findViewById(R.id.item_tv_karma_number);
            dividerView = (TextView) view.findViewById(R.id.line1);
        }
    }
}
