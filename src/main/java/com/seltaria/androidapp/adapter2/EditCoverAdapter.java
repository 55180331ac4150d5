/*
 * Lists cover slots for editing. Each row shows the bitmap at the entry's local image path, or the
 * add-image placeholder when that path is empty. A tap first hides the soft keyboard, which needs
 * the adapter's context to be an Activity. It then calls the listener for position 0, or for a
 * later position whose preceding entry has a non-empty image path. Unlike the other cover
 * adapters, this one never reads a URL, and the ImageLoader it obtains is not used in binding.
 */
package com.seltaria.androidapp.adapter2;

import android.app.Activity;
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
import com.seltaria.androidapp.util.KeyboardUtils;

/**
 * 添加封面的适配器
 */

public class EditCoverAdapter extends BaseRecyclerAdapter<EditEventCoverInfo, EditCoverAdapter.CoverImageViewHolder> implements View.OnClickListener{

    private ImageLoader imageLoader;

    private OnCoverClickListener listener;

    public EditCoverAdapter(Context context) {
        super(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public CoverImageViewHolder createSpecialViewHolder(View ret) {
        return new CoverImageViewHolder(ret);
    }

    @Override
    public CoverImageViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new CoverImageViewHolder(inflater.inflate(R.layout.item_edit_img_view,null));
    }

    @Override
    public void bindItem(CoverImageViewHolder holder, int position, boolean isItem) {
        EditEventCoverInfo coverInfo = dataList.get(position);
        if(coverInfo != null){
            holder.imageView.setTag(Integer.valueOf(position));
            holder.imageView.setOnClickListener(this);
            // Only the path string is checked. A non-empty path whose file is missing is still
            // passed to BitmapFactory.decodeFile.
            if (TextUtils.isEmpty(coverInfo.getImagePath())){
                holder.imageView.setImageResource(R.mipmap.add_img);
            }else {
                holder.imageView.setImageBitmap(BitmapFactory.decodeFile(coverInfo.getImagePath()));
            }
        }
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        switch (view.getId()){
            case R.id.item_img:
                //隐藏键盘
                KeyboardUtils.hideSoftInputFromActivity((Activity) context);
                // At position 0 the listener is always called. At position 2, it is called only if
                // dataList.get(1) has a non-empty image path.
                if (position == 0 || (position > 0 && !TextUtils.isEmpty(dataList.get(position - 1).getImagePath()))){
                    listener.onCoverClick(view,position);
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
     * Receives the tapped view and its adapter position; setListener must be called before the
     * first tap.
     */
    public interface OnCoverClickListener{
        void onCoverClick(View view, int position);
    }

    public void setListener(OnCoverClickListener listener) {
        this.listener = listener;
    }
}
