/*
 * Shows voice items in a list with their number, a title with a date, a play or pause icon, an
 * animated selection sign and a download state. When items arrive through addItems or insertItems,
 * each one is checked against a file in external storage and a master_voice row for the current
 * user. getView reads only the stored flags. Taps on the row, the download view or the play icon
 * all go to one OnItemClickListener with the row index. The listener can tell the targets apart by
 * the view it receives.
 */
package com.seltaria.androidapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.monk.VoiceListBean;
import com.seltaria.androidapp.database.DatabaseManager;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.DensityUtils;
import com.seltaria.androidapp.util.DisplayUtils;
import com.seltaria.androidapp.util.TimeFormatter;

import java.io.File;
import java.util.List;

/**
 * List adapter for voice items; each item's sdFile flag is computed once when the item is added,
 * not on every bind.
 */
public class VoicePlaylistAdapter extends BaseListAdapter<VoiceListBean> implements View.OnClickListener {

    /**
     * Read once in the constructor, so rows keep the width they were given even if the screen size
     * changes later.
     */
    private final int screenWidth;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Public and also set through setOnItemClickListener; while it is null, clicks are ignored.
     */
    public OnItemClickListener listener;
    /**
     * Read only here, so a user id stored after the adapter is built does not affect download
     * checks.
     */
    private String userId;

    public VoicePlaylistAdapter(Context context) {
        super(context);
        screenWidth = DisplayUtils.getScreenWidth(context);
        // An empty user id makes isDownloadComplete return false, so no item is marked as on the
        // SD card until a user id is stored.
        userId = context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userid", "");
    }

    @Override
    public void addItems(List<VoiceListBean> datas) {
        // A null list is ignored and no redraw is requested.
        if (datas == null) return;

        // Flags must be set before the items become visible, because getView reads isSdFile and
        // never recomputes it.
        markSdFiles(datas);
        items.addAll(datas);
        // Redraws every row, not just the ones that were added.
        notifyDataSetChanged();
    }

    @Override
    public void insertItems(List<VoiceListBean> datas, int index) {
        // A negative index is dropped silently; an index past the list size still reaches addAll
        // and throws.
        if (datas == null || index < 0) return;

        markSdFiles(datas);
        // The index is checked only for being negative.
        items.addAll(index, datas);
        notifyDataSetChanged();
    }

