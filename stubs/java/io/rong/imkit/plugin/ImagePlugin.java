// Stand-in for the RongCloud SDK (io.rong.imkit.plugin.ImagePlugin): picks an image with the system picker and sends it.
package io.rong.imkit.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import java.util.Collections;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.manager.SendImageManager;

public class ImagePlugin implements IPluginModule {
    private static final int REQUEST_IMAGE = 23;
    private RongExtension extension;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(RongContext.getInstance().resId("drawable", "rc_ext_indicator"));
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(RongContext.getInstance().resId("string", "rc_plugin_image"));
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        this.extension = extension;
        // This stub asks the system for a single image. The SDK's plugin opens its own album
        // screen, where several pictures can be chosen.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        currentFragment.startActivityForResult(pick, REQUEST_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null && extension != null) {
            SendImageManager.getInstance().sendImages(extension.getConversationType(), extension.getTargetId(),
                    Collections.singletonList(data.getData()), false);
        }
    }
}
