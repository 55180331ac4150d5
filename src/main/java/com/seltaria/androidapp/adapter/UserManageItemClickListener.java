/*
 * Forwards a tap on a user-management row to the adapter's OnItemActionListener, looked up at
 * click time; the row's position is not passed along.
 */
package com.seltaria.androidapp.adapter;

import android.view.View;

class UserManageItemClickListener implements View.OnClickListener {
    final UserManageAdapter userManageAdapter;

    UserManageItemClickListener(UserManageAdapter userManageAdapter) {
        this.userManageAdapter = userManageAdapter;
    }

    @Override
    public void onClick(View view) {
        userManageAdapter.listener.onItemAction();
    }
}