    private void markSdFiles(List<VoiceListBean> datas) {
        for (VoiceListBean info : datas) {
            // Null entries get no flag but are still added to the list by the caller.
            if (info == null) continue;

            // A file counts only if it exists on disk and the database row for this user says the
            // download finished, so a partial file is not treated as downloaded.
            boolean hasFile = isVoiceFileExists(info.getVoiceUrl()) && isDownloadComplete(info.getVoiceId());
            info.setSdFile(hasFile);
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoiceViewHolder holder;
        if (convertView == null) {
            // Inflating with a null root drops the XML layout params of the root view; the holder
            // sets params on the inner parent view itself.
            convertView = inflater.inflate(R.layout.voice_item_recycler, null);
            holder = new VoiceViewHolder(convertView);
            // Storing the holder on the view lets a reused convertView skip its view lookups.
            convertView.setTag(holder);
        } else {
            holder = (VoiceViewHolder) convertView.getTag();
        }
        // The entry is used without a null check, unlike in markSdFiles.
        VoiceListBean info = items.get(position);
        String index = info.getPos();
        // The server-supplied position string wins; if it is empty, the 1-based row number is
        // shown, e.g. row 0 shows "1.".
        holder.positionView.setText((TextUtils.isEmpty(index) ? (position + 1) : index) + ".");
        // sign status and color of position/title
        if (info.isSelect()) {
            holder.signView.setVisibility(View.VISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_ad936b));
            holder.positionView.setTextColor(context.getResources().getColor(R.color.color_ad936b));
        } else {
            holder.signView.setVisibility(View.INVISIBLE);
            holder.titleView.setTextColor(context.getResources().getColor(R.color.color_333));
            holder.positionView.setTextColor(context.getResources().getColor(R.color.color_333));
        }
        // animation & play status
        AnimationDrawable animation = (AnimationDrawable) holder.signView.getDrawable();
        // The sign drawable is cast to AnimationDrawable, so the sign image must be an
        // animation-list. Playing starts the animation and shows the pause icon; otherwise the
        // animation stops and the play icon shows.
        if (info.isPlay()) {
            if (animation != null)
                animation.start();
            holder.playIcon.setImageResource(R.mipmap.voice_list_pause);
        } else {
            if (animation != null)
                animation.stop();
            holder.playIcon.setImageResource(R.mipmap.voice_list_play);
        }
        // Each click target carries its row index as a tag, which onClick unboxes; all three must
        // be reset on every bind because views are reused.
        holder.itemParent.setTag(position);
        holder.itemParent.setOnClickListener(this);
        holder.downView.setTag(position);
        holder.downView.setOnClickListener(this);
        holder.playIcon.setTag(position);
        holder.playIcon.setOnClickListener(this);

        // download icon & status
        if (info.isDown() || info.isSdFile()) {
            // Either flag counts as downloaded: the download view is disabled and shows the
            // downloaded icon. Otherwise it is re-enabled, because reused views may carry the
            // disabled state from another row.
            holder.downView.setEnabled(false);
            holder.downView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.voice_list_down), null);
        } else {
            holder.downView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.voice_list_undown), null);
            holder.downView.setEnabled(true);
        }


        // The two getters differ only in letter case and read separate fields. For example, if
        // both are empty, the title is the voice_inspire string.
        String titleTime;
        String voiceTitle = info.getVoiceTitle();
        String titleGiftmanName = info.getVoicetitle();
        // Title priority: getVoicetitle, then getVoiceTitle, then the default inspire string.
        if (TextUtils.isEmpty(titleGiftmanName)) {
            if (TextUtils.isEmpty(voiceTitle)) {
                titleTime = context.getString(R.string.voice_inspire);
            } else {
                titleTime = voiceTitle;
            }

        } else {
            titleTime = titleGiftmanName;
        }
        // A non-null dateTime turns a title such as "Talk" into "Talk" plus a space and a
        // yyyy-MM-dd date.
        if (info.getDateTime() != null) {
            // A timestamp that fails to parse still goes through parseLongSafe rather than
            // throwing; the date is appended after one space.
            String time = TimeFormatter.formatTimestamp(AppUtils.parseLongSafe(info.getDateTime()), "yyyy-MM-dd");
            titleTime += (" " + time);
        }
        holder.titleView.setText(titleTime);
        return convertView;
    }

    /**
     * 判断语音是否下载
     *
     * @param url 语音地址
     * @return 是否存在
     */
    private boolean isVoiceFileExists(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Only the last path segment of the URL is used as the file name under the zhsy
            // folder, e.g. ".../a/b.mp3" maps to zhsy/b.mp3.
            String substring[] = url.split("/");
            // A URL without any "/" is used whole as the file name. Because split drops trailing
            // empty strings, ".../b/" also maps to zhsy/b.
            String file = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "zhsy"
                    + File.separator + substring[substring.length - 1];
            File f = new File(file);
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean isDownloadComplete(String voiceId) {
        // Both ids are needed for the row lookup.
        if (TextUtils.isEmpty(voiceId) || TextUtils.isEmpty(userId)) {
            return false;
        }
        // This opens and closes the manager once per item, so adding n items runs up to n queries
        // on the calling thread.
        DatabaseManager manager = DatabaseManager.getInstance(context);
        Cursor cursor = manager.query("master_voice", "voice_id=? and user_id=?", new String[]{voiceId, userId});
        // The cursor and manager are closed on both the found-row and no-row paths.
        if (cursor != null && cursor.moveToFirst()) { //表里面有数据
            // Any non-zero iscomplete value counts as complete.
            int iscomplete = cursor.getInt(cursor.getColumnIndex("iscomplete"));
            manager.closeCursor(cursor);
            manager.close();
            return iscomplete != 0;  //=1 完整  =0 未完整
        } else {
            manager.closeCursor(cursor);
            manager.close();
        }
        return false;
    }


    /**
     * The listener receives the view that was tapped, so it can tell the row, download and play
     * targets apart by view id.
     */
    @Override
    public void onClick(View view) {
        // The tag is always an Integer row index set in getView.
        final int index = (int) view.getTag();
        if (listener != null) {
            listener.onItemClick(view, index);
        }
    }


    /**
     * Used here as a convertView tag rather than through RecyclerView; it is built once per
     * inflated row.
     */
    public class VoiceViewHolder extends RecyclerView.ViewHolder {
        private ImageView playIcon, signView;
        private TextView titleView, downView, positionView;
        private RelativeLayout itemParent;

        public VoiceViewHolder(View convertView) {
            super(convertView);
            // Row width is the screen width minus 50 px, and the row height is 40 dp; the margins
            // are raw pixels, not dp.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth - 50, DensityUtils.dip2px(context, 40.0F));
            // With 16 px side margins the row takes screenWidth - 50 plus 32 px across.
            params.setMargins(16, 8, 16, 8);

            itemParent = (RelativeLayout) convertView.findViewById(R.id.voice_item_parent);
            // Layout params are applied only if the parent view exists in the layout.
            if (itemParent != null)
                itemParent.setLayoutParams(params);

            positionView = (TextView) convertView.findViewById(R.id.voice_position);
            playIcon = (ImageView) convertView.findViewById(R.id.voice_list_play);
            signView = (ImageView) convertView.findViewById(R.id.voice_item_sign);
            downView = (TextView) convertView.findViewById(R.id.voice_item_down);
            titleView = (TextView) convertView.findViewById(R.id.voice_item_title);
        }
    }

    /**
     * Replaces any earlier listener, and passing null turns click forwarding off.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }
}
