/*
 * Emoji picker. It loads the default faces, restores the recent list saved through
 * PreferenceStore, and shows the selected tab's list as ViewPager pages of GridViews. Each page
 * holds columns*rows-1 faces, padded with nulls, and a delete cell in the last slot.
 * ItemClickListener forwards taps to the host's FaceSelectListener and moves faces to the front of
 * recentFaces through addRecent. PageChangeListener keeps the EmojiIndicatorView dots in step with
 * the pager. preferences is set in onAttach before onCreate reads it, and recentFaces is written
 * back in onDestroyView.
 */
package com.seltaria.androidapp.emoji;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.util.DensityUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FaceFragment extends Fragment implements View.OnClickListener {
    /**
     * Views for the set now shown; cleared and refilled on every tab switch and handed to the new
     * FacePagerAdapter.
     */
    ArrayList<View> pages = new ArrayList<>();
    ViewPager viewPager;
    EmojiIndicatorView indicator;
    TextView recentTab, firstTab;
    /**
     * 7*3 = 21 cells per page: 20 faces and a delete button in the last cell. ItemClickListener
     * and addRecent read these values too.
     */
    int columns = 7, rows = 3;
    /**
     * Stays null when the host activity does not implement FaceSelectListener; every caller checks
     * for that.
     */
    FaceSelectListener listener;
    ArrayList<EmojiFace> defaultFaces;
    private PreferenceStore preferences;
    /**
     * Kept most recent first and capped by addRecent at one page (20 faces).
     */
    ArrayList<EmojiFace> recentFaces;

    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof FaceSelectListener) {
            listener = (FaceSelectListener) activity;
        }
        // Created here because onCreate reads from it before any view exists.
        preferences = PreferenceStore.create(activity);

        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        defaultFaces = EmojiUtils.loadDefaultFaces();

        try {
            // On an IO or class error recentFaces falls back to an empty list, so the recent tab
            // and addRecent still work.
            if (null != preferences.getObject("recentFace")) {
                // getObject is called a second time, so the stored string is deserialised again;
                // the result is cast unchecked to a face list.
                recentFaces = (ArrayList<EmojiFace>) preferences.getObject("recentFace");
        }else {
                recentFaces = new ArrayList<>();
            }
        } catch (IOException e) {
            e.printStackTrace();
            recentFaces = new ArrayList<>();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            recentFaces = new ArrayList<>();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_face,container,false);
        viewPager= (ViewPager) v.findViewById(R.id.face_viewPager);
        indicator= (EmojiIndicatorView) v.findViewById(R.id.face_indicator);
        recentTab= (TextView) v.findViewById(R.id.face_recent);
        firstTab= (TextView) v.findViewById(R.id.face_first_set);
        initPages();
        return v;
    }
    //绘制页面
    private void initPages() {
       showFaces(defaultFaces);
        firstTab.setSelected(true);
        firstTab.setOnClickListener(this);
        recentTab.setOnClickListener(this);
    }

    /**
     * Rebuilds the dots, pages and adapter for the given list. A new PageChangeListener is
     * attached each time, so its page counter restarts at 0 to match the dot that createDots
     * selects.
     */
    private void showFaces(ArrayList<EmojiFace> arrayList) {
        updateIndicator(arrayList);

        pages.clear();
        for (int i = 0; i < pageCount(arrayList); i++) {
            pages.add(createPage(i,arrayList));
        }
        FacePagerAdapter facePagerAdapter = new FacePagerAdapter(pages);
        viewPager.setAdapter(facePagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener(this));
    }

    private void updateIndicator(ArrayList<EmojiFace> arrayList) {
        int totalPage = pageCount(arrayList);
        indicator.createDots(totalPage);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.face_first_set) {
            // The indicator is hidden on the recent tab and shown again here.
            if (indicator.getVisibility() == View.GONE) indicator.setVisibility(View.VISIBLE);
            // Rebuilds only on an actual tab change; tapping the tab that is already selected just
            // keeps the flags.
            if (!firstTab.isSelected()) {
                firstTab.setSelected(true);
                showFaces(defaultFaces);
            }
            recentTab.setSelected(false);
        } else if (view.getId() == R.id.face_recent) {
            if (indicator.getVisibility() == View.VISIBLE) indicator.setVisibility(View.GONE);
            if (!recentTab.isSelected()) {
                recentTab.setSelected(true);
                // Built from the live list, so faces added by addRecent since the last build
                // appear now.
                showFaces(recentFaces);
            }
            firstTab.setSelected(false);
        }
    }
    /**
     * Ceiling division by 20 faces per page: 20 faces give 1 page, 21 give 2, and an empty list
     * gives 0 pages.
     */
    private int pageCount(ArrayList<EmojiFace> arrayList) {
        int size = arrayList.size();
        return size % (columns * rows - 1) == 0 ? size / (columns * rows - 1) : size / (columns * rows - 1) + 1;
    }

    /**
     * Page n takes faces from 20n up to min(20n+20, size). With 45 faces, page 2 gets indices 40
     * to 44, and 15 nulls pad it to 20, so the delete button always lands in cell 21, the last
     * cell of the grid.
     */
    private View createPage(int page,ArrayList<EmojiFace> arrayList) {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_face_grid, null);
        GridView gridView = (GridView) view.findViewById(R.id.chart_face_gv);
        List<EmojiFace> subList = new ArrayList<EmojiFace>();
        subList.addAll(arrayList.subList(page * (columns * rows - 1),
                (columns * rows - 1) * (page + 1) > arrayList.size() ?
                        arrayList.size() : (columns * rows - 1) * (page + 1)));
        if (subList.size() < columns * rows - 1) {
            for (int i = subList.size(); i < (columns * rows - 1); i++) {
                subList.add(null);
            }
        }
        EmojiFace deleteButton = new EmojiFace();
        deleteButton.setResId(R.mipmap.face_delete);
        subList.add(deleteButton);
        FaceGridAdapter gridAdapter = new FaceGridAdapter(subList, getActivity());
        gridView.setAdapter(gridAdapter);
        gridView.setNumColumns(columns);
        // The listener gets the same padded list, so a clicked position maps to the entry the
        // adapter drew.
        gridView.setOnItemClickListener(new ItemClickListener(this,subList));
        return gridView;
    }

    /**
     * Serves prebuilt page views: instantiateItem adds the view for that position to the pager and
     * returns it as its key, and isViewFromObject matches by identity.
     */
    class FacePagerAdapter extends PagerAdapter {
        private List<View> pages;

        public FacePagerAdapter(List<View> views) {
            pages = views;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(pages.get(position));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Cells for one page; null entries are padding and set no image.
     */
    class FaceGridAdapter extends BaseAdapter {
        private List<EmojiFace> listBeanFaces;
        private Context context;

        public FaceGridAdapter(List<EmojiFace> listBeans, Context context) {
            listBeanFaces = listBeans;
            this.context = context;
        }

        @Override
        public int getCount() {
            return listBeanFaces.size();
        }

        @Override
        public Object getItem(int position) {
            return listBeanFaces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder = null;
            // A view inflated fresh stores its holder as the tag, and a recycled view reads the
            // holder back from that tag.
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.item_face, null);
                viewHolder.image = (ImageView) view.findViewById(R.id.face_image);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (listBeanFaces.get(position) != null) {
                // Each face bitmap is decoded at 32dp square on every bind.
                viewHolder.image.setImageBitmap(EmojiUtils.decodeFaceBitmap(getActivity().getResources(),
                        listBeanFaces.get(position).getResId(),DensityUtils.dip2px(getActivity(), 32.0F),DensityUtils.dip2px(getActivity(), 32.0F)));
            }
            return view;
        }

        class ViewHolder {
            ImageView image;
        }
    }

    /**
     * Implemented by the host activity to receive face picks and delete taps.
     */
    public interface FaceSelectListener {
        void onFaceSelected(EmojiFace emojiface);
        void onDeleteSelected();
    }
    // 添加最近item
    void addRecent(EmojiFace emojiface){
        if(emojiface!=null){
            if(recentFaces.contains(emojiface)){
                int index = recentFaces.indexOf(emojiface);
                EmojiFace first = recentFaces.get(0);
                recentFaces.set(index,first);
                recentFaces.set(0,emojiface);
            }else {
                if(recentFaces.size() == rows*columns-1){
                    recentFaces.remove(rows*columns-2);
                }
                recentFaces.add(0,emojiface);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // putObject serialises the whole list, including every change addRecent made while the
            // view was shown.
            preferences.putObject("recentFace",recentFaces);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
