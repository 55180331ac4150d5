/*
 * A subclass overrides the hooks, and init() calls them in a fixed order so the fragments exist
 * before the pages and tabs are set up. show() then works from the registered map alone. It never
 * removes a fragment, so every fragment once shown stays added, only hidden, and keeps its state
 * while another is visible.
 */
package com.seltaria.androidapp.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows one of several fragments, by tag, in one container. A subclass registers the fragments
 * with addFragment in its hook, which init() runs.
 */
public abstract class FragmentSwitcher {

    private final int containerViewId;
    /**
     * Insertion order is kept; registering a tag twice replaces the earlier fragment under that
     * tag.
     */
    private final Map<String, Fragment> fragments = new LinkedHashMap<>();

    public FragmentSwitcher(int containerViewId) {
        this.containerViewId = containerViewId;
    }

    // The hook that registers the fragments, under the names the subclasses use.
    public void initFragments() {
    }

    public void loadTabs() {
    }

    public void setupPages() {
    }

    public void setupTabs() {
    }

    public void init() {
        initFragments();
        loadTabs();
        setupPages();
        setupTabs();
    }

    public void addFragment(Fragment fragment, String tag) {
        fragments.put(tag, fragment);
    }

    /**
     * Shows the fragment registered under tag (adding it to the container the first time) and
     * hides the others.
     */
    public void show(FragmentManager fragmentManager, String tag) {
        Fragment target = fragments.get(tag);
        // An unknown tag does nothing and leaves the current fragment showing.
        if (target == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Map.Entry<String, Fragment> entry : fragments.entrySet()) {
            Fragment fragment = entry.getValue();
            if (fragment != target && fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(containerViewId, target, tag);
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state; the switch can then be lost when that state is restored.
        transaction.commitAllowingStateLoss();
    }
}
