/*
 * A plain holder for one tag: an int id, the title shown on its button, and whether it is
 * selected, which TagListView keeps in step with the button state.
 */
package com.seltaria.androidapp.view.tagview;

/**
 * 标签：id、文字和是否选中
 */
public class TagItem {
    private int id;
    private String title;
    private boolean checked;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
