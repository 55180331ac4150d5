/*
 * Turns background-music entries into rows of title and artist, and uses each entry's isPlay flag
 * to pick background colour, selection icon and time visibility. Clicks on a row's content area
 * are passed, together with the adapter position stored in its tag, to an OnItemClickListener
 * supplied from outside. Each bind also records that content layout in viewMap under its position,
 * and callers can reach it through the public field or getViewMap. The base-class hooks cast to
 * MusicViewHolder and delegate to the typed overloads.
 */
package com.seltaria.androidapp.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.adapter.BaseRecyclerAdapter;
import com.seltaria.androidapp.bean.masterPublish.MusicListiNFO;
import com.seltaria.androidapp.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class MusicListAdapter extends BaseRecyclerAdapter implements View.OnClickListener {

    /**
     * setListener has to be called before any row is tapped, because onClick calls this field
     * directly.
     */
    private OnItemClickListener listener;
    /**
     * Keyed by adapter position; each bind replaces the entry for that position, and nothing in
     * this class removes entries.
     */
    public Map<Integer, View> viewMap = new HashMap<>();

    /**
     * Returns the same map instance, not a copy, as a raw Map.
     */
    public Map getViewMap() {
        return viewMap;
    }

    public MusicListAdapter(Context context) {
        super(context);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public MusicViewHolder newViewHolder(View view) {
        return new MusicViewHolder(view);
    }

    public MusicViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new MusicViewHolder(inflater.inflate(R.layout.item_activity_music_list, parent, false));
    }

    public void bindItem(final MusicViewHolder holder, int position, boolean isItem) {
        MusicListiNFO.BgmusicListBean bgmusicListBean = (MusicListiNFO.BgmusicListBean) dataList.get(position);
        if (bgmusicListBean != null) {
            holder.titleText.setText(AppUtils.nullToEmpty(bgmusicListBean.getMusicName()));
            holder.artistText.setText(AppUtils.nullToEmpty(bgmusicListBean.getArtist()));
            // The tag carries the position that onClick passes to the listener.
            holder.contentLayout.setTag(position);
            holder.contentLayout.setOnClickListener(this);
            // Each branch sets background, icon and time visibility, so a recycled row never shows
            // the play state of its previous entry.
            if (bgmusicListBean.isPlay()) {
                holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.color_eee));
                holder.selectIcon.setBackgroundResource(R.mipmap.music_selected);
                holder.timeText.setVisibility(View.VISIBLE);
            } else {
                holder.contentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.selectIcon.setBackgroundResource(R.mipmap.music_unselected);
                // INVISIBLE rather than GONE keeps the time view's space, so the row's layout does
                // not shift when playback state changes.
                holder.timeText.setVisibility(View.INVISIBLE);
            }
            viewMap.put(position, holder.contentLayout);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        // Forwards the clicked view and its position; any selection change is left to the
        // listener.
        listener.onItemClick(v, position);
    }

    /**
     * Callback through which the owner learns which row was tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View View, int position);
    }


    public static class MusicViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout contentLayout;
        private ImageView selectIcon;
        private TextView titleText;
        private TextView artistText;
        private TextView timeText;

        /**
         * Looks up the row's child views once per inflated row.
         */
        public MusicViewHolder(View itemView) {
            super(itemView);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.ll_music_content);
            selectIcon = (ImageView) itemView.findViewById(R.id.iv_music_select);
            titleText = (TextView) itemView.findViewById(R.id.tv_music_title);
            artistText = (TextView) itemView.findViewById(R.id.tv_music_chanteur);
            timeText = (TextView) itemView.findViewById(R.id.tv_music_time);
        }
    }

    /**
     * Entry point called by the base adapter; the cast only succeeds for holders this adapter
     * created.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, boolean isItem) {
        MusicViewHolder h = (MusicViewHolder) holder;
        bindItem(h, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View view) {
        return (RecyclerView.ViewHolder) newViewHolder(view);
    }

    /**
     * Inflates item_activity_music_list through inflateViewHolder, while createSpecialViewHolder
     * wraps a view it is given.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return (RecyclerView.ViewHolder) inflateViewHolder(parent, viewType, isItem);
    }
}
