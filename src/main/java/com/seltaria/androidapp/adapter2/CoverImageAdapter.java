/*
 * Shows cover images and reports taps to a listener registered through setListener. Each row draws
 * from an existing local file at the entry's image path, otherwise from its URL, otherwise the
 * add-image placeholder. onClick always forwards a tap on position 0. For a later position it
 * forwards only when the entry one index before reports isHaveImage. setListener must be called
 * before any image can be tapped, because onClick calls the listener without a check.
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

public class CoverImageAdapter extends BaseRecyclerAdapter<EditEventCoverInfo, CoverImageAdapter.CoverImageViewHolder> implements View.OnClickListener {

    private final ImageLoader imageLoader;
    private OnCoverClickListener listener;

    public CoverImageAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public CoverImageViewHolder createSpecialViewHolder(View ret) {
        return new CoverImageViewHolder(ret);
    }

    @Override
    public CoverImageViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new CoverImageViewHolder(inflater.inflate(R.layout.item_edit_img_view, null));
    }

    @Override
    public void bindItem(CoverImageViewHolder holder, int position, boolean isItem) {
        EditEventCoverInfo coverInfo = dataList.get(position);
        if (coverInfo != null) {
            holder.imageView.setTag(Integer.valueOf(position));
            holder.imageView.setOnClickListener(this);
            // A local file wins over a stored URL, so a newly picked image shows even when the
            // entry also has a server URL.
            if (FileUtils.isFileExists(coverInfo.getImagePath())) {
                holder.imageView.setImageBitmap(BitmapFactory.decodeFile(coverInfo.getImagePath()));
            } else {
                if (!TextUtils.isEmpty(coverInfo.getUrl())) {
                    loadImage(holder.imageView, coverInfo.getUrl());
                } else {
                    // With neither a file nor a URL, the row shows the add-image placeholder.
                    holder.imageView.setImageResource(R.mipmap.add_img);
                }
            }
        }
    }

    /**
     * Relative URLs get ApiConfig.baseUrl prepended, while values starting with "http" are kept as
     * they are. An empty URL becomes "".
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
        // Position 0 has no preceding entry, so coverInfo stays null there. The position > 0 test
        // in the condition below keeps it from being dereferenced. For example, a tap at position
        // 2 checks dataList.get(1).isHaveImage().
        if (position > 0) {
            coverInfo = dataList.get(position - 1);
        }
        switch (view.getId()) {
            case R.id.item_img:
                if (position == 0 || (position > 0 && coverInfo.isHaveImage())) {
                    listener.onCoverClick(view, position);
                }
                break;
        }
    }

    public class CoverImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public CoverImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }

    /**
     * Receives the tapped view and its adapter position, not the position - 1 index used for the
     * check in onClick.
     */
    public interface OnCoverClickListener {
        void onCoverClick(View view, int position);
    }

    public void setListener(OnCoverClickListener listener) {
        this.listener = listener;
    }
}
