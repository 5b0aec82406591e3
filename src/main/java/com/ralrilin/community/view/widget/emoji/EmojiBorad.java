package com.ralrilin.community.view.widget.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolling grid of emoji; the first key deletes. A tapped key is reported to the listener as an
 * EmojiBean whose emoji is "delete" for the delete key.
 */
public class EmojiBorad extends GridView {

    public interface OnEmojiItemClickListener {
        void onItemClick(EmojiBean bean);
    }

    private static final int[] SYMBOLS = {0x2764, 0x270C, 0x261D, 0x2600, 0x26BD, 0x2615};

    private final List<EmojiBean> mEmojis = new ArrayList<>();
    private OnEmojiItemClickListener mListener;

    public EmojiBorad(Context context) {
        this(context, null);
    }

    public EmojiBorad(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiBorad(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mEmojis.add(new EmojiBean("delete", false));
        // The emoticons block, then a few one-char symbols.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            addEmoji(codePoint);
        }
        for (int codePoint : SYMBOLS) {
            addEmoji(codePoint);
        }
        setNumColumns(8);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setAdapter(new EmojiAdapter());
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.onItemClick(mEmojis.get(position));
                }
            }
        });
    }

    private void addEmoji(int codePoint) {
        mEmojis.add(new EmojiBean(new String(Character.toChars(codePoint)), Character.charCount(codePoint) == 2));
    }

    public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
        mListener = listener;
    }

    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mEmojis.size();
        }

        @Override
        public Object getItem(int position) {
            return mEmojis.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView key = (TextView) convertView;
            if (key == null) {
                key = new TextView(getContext());
                key.setGravity(Gravity.CENTER);
                key.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                int padding = (int) (8 * getResources().getDisplayMetrics().density);
                key.setPadding(0, padding, 0, padding);
            }
            String emoji = mEmojis.get(position).getEmoji();
            key.setText("delete".equals(emoji) ? "\u232B" : emoji);
            return key;
        }
    }
}
