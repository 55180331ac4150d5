/*
 * Supplies the title and portrait for group rows in the conversation list from
 * RongUserInfoManager's group info, inheriting everything else from ConversationListProvider. A
 * group with no info gives an empty title and a null portrait.
 */
package com.seltaria.androidapp.rongyun.provider;

import android.net.Uri;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;

/**
 * 群属性自定义
 */
@ConversationProviderTag(conversationType = "group", portraitPosition = 1)
public class GroupConversationProvider extends ConversationListProvider implements IContainerItemProvider.ConversationProvider<UIConversation> {

    /**
     * 设置群组名
     *
     * @param groupId 群组id
     * @return 群组名字
     */
    @Override
    public String getTitle(String groupId) {
        // The first getGroupInfo call guards against a group with no info, and the lookup then
        // runs again to read the name.
        return RongUserInfoManager.getInstance().getGroupInfo(groupId) == null ? "" : RongUserInfoManager.getInstance().getGroupInfo(groupId).getName();
    }

    /**
     * 设置群组头像地址
     *
     * @param groupId 群组id
     * @return 群组头像
     */
    @Override
    public Uri getPortraitUri(String groupId) {
        // Uses the same double lookup as getTitle, returning null rather than an empty value when
        // the group is unknown.
        return RongUserInfoManager.getInstance().getGroupInfo(groupId) == null ? null : RongUserInfoManager.getInstance().getGroupInfo(groupId).getPortraitUri();
    }

}
