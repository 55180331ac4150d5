// Stand-in for the RongCloud SDK (io.rong.imkit.fragment.ConversationFragment): a conversation screen: the stored
// messages of rong://<package>/conversation/<type>?targetId=... in a list, with the input bar under it. It draws
// again whenever the store changes, and marks the conversation read while it shows.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.Locale;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongExtension;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class ConversationFragment extends Fragment {
    private Uri uri;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private MessageListAdapter adapter;
    private RongExtension extension;
    private final Runnable reload = new Runnable() {
        public void run() {
            if (adapter == null) return;
            adapter.setMessages(RongIMClient.getInstance().getMessages(conversationType, targetId));
            RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        Uri data = uri != null ? uri : getActivity().getIntent().getData();
        conversationType = Conversation.ConversationType.valueOf(data.getLastPathSegment().toUpperCase(Locale.US));
        targetId = data.getQueryParameter("targetId");
        RongContext rc = RongContext.getInstance();

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setId(rc.resId("id", "rc_list"));
        list.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        list.setStackFromBottom(true);
        adapter = onResolveAdapter(context);
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        extension.setId(rc.resId("id", "rc_extension"));
        extension.setFragment(this);
        extension.setConversation(conversationType, targetId);
        root.addView(extension);

        RongIMClient.addStoreListener(reload);
        reload.run();
        return root;
    }

    public MessageListAdapter onResolveAdapter(Context context) {
        return new MessageListAdapter(context);
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(View view, int id) {
        return (T) view.findViewById(id);
    }

    /** Voice messages need the microphone, which is not recorded here: the touch is let through. */
    public boolean onVoiceInputToggleTouch(View v, MotionEvent event) {
        // Returning false leaves the touch to the view, unlike the SDK's conversation fragment,
        // which records a voice message while this touch is held.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (extension != null) extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        RongIMClient.removeStoreListener(reload);
        if (extension != null) extension.onDestroy();
        adapter = null;
        super.onDestroyView();
    }
}
