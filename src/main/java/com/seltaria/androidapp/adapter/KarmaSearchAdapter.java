/*
 * Shows gift search results and opens KarmaDetailActivity when a row is tapped. Each row has an
 * image, gift name, temple name and description. The row layout carries its position as a tag, and
 * the adapter, as the one click listener, reads the tag back and passes that entry's gift id and
 * temple id as extras. Images load through the shared ImageLoader, and relative paths get the
 * image base URL plus resize parameters.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.activitys.KarmaDetailActivity;
import com.seltaria.androidapp.bean.discovery.GlobalKarmarInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

public class KarmaSearchAdapter extends BaseRecyclerAdapter<GlobalKarmarInfo.ApiListBean, KarmaSearchAdapter.KarmaSearchViewHolder> implements View.OnClickListener {
    private LayoutInflater inflater2;
    private ImageLoader imageLoader;

    public KarmaSearchAdapter(Context context) {
        super(context);
        inflater2 = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public KarmaSearchAdapter.KarmaSearchViewHolder createSpecialViewHolder(View view) {
        return new KarmaSearchAdapter.KarmaSearchViewHolder(view);
    }

    @Override
    public KarmaSearchAdapter.KarmaSearchViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean attachToRoot) {
        return new KarmaSearchAdapter.KarmaSearchViewHolder(inflater2.inflate(R.layout.item_karma_search_result, parent, false));
    }

    @Override
    public void bindItem(KarmaSearchAdapter.KarmaSearchViewHolder viewHolder, int position, boolean isScrolling) {
        GlobalKarmarInfo.ApiListBean apiListBean = dataList.get(position);
        if (null != apiListBean) {
            String ratio = apiListBean.getRatio();
            loadImage(viewHolder.productImage, apiListBean.getImg(), AppUtils.parseDoubleSafe(ratio));
            viewHolder.productName.setText(apiListBean.getGiftName());
            viewHolder.templeName.setText(apiListBean.getTempleName());
            viewHolder.introText.setText(apiListBean.getDescription());
            // The tag is the adapter position at bind time. onClick uses it to index dataList.
            viewHolder.itemLayout.setTag(position);
            viewHolder.itemLayout.setOnClickListener(this);
        }
    }

    // Relative paths get the image host prefix and a fixed-size resize suffix.
    private void loadImage(ImageView productImage, String image, double ratio) {
        // An empty path becomes an empty URL, and a path starting with "http" is used unchanged.
        // Otherwise the suffix asks for a fill-mode resize to 140 by 90 dp converted to pixels.
        // For example, if dip2px returns 280 and 180, the URL ends with
        // "?x-oss-process=image/resize,m_fill,w_280,h_180,limit_0".
        String url = "";
        if (TextUtils.isEmpty(image)) {
            url = "";
        } else {
            if (image.startsWith("http")) {
                url = image;
            } else {
                url = ApiConfig.IMAGE_BASE_URL + image + "?x-oss-process=image/resize,m_fill,w_"
                        + DensityUtils.dip2px(context, 140.0F) + ",h_"
                        + DensityUtils.dip2px(context, 90.0F) + ",limit_0";
            }
        }
        imageLoader.displayImage(url, productImage, ImageOptions.defaultOptions);
    }

    @Override
    public void onClick(View view) {
        // Reads back the position set in bindItem and fetches the entry from dataList at click
        // time.
        int position = (Integer) view.getTag();
        GlobalKarmarInfo.ApiListBean apiListBean = dataList.get(position);
        if (null != apiListBean) {
            Intent intent = new Intent(context, KarmaDetailActivity.class);
            intent.putExtra("giftid", apiListBean.getGiftId());
            intent.putExtra("templeid", apiListBean.getTempleId());
            context.startActivity(intent);
        }
    }

    /**
     * Looks up the row's five views once, when the row is created.
     */
    public class KarmaSearchViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView productImage;
        private TextView productName;
        private TextView templeName;
        private TextView introText;

        public KarmaSearchViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_karma_rl);
            productImage = (ImageView) view.findViewById(R.id.item_karma_product_image);
            productName = (TextView) view.findViewById(R.id.item_karma_product_name);
            templeName = (TextView) view.findViewById(R.id.item_karma_product_temple);
            introText = (TextView) view.findViewById(R.id.item_karma_intro);
        }
    }
}
