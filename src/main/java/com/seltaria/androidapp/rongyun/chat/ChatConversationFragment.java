/*
 * Extends the RongCloud conversation screen so that the input extension's visibility, a loading
 * state and a message to scroll to can be set at any time. Each setter stores its value and acts
 * at once only while the view exists; otherwise onCreateView replays it. Delayed handler messages
 * 0 and 1 pass the scroll and loading work to ScrollHandler. A press on the voice toggle first
 * sends VoiceOpenService an isStop extra.
 */
package com.seltaria.androidapp.rongyun.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.seltaria.androidapp.R;
import com.seltaria.androidapp.rongyun.RongImManager;
import com.seltaria.androidapp.service.VoiceOpenService;
import com.seltaria.androidapp.util.AppUtils;
import com.seltaria.androidapp.util.KeyboardUtils;

import io.rong.imkit.RongExtension;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;

@SuppressWarnings("deprecation")
public class ChatConversationFragment extends ConversationFragment implements View.OnTouchListener {

    private RongExtension extension;
    private int visibilityMode;

    /**
     * True only between onCreateView and onDestroyView; every setter checks it, so no view is
     * touched while the view hierarchy is absent.
     */
    private boolean isVisibleToUser;

    private boolean showLoading;

    Handler handler = new ScrollHandler(this);
    Context context;
    View picTypeView;

    ListView listView;
    MessageListAdapter adapter;
    long targetMessageId;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                             Bundle savedInstanceState) {

        View v = super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        context = getActivity();
        isVisibleToUser = true;
        extension = (RongExtension) v.findViewById(R.id.rc_extension);
        // Replays the mode stored by any call made before the view existed.
        applyExtensionVisibility(visibilityMode);
        Button btn = ((Button) v.findViewById(R.id.rc_audio_input_toggle));
        if (btn != null) btn.setOnTouchListener(this);
        listView = (ListView) findViewById(v, R.id.rc_list);
        picTypeView = v.findViewById(R.id.pic_type);
        // setLoading uses picTypeView directly, so it must run after that view is looked up.
        setLoading(showLoading);
        scrollToMessage(targetMessageId);
        return v;
    }

    public void applyExtensionVisibility(int visibility) {
        visibilityMode = visibility;
        if (isVisibleToUser) {
            if (visibilityMode == View.GONE) {
                extension.setVisibility(View.GONE);
            } else if (visibilityMode == View.INVISIBLE) {
                RongImManager.portraitLongClickEnabled = true;
                extension.setVisibility(View.INVISIBLE);
            } else {
                RongImManager.portraitLongClickEnabled = false;
                extension.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setLoading(boolean showLoading) {
        this.showLoading = showLoading;

        if (isVisibleToUser && showLoading) {
            if (picTypeView != null) {
                AppUtils.setLoadingMessage(context, context.getString(R.string.loading));
                picTypeView.setVisibility(View.VISIBLE);
            }
            // Message 1 is sent a second later even when picTypeView is missing, and each call
            // with true queues another one.
            handler.sendEmptyMessageDelayed(1, 1000);
        }

    }

    public void hideKeyboard() {
        if (extension != null)
            KeyboardUtils.hideSoftInput(extension.getInputEditText(), context);
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        adapter = new MessageListAdapter(context);
        return adapter;
    }

    public void scrollToMessage(long targetMessageId) {
        this.targetMessageId = targetMessageId;
        // 0 means no target, so no message is queued; the id stays stored for the next
        // onCreateView.
        if (isVisibleToUser && targetMessageId != 0) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set after super.onDestroyView, so later setter calls only store their values until a new
        // view is created.
        isVisibleToUser = false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN starts the service; every action, ACTION_DOWN included, is then passed
        // on to onVoiceInputToggleTouch.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Intent mIntent = new Intent(context, VoiceOpenService.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("isStop", true);
                mIntent.putExtras(bundle);
                context.startService(mIntent);
                break;
        }

        onVoiceInputToggleTouch(v, event);
        // Returning false leaves the event unconsumed, so the button's own touch handling still
        // runs.
        return false;
    }
}
