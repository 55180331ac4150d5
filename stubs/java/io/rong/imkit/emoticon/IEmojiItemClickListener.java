// Stand-in for the RongCloud SDK (io.rong.imkit.emoticon.IEmojiItemClickListener).
package io.rong.imkit.emoticon;

public interface IEmojiItemClickListener {
    void onEmojiClick(String emoji);

    void onDeleteClick();
}
