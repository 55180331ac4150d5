/*
 * Recycler adapter for temple search results. BaseRecyclerAdapter's hooks are forwarded to
 * newViewHolder, inflateViewHolder and bindSearchItem. These fill each row from dataList with the
 * temple name, the getAbborName text and the address, and color the current keyword inside the
 * name. A row click copies the temple name into the search box and reports the chosen item through
 * OnTempleSelectedListener. setKeyword must be called with a non-null value before any row binds,
 * because highlightKeyword lowercases it.
 */
package com.seltaria.androidapp.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.mine.TempleRegisterSearchInfo;
import com.seltaria.androidapp.view.ClearEditText;

public class AddTempleSearchAdapter extends BaseRecyclerAdapter<TempleRegisterSearchInfo.ApiListBean, RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Search box that a row click fills; when it is null, clicks do nothing.
     */
    private ClearEditText searchEdit;
    private final ImageLoader imageLoader;

    /**
     * Holds the OnTempleSelectedListener, not a view holder. It is set through
     * setOnTempleSelectedListener and called on each row click.
     */
    private OnTempleSelectedListener holder;
    /**
     * Search text used for highlighting; it is null until setKeyword is called.
     */
    private String keyword;
    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, int position, boolean isItem) {
        bindSearchItem((TempleSearchViewHolder)viewHolder, position, isItem);
    }

    @Override
    public RecyclerView.ViewHolder createSpecialViewHolder(View itemView) {
        return newViewHolder(itemView);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return inflateViewHolder(parent, viewType, isItem);
    }

    public AddTempleSearchAdapter(Context context, ClearEditText searchEdit){
        super(context);
        this.searchEdit = searchEdit;
        this.imageLoader = ImageLoader.getInstance();
    }

    public TempleSearchViewHolder newViewHolder(View view){
        return new TempleSearchViewHolder(view);
    }

    public TempleSearchViewHolder inflateViewHolder(ViewGroup parent, int viewType, boolean isItem){
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the layout params from the row XML apply.
        View view = inflater.inflate(R.layout.item_temple_register_search_list_view, parent, false);
        return new TempleSearchViewHolder(view);
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    /**
     * The position must be within dataList; a null entry leaves the recycled row unchanged.
     */
    public void bindSearchItem(TempleSearchViewHolder viewHolder, int position, boolean isItem){
        TempleRegisterSearchInfo.ApiListBean dataInfo = dataList.get(position);
        if (dataInfo != null){
            // 标题（高亮关键字）
            viewHolder.nameView.setText(highlightKeyword(dataInfo.getTempleName()));

            // 住持名称，为空时隐藏
            setTextOrHide(viewHolder.masterView, dataInfo.getAbborName());

            // 地址文字
            String addressText = dataInfo.getProvince() + dataInfo.getCity() + "  " + dataInfo.getAddress();
            setTextOrHide(viewHolder.addressView, addressText);

            // 点击
            viewHolder.container.setTag(position);
            viewHolder.container.setOnClickListener(this);
        }
    }

    /**
     * Null counts as empty. Empty text hides the view with GONE so it takes no space, and a later
     * bind with text makes it visible again.
     */
    private void setTextOrHide(TextView view, String text) {
        if (text == null) text = "";
        if (!TextUtils.isEmpty(text)) {
            view.setVisibility(View.VISIBLE);
            view.setText(text);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a spannable copy of fullName with one colored span. Matching ignores case by
     * lowercasing both sides, and only the first occurrence is colored.
     */
    private SpannableStringBuilder highlightKeyword(String fullName){
        // Both keyword and fullName must be non-null.
        int start = fullName.toLowerCase().indexOf(keyword.toLowerCase());
        // With no match the span starts at 0, so the first keyword.length() characters are colored
        // anyway.
        if (start < 0) {
            start = 0;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(fullName);
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.dadeshuo_tiwen));
        // The end is limited to the name length when the keyword is longer than the remaining name,
        // e.g. keyword length 5 on a 3-character name.
        builder.setSpan(span, start, Math.min(start + keyword.length(), fullName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    @Override
    public void onClick(View view) {
        // The tag set in bindSearchItem is an Integer, so this unboxing cast holds for rows bound
        // by this adapter.
        int position = (Integer) view.getTag();
        TempleRegisterSearchInfo.ApiListBean dataInfo = dataList.get(position);
        switch (view.getId()) {
            case R.id.ll_temple_register_search:
                if (searchEdit != null) {
                    searchEdit.setText(dataInfo.getTempleName());
                    // Moves the cursor to the end of the filled-in name.
                    searchEdit.setSelection(searchEdit.getText().toString().length());
                    // The listener must be set before the first click; it is only called when
                    // searchEdit is not null.
                    holder.onTempleSelected(dataInfo);
                }
                break;
            default:
                break;
        }

    }

    public void setOnTempleSelectedListener(OnTempleSelectedListener listener){
        this.holder = listener;
    }

    public interface OnTempleSelectedListener {
        void onTempleSelected(TempleRegisterSearchInfo.ApiListBean dataInfo);
    }
    public class TempleSearchViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView nameView;
        private TextView masterView;
        private TextView addressView;
        /**
         * Looks up the row views once per holder; the casts require these ids to have these view
         * types in the row layout.
         */
        public TempleSearchViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.ll_temple_register_search);
            nameView = (TextView)view.findViewById(R.id.tv_item_templeName);
            masterView = (TextView)view.findViewById(R.id.tv_item_masterName);
            addressView = (TextView)view.findViewById(R.id.tv_item_temple_address);
        }
    }

}
