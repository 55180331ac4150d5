/*
 * Forwards a tap on a user-list row to the adapter's OnActionListener, reading the adapter's
 * listener field at click time rather than at creation.
 */
package com.seltaria.androidapp.adapter;

import android.view.View;

class UserListItemClickListener implements View.OnClickListener {
    final UserListAdapter userListAdapter;

    UserListItemClickListener(UserListAdapter userListAdapter) {
        this.userListAdapter = userListAdapter;
    }

    @Override
    public void onClick(View view) {
        userListAdapter.listener.onAddClick();
    }
}
