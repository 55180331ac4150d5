/*
 * Share menu that forces portrait and builds its item list in this order: an optional bitmap
 * target, the passed items, then a copy-link target. ShareUtils.shareWithBitmap works as a
 * one-shot flag that every build clears, so the bitmap entry appears only for the share that set
 * it.
 */
package com.seltaria.androidapp.share.menu;

import android.text.TextUtils;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.share.kit.core.ShareContext;
import com.seltaria.androidapp.share.kit.core.ShareTarget;
import com.seltaria.androidapp.share.kit.core.ui.menu.BaseShareMenu;
import com.seltaria.androidapp.share.kit.core.ui.menu.ShareItemList;
import com.seltaria.androidapp.util.ShareUtils;

import java.util.ArrayList;

public class ShareMenu extends BaseShareMenu {

    public ShareMenu(ShareContext shareContext) {
        super(shareContext);
    }

    @Override
    public void onCreate() {
        requestPortraitOrientation();
        super.onCreate();
    }

    @Override
    protected ShareItemList createItems(ArrayList<Object> arrayList) {
        ArrayList<Object> objects = new ArrayList<Object>();
        ShareTarget bitmapTarget = ShareTarget.getBitmapTarget();
        if(ShareUtils.shareWithBitmap){
            if (bitmapTarget != null) {
                if (!objects.contains(bitmapTarget))
                    objects.add(bitmapTarget);
            }
        }
        // Cleared after each build so that a later menu does not inherit the bitmap option.
        ShareUtils.shareWithBitmap = false;
        objects.addAll(arrayList);
        ShareTarget linkTarget = ShareTarget.getLinkTarget();
        if (linkTarget != null && !TextUtils.isEmpty(linkTarget.type)) {
            // Only a link target typed "copy_link" is added; when a context exists, its type
            // string is overwritten with the localised label first.
            if (linkTarget.type.equals("copy_link")) {
                if (getContext() != null) {
                    linkTarget.type = getContext().getString(R.string.copy_link_url);
                }
                objects.add(linkTarget);
            }
        }
        // The adapter gets the combined list, so its item positions follow the order built above.
        return new ShareItemsAdapter(this, objects);
    }
}
