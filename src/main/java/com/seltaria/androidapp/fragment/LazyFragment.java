/*
 * Base for fragments that load only when shown. Each visibility hint updates the visible flag,
 * then calls onLazyLoad or onHidden for subclasses to override.
 */
package com.seltaria.androidapp.fragment;

/**
 * Fragment延迟加载
 */
public abstract class LazyFragment extends BaseFragment {
    protected boolean visible;

    /**
     * 在这里实现Fragment数据的缓加载.
     *
     * @param isVisibleToUser Fragment是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The flag is set before onLazyLoad runs, so a subclass check such as
            // KarmaFragment.loadData sees true.
            visible = true;
            onLazyLoad();
        } else {
            visible = false;
            onHidden();
        }
    }

    protected abstract void onLazyLoad();

    protected void onHidden() {
    }
}
