/*
 * Lists hot temples from a caller-owned list as item_temple rows showing name, province, city and
 * a cover picture, and opens a temple screen on tap. onCreateViewHolder and onBindViewHolder
 * delegate to inflateHolder and bindTemple. bindTemple tags the row with its position, and onClick
 * uses that tag to pick an activity by temple type. The adapter keeps the list reference it was
 * given, so callers change that list and then call refresh.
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
import com.seltaria.androidapp.activitys.BigTempleActivity;
import com.seltaria.androidapp.activitys.ChannelActivity;
import com.seltaria.androidapp.activitys.TempleDetailInfoActivity;
import com.seltaria.androidapp.bean.temple.TempleHotInfo;
import com.seltaria.androidapp.constant.ApiConfig;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.ImageOptions;

import java.util.List;

public class TempleAdapter extends RecyclerView.Adapter implements View.OnClickListener{

    /**
     * The caller's list itself, not a copy; it may be null, and getItemCount then reports zero.
     */
    private List<TempleHotInfo.TempleListEntity> templeList;
    private LayoutInflater inflater;
    private final ImageLoader imageLoader;
    private Context context;
    public TempleAdapter(List<TempleHotInfo.TempleListEntity> list, Context context) {
        this.templeList = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns a TempleHolder for every view type.
        bindTemple((TempleHolder) holder,position );
    }

    class TempleHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private TextView nameView;
        private ImageView picView;
        private TextView provinceView;
        private TextView cityView;
        public TempleHolder(View holderView) {
            super(holderView);
            itemLayout = (RelativeLayout) holderView.findViewById(R.id.item_rlayout);
            nameView = (TextView) holderView.findViewById(R.id.temple_name_textViewId);
            picView = (ImageView) holderView.findViewById(R.id.temple_pic_imageId);
            provinceView = (TextView) holderView.findViewById(R.id.tv_master_province);
            cityView = (TextView) holderView.findViewById(R.id.tv_master_city);
        }
    }

    public TempleHolder inflateHolder(ViewGroup parent, int viewType) {
        return new TempleHolder(inflater.inflate(R.layout.item_temple, parent, false));
    }

    public void bindTemple(TempleHolder holder, int position){
        TempleHotInfo.TempleListEntity templeEntity = templeList.get(position);
        if(templeEntity != null){
            holder.nameView.setText(templeEntity.getName());
            setTextOrEmpty(holder.provinceView,templeEntity.getProvince());
            setTextOrEmpty(holder.cityView,templeEntity.getCity());
            loadImage(holder.picView,templeEntity.getHomeimg());
            holder.itemLayout.setTag(Integer.valueOf(position));
            holder.itemLayout.setOnClickListener(this);
        }
    }

    private void setTextOrEmpty(TextView view,String text){
        text = text == null ? "" : text;
        view.setText(text);
    }

    private void loadImage(ImageView view,String imageUrl){
        // Null or empty becomes "" and a URL starting with http passes through unchanged. Example:
        // the relative path temples/a.jpg, where dip2px gives 194 and 144, becomes IMAGE_BASE_URL
        // + "temples/a.jpg?x-oss-process=image/resize,m_fill,w_194,h_144,limit_0". No slash is
        // added between base and path.
        if(TextUtils.isEmpty(imageUrl)){
            imageUrl = "";
        }else if(!imageUrl.startsWith("http")){
            // relative path: prefix the image host and request a resized copy
            imageUrl = ApiConfig.IMAGE_BASE_URL + imageUrl + "?x-oss-process=image/resize,m_fill,w_" + DensityUtils.dip2px(context,97.0F) + ",h_" + DensityUtils.dip2px(context,72.0F) + ",limit_0";
        }
        imageLoader.displayImage(imageUrl,view,ImageOptions.defaultOptions);
    }

    @Override
    public int getItemCount() {
        return templeList == null ? 0 : templeList.size();
    }

    /**
     * Only notifies; callers must first change the list passed to the constructor, since the
     * adapter holds no other data.
     */
    public void refresh(){
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Reads the Integer position tag set in bindTemple.
        int position = (int) v.getTag();
        TempleHotInfo.TempleListEntity templeEntity = templeList.get(position);
        // Nothing opens for a null entry, an empty temple id, or a templeType other than "0", "1"
        // or "2". Each of those three types opens a different activity with the same templeid
        // extra.
        if(templeEntity != null && !TextUtils.isEmpty(templeEntity.getTempleid())){
            if("0".equals(templeEntity.getTempleType())){
                Intent templeDetailIntent = new Intent(context, TempleDetailInfoActivity.class);
                templeDetailIntent.putExtra("templeid",templeEntity.getTempleid());
                context.startActivity(templeDetailIntent);
            }else if("1".equals(templeEntity.getTempleType())){
                Intent bigTempleIntent = new Intent(context, BigTempleActivity.class);
                bigTempleIntent.putExtra("templeid",templeEntity.getTempleid());
                context.startActivity(bigTempleIntent);
            }else if("2".equals(templeEntity.getTempleType())){
                Intent channelIntent = new Intent(context, ChannelActivity.class);
                channelIntent.putExtra("templeid",templeEntity.getTempleid());
                context.startActivity(channelIntent);
            }
        }
    }

}
