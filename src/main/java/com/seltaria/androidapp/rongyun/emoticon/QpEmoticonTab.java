/*
 * Supplies one emoticon tab for the IM kit's emoticon panel: a tab icon, and a pager that shows
 * QEmotionCatalog entries eight per page as grids above a row of dot indicators. obtainTabPager
 * fills userId and emoticonManager before it builds the view, so it must run before any page,
 * indicator or click code reads those fields. Page changes go to QpPageChangeListener, which saves
 * the page per user and calls updateIndicators. Cell taps go to QpItemClickListener, which looks
 * up the entry and hands it to the listener given to setListener.
 */
package com.seltaria.androidapp.rongyun.emoticon;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.utils.QEmotionCatalog;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imlib.RongIMClient;

public class QpEmoticonTab implements IEmoticonTab{
    private LayoutInflater inflater;
    QEmotionCatalog emoticonManager;
    /**
     * Page last reported by the page change listener, passed as the old position so that page's
     * dot is reset; starts at 0 and is not set from the restored page.
     */
    int currentPage = 0;
    /**
     * Current IM user id, read when the pager is built; it prefixes the saved page key so each
     * user keeps their own page.
     */
    String userId;
    private LinearLayout indicatorLayout;

    /**
     * Receives emoticon taps; while it is null, taps do nothing.
     */
    EmoticonClickListener listener;
    public void setListener(EmoticonClickListener listener){
        this.listener = listener;
    }
    @Override
    public Drawable obtainTabDrawable(Context context) {
        return context.getResources().getDrawable(R.mipmap.qiaopi);
    }

    @Override
    public View obtainTabPager(Context context) {
        userId = RongIMClient.getInstance().getCurrentUserId();
        emoticonManager = QEmotionCatalog.getInstance();
        return createPagerView(context);
    }

    @Override
    public void onTableSelected(int position) {

    }

    /**
     * 创建每个页面
     */
    private View createPagerView(Context context){
        // This preferences file is shared with the other emoticon tab; the "qpemoticon" suffix
        // keeps the saved pages apart.
        final SharedPreferences sp = context.getSharedPreferences("emoticon", Context.MODE_PRIVATE);
        //加载页面
        int qpemojiSize = emoticonManager.getCount();

        // Ceiling of count / 8: for example, 13 entries give 1 full page plus 1 for the remaining
        // 5, so 2 pages; 0 entries give 0 pages and no dots.
        int pagerSize = qpemojiSize/8 + ((qpemojiSize % 8 != 0) ? 1 : 0);
        View view = LayoutInflater.from(context).inflate(R.layout.rc_ext_emoji_pager, null);
        ViewPager pager  = (ViewPager) view.findViewById(R.id.rc_view_pager);
        indicatorLayout = (LinearLayout) view.findViewById(R.id.rc_indicator);
        // Must be set before the adapter creates pages and before addIndicators, because both
        // inflate through this field.
        inflater = LayoutInflater.from(context);
        QpEmoticonPagerAdapter adapter = new QpEmoticonPagerAdapter(pagerSize);
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new QpPageChangeListener(this,sp));
        // Keeps one page on each side of the current one alive; pages further away are destroyed
        // and rebuilt later by instantiateItem.
        pager.setOffscreenPageLimit(1);
        addIndicators(pagerSize, indicatorLayout);
        // Restores the page saved for this user, or the first page. Passing -1 as the old position
        // means no dot is reset before the restored one is highlighted.
        int curPage = sp.getInt(userId+"qpemoticon", 0);
        pager.setCurrentItem(curPage);
        updateIndicators(-1, curPage);
        return view;
    }




    /**
     * 增加底部的指示标志
     */
    private void addIndicators(int pagerSize,LinearLayout linearLayout) {
        for(int i = 0;i < pagerSize;i++){
            ImageView imageView = (ImageView) inflater.inflate(R.layout.rc_ext_indicator, null);
            imageView.setImageResource(R.drawable.rc_ext_indicator);
            linearLayout.addView(imageView);
        }
    }

    /**
     * Resets the dot at from to the normal image and highlights the dot at to. A negative index
     * skips that side, and nothing changes when there are no dots or either index is past the last
     * dot, for example to = 2 with 2 dots.
     */
    void updateIndicators(int from, int to){
        int indicatorCount = indicatorLayout.getChildCount();
        if(indicatorCount <= 0 || from >= indicatorCount || to >= indicatorCount){
            return;
        }

        if(from >= 0)
            ((ImageView) indicatorLayout.getChildAt(from)).setImageResource(R.drawable.rc_ext_indicator);

        if(to >= 0)
            ((ImageView) indicatorLayout.getChildAt(to)).setImageResource(R.drawable.rc_ext_indicator_hover);
    }
    /**
     * 切换界面（用于ViewPager）
     */
    class QpEmoticonPagerAdapter extends PagerAdapter {
        // owning tab, read by the item click listener
        final QpEmoticonTab tab = QpEmoticonTab.this;
        int pageCount;
        public QpEmoticonPagerAdapter(int pageCount){
            this.pageCount = pageCount;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GridView gridview = (GridView) inflater.inflate(R.layout.emoji_grid_view, null);
            // Page p starts at catalog index p * 8, so page 1 shows entries from index 8.
            QpEmoticonGridAdapter gridAdapter = new QpEmoticonGridAdapter(position * 8, emoticonManager.getCount());
            gridview.setAdapter(gridAdapter);
            gridview.setOnItemClickListener(new QpItemClickListener(this,gridAdapter));
            container.addView(gridview);
            return gridview;
        }



        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so notifyDataSetChanged makes the pager rebuild all
            // pages instead of keeping old grids.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is the GridView itself, so an identity check is enough.
            return view == object;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }
    /**
     * 表情包的适配器，用于GridView
     */
    class QpEmoticonGridAdapter extends BaseAdapter {
        int count;
        int offset;
        public QpEmoticonGridAdapter(int offset, int realCount){
            // The last page holds only the remainder: with 13 entries and offset 8, the count is
            // min(8, 5) = 5.
            this.count = Math.min(8, realCount - offset);
            this.offset = offset;
        }
        public int getCount() {
            return count;
        }
        /**
         * Returns the absolute catalog index as an Integer; the item click listener casts it back
         * to look up the entry.
         */
        public Object getItem(int position) {
            return offset + position;
        }
        public long getItemId(int position) {
            return 0;
        }
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Reuses a recycled cell and its holder, so findViewById runs only for newly inflated
            // cells.
            if (convertView == null) {
                view = inflater.inflate(R.layout.emoji_item, null);
                view.setTag(new QpEmoticonViewHolder(view));
            } else {
                view = convertView;
            }
            final QpEmoticonViewHolder holder = (QpEmoticonViewHolder) view.getTag();
            holder.image.setImageDrawable(emoticonManager.getDrawable(parent.getContext(), offset + position));
            holder.text.setText(emoticonManager.getName(offset + position));
            return view;
        }
    }
    /**
     * Caches the image and label views of one cell and is stored as that cell view's tag.
     */
    private class QpEmoticonViewHolder {
        ImageView image;
        TextView text;
        private QpEmoticonViewHolder(View view) {
            image = (ImageView)view.findViewById(R.id.rc_ext_emoji_item);
            text = (TextView) view.findViewById(R.id.rc_ext_emoji_text);
        }
    }
}
