/*
 * Shows cover images for preview and passes taps to an OnCoverPreviewClickListener. Each row
 * decodes a local file when one exists at the entry's image path. Otherwise it loads the entry's
 * URL through the shared image loader, or falls back to the add-image placeholder when the URL is
 * empty. In onClick, position 0 is always forwarded, while a later position is forwarded only when
 * the entry at position - 1 reports isHaveImage. The listener must be set before the first tap.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.activityOrvolunteer.EditEventCoverInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.FileUtils;
import com.seltaria.androidapp.util.ImageOptions;

/**
 * 预览图片的适配器
 */

public class CoverPreviewAdapter extends BaseRecyclerAdapter<EditEventCoverInfo, CoverPreviewAdapter.CoverPreviewViewHolder> implements View.OnClickListener {
    private ImageLoader imageLoader;
    private OnCoverPreviewClickListener listener;

    public CoverPreviewAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public CoverPreviewViewHolder createSpecialViewHolder(View ret) {
        return new CoverPreviewViewHolder(ret);
    }

    @Override
    public CoverPreviewViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new CoverPreviewViewHolder(inflater.inflate(R.layout.item_edit_img_view, null));
    }

    @Override
    public void bindItem(CoverPreviewViewHolder holder, int position, boolean isItem) {
        EditEventCoverInfo coverInfo = dataList.get(position);
        if (coverInfo != null) {
            // The row position is stored as a boxed Integer so onClick can recover it with a cast.
            holder.imageView.setTag(Integer.valueOf(position));
            holder.imageView.setOnClickListener(this);
           if (FileUtils.isFileExists(coverInfo.getImagePath())) {//新添加
                // The file is decoded in full on each bind, and nothing is cached by this adapter.
                holder.imageView.setImageBitmap(BitmapFactory.decodeFile(coverInfo.getImagePath()));
            } else {//已经存在的
                if(!TextUtils.isEmpty(coverInfo.getUrl())){
                    // Server images go through loadImage so relative paths are completed with the
                    // base URL.
                    loadImage(holder.imageView,coverInfo.getUrl());
                }else {
                    holder.imageView.setImageResource(R.mipmap.add_img);
                }

            }
        }
    }

    /**
     * A URL such as "img/c.png" becomes ApiConfig.baseUrl + "img/c.png". URLs beginning with
     * "http" pass through, and null or empty becomes "".
     */
    private void loadImage(ImageView imageView, String url) {
        if (TextUtils.isEmpty(url)) {
            url = "";
        } else if (!url.startsWith("http")) {
            url = ApiConfig.baseUrl + url;
        }
        imageLoader.displayImage(url, imageView, ImageOptions.defaultOptions);
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        EditEventCoverInfo coverInfo = null;
        // coverInfo is looked up only for positions above 0. At position 0 it stays null, and the
        // short-circuit below avoids touching it.
        if (position > 0) {
            coverInfo = dataList.get(position - 1);
        }
        switch (view.getId()) {
            case R.id.item_img:
                // At position 3 this calls dataList.get(2).isHaveImage(). The listener is called
                // only if that returns true.
                if (position == 0 || (position > 0 && coverInfo.isHaveImage())) {
                    listener.onCoverPreviewClick(view, position);
                }
                break;
        }
    }

    public class CoverPreviewViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public CoverPreviewViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }

    public interface OnCoverPreviewClickListener {
        void onCoverPreviewClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; only the last one set receives taps.
     */
    public void setListener(OnCoverPreviewClickListener listener) {
        this.listener = listener;
    }


}
