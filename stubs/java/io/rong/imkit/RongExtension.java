// Stand-in for the RongCloud SDK (io.rong.imkit.RongExtension): the conversation's input bar: a voice button, the
// text field, emoticon and "+" buttons and Send; below it a panel with the modules' plugins or emoticon tabs.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongExtension extends LinearLayout {
    private final EditText input;
    private final LinearLayout panel;
    private final LinearLayout plugins;
    private final LinearLayout tabs;
    private final FrameLayout tabPager;
    private final List<IPluginModule> pluginModules = new ArrayList<>();
    private final List<IEmoticonTab> emoticonTabs = new ArrayList<>();
    private final List<IExtensionModule> attached = new ArrayList<>();
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private IPluginModule lastPlugin;

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        RongContext rc = RongContext.getInstance();
        LinearLayout bar = new LinearLayout(context);
        Button voice = button(context, rc.getString(rc.resId("string", "rc_audio_input")));
        voice.setId(rc.resId("id", "rc_audio_input_toggle"));
        bar.addView(voice);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button emoticon = button(context, "\u263A");
        Button plus = button(context, "+");
        Button send = button(context, rc.getString(rc.resId("string", "rc_send")));
        bar.addView(emoticon);
        bar.addView(plus);
        bar.addView(send);
        addView(bar);

        panel = new LinearLayout(context);
        panel.setOrientation(VERTICAL);
        panel.setVisibility(GONE);
        plugins = new LinearLayout(context);
        tabPager = new FrameLayout(context);
        tabs = new LinearLayout(context);
        panel.addView(plugins);
        panel.addView(tabPager);
        panel.addView(tabs);
        addView(panel);

        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (TextUtils.isEmpty(text.trim()) || targetId == null) return;
                RongIM.getInstance().sendMessage(Message.obtain(targetId, conversationType, TextMessage.obtain(text)), null, null, null);
                input.setText("");
            }
        });
        plus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(plugins);
            }
        });
        emoticon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPanel(tabs);
                if (tabPager.getChildCount() == 0 && !emoticonTabs.isEmpty()) selectTab(0);
            }
        });
    }

    private static Button button(Context context, String text) {
        Button b = new Button(context);
        b.setText(text);
        return b;
    }

    private void showPanel(View part) {
        boolean open = panel.getVisibility() == VISIBLE && part.getVisibility() == VISIBLE;
        panel.setVisibility(open ? GONE : VISIBLE);
        plugins.setVisibility(part == plugins ? VISIBLE : GONE);
        tabs.setVisibility(part == tabs ? VISIBLE : GONE);
        tabPager.setVisibility(part == tabs ? VISIBLE : GONE);
    }

    private void selectTab(int index) {
        tabPager.removeAllViews();
        tabPager.addView(emoticonTabs.get(index).obtainTabPager(getContext()));
        emoticonTabs.get(index).onTableSelected(index);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /** Binds the bar to a conversation and attaches every registered module, taking its plugins and emoticon tabs. */
    public void setConversation(Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            module.onAttachedToExtension(this);
            attached.add(module);
            List<IPluginModule> p = module.getPluginModules(type);
            if (p != null) pluginModules.addAll(p);
            List<IEmoticonTab> t = module.getEmoticonTabs();
            if (t != null) emoticonTabs.addAll(t);
        }
        for (final IPluginModule plugin : pluginModules) {
            Button b = button(getContext(), plugin.obtainTitle(getContext()));
            b.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            b.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    lastPlugin = plugin;
                    plugin.onClick(fragment, RongExtension.this);
                }
            });
            plugins.addView(b);
        }
        for (int i = 0; i < emoticonTabs.size(); i++) {
            final int index = i;
            ImageView tab = new ImageView(getContext());
            tab.setImageDrawable(emoticonTabs.get(i).obtainTabDrawable(getContext()));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            tabs.addView(tab);
        }
    }

    /** A result for the plugin that was clicked last. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        // The request code is passed on unchanged and does not choose the plugin, unlike the SDK's
        // RongExtension, which puts the plugin's position into the request code when it starts a
        // plugin's activity and reads it back here to find that plugin.
        if (lastPlugin != null) lastPlugin.onActivityResult(requestCode, resultCode, data);
    }

    public void onDestroy() {
        for (IExtensionModule module : attached) module.onDetachedFromExtension();
        attached.clear();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public EditText getInputEditText() {
        return input;
    }
}
