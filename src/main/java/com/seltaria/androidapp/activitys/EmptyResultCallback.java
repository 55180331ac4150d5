/*
 * Receives the result of the clearConversations call that ClearConversationsCallback starts, and
 * takes no action on either success or error.
 */
package com.seltaria.androidapp.activitys;

import io.rong.imlib.RongIMClient;

class EmptyResultCallback extends RongIMClient.ResultCallback
{
    final ClearConversationsCallback callback;

    EmptyResultCallback(ClearConversationsCallback callback) { this.callback = callback; }

    @Override
    public void onSuccess(Object object)
   {

   }

   @Override
   public void onError(RongIMClient.ErrorCode errorCode)
   {

    }
}
