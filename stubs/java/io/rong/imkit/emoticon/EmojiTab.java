// Stand-in for the RongCloud SDK (io.rong.imkit.emoticon.EmojiTab): a grid of emoji characters and a delete key.
package io.rong.imkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import io.rong.imkit.RongContext;

public class EmojiTab implements IEmoticonTab {
    private static final int[] EMOJI = {0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609,
            0x1F60A, 0x1F60B, 0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F62D, 0x1F631, 0x1F621, 0x1F622, 0x1F44D,
            0x1F44F, 0x1F64F, 0x1F339, 0x2764, 0x1F389};
    private static final String DELETE = "\u232B";
    private IEmojiItemClickListener listener;

    public void setOnItemClickListener(IEmojiItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Drawable obtainTabDrawable(Context context) {
        return context.getResources().getDrawable(RongContext.getInstance().resId("drawable", "rc_ext_indicator_hover"));
    }

    @Override
    public View obtainTabPager(final Context context) {
        GridView grid = new GridView(context);
        grid.setNumColumns(8);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return EMOJI.length + 1;
            }

            public Object getItem(int position) {
                return position < EMOJI.length ? new String(Character.toChars(EMOJI[position])) : DELETE;
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(22);
                cell.setText((String) getItem(position));
                return cell;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener == null) return;
                if (position < EMOJI.length) listener.onEmojiClick((String) parent.getItemAtPosition(position));
                else listener.onDeleteClick();
            }
        });
        return grid;
    }

    @Override
    public void onTableSelected(int position) {
    }
}
