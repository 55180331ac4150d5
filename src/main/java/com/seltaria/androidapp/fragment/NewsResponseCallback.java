/*
 * Handles the news response: it parses the reply, replaces or appends items, advances the page,
 * stops both refresh indicators and shows or hides the empty view depending on whether the adapter
 * holds anything.
 */
package com.seltaria.androidapp.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.seltaria.androidapp.R;
import com.seltaria.androidapp.bean.CodeMessage;
import com.seltaria.androidapp.bean.discovery.GlobalNewsSearch;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.http.ResponseCallback2;

class NewsResponseCallback extends ResponseCallback2 {
  final NewsDiscoveryFragment owner;
  final boolean refresh;

  NewsResponseCallback(NewsDiscoveryFragment owner, boolean refresh) {
    this.owner = owner;
    this.refresh = refresh;
  }

  @Override
  public void onSuccess(int statusCode, String url, String response) {
    GlobalNewsSearch newsSearch;
    Gson gson = new Gson();
    // Clearing happens before parsing, so a refresh that returns no items or an error code leaves
    // the list empty and shows the empty view.
    if (refresh) {
      owner.newsAdapter.clearData();
    }
    newsSearch = gson.fromJson(response, GlobalNewsSearch.class);
    if (newsSearch != null && newsSearch.getCode() == 1) {
      if (newsSearch.getApi_list() != null && newsSearch.getApi_list().size() > 0) {
        owner.newsAdapter.addItems(newsSearch.getApi_list());
        // Advances only after a non-empty page: page 1 with items moves to 2, while an empty list
        // keeps page and shows the no-more-data warning.
        owner.page++;
      } else {
        AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string.no_more_data), 1.0);
      }
    } else {
      if (newsSearch != null && newsSearch.getCode() != 1) {
        owner.showToast(CodeMessage.getCodeMessage(newsSearch.getCode()), 1.0);
      }
    }
    // Both are stopped whichever gesture started the load.
    owner.refreshView.stopRefresh();
    owner.refreshView.stopLoadMore();
    owner.showDefaultToast(1.0);
    if (owner.newsAdapter != null && owner.newsAdapter.getDataList() != null && owner.newsAdapter.getDataList().size() > 0) {
      owner.emptyLayout.setVisibility(View.GONE);
    } else {
      owner.emptyLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onFailure(int statusCode, String url, String response, Throwable throwable) {
    // The adapter and page are left as they were on failure.
    owner.refreshView.stopRefresh();
    owner.refreshView.stopLoadMore();
    AppUtils.showWarningSnackbarTimed(owner.context, owner.context.getString(R.string.connect_network_fails), 1.0);
  }
}
