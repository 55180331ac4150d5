// Stand-in for the RongCloud SDK (io.rong.imkit.plugin.DefaultLocationPlugin): asks the app's LocationProvider for a
// place and sends it as a LocationMessage.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.LocationMessage;

public class DefaultLocationPlugin implements IPluginModule {
    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(RongContext.getInstance().resId("drawable", "rc_ext_indicator"));
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(RongContext.getInstance().resId("string", "rc_plugin_location"));
    }

    @Override
    public void onClick(Fragment currentFragment, final RongExtension extension) {
        RongIM.LocationProvider provider = RongContext.getInstance().getLocationProvider();
        if (provider == null) return;
        provider.onStartLocation(currentFragment.getActivity(), new RongIM.LocationProvider.LocationCallback() {
            @Override
            public void onSuccess(LocationMessage message) {
                RongIM.getInstance().sendMessage(Message.obtain(extension.getTargetId(), extension.getConversationType(), message), null, null, null);
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
