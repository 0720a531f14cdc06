/*
 * Supplies one page of the emoticon grid. Its cells are the display entries from startIndex
 * onward, at most EMOJI_PER_PAGE of them, followed by a single delete cell. Each getView call
 * builds a fresh cell and fills the thumbnail that the build just stored in emojiThumb.
 */
package com.briribex.common.util.emoji;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.briribex.common.util.ResourcesUtil;
import com.briribex.common.util.ScreenUtil;

public class EmojiAdapter extends BaseAdapter {
    private Context context;
    private ImageView emojiThumb;
    private int startIndex;

    public EmojiAdapter(Context mContext, int startIndex) {
        this.context = mContext;
        this.startIndex = startIndex;
    }

    @Override
    public int getCount() {
        // Counts the emoticons left plus one delete cell, capped at a full page plus delete. With
        // 40 entries, start 0 gives min(41, 18) = 18, and start 34 gives min(7, 18) = 7.
        return Math.min(EmoUtil.getDisplayCount() - startIndex + 1, EmoticonView.EMOJI_PER_PAGE + 1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Global display index, the same index EmoticonView computes on a click.
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused. This call also reassigns emojiThumb, so it must run before
        // the setBackgroundResource calls below.
        View emojiView = onInitEmojiMediaView();
        int count = EmoUtil.getDisplayCount();
        int index = startIndex + position;
        // The delete cell sits at slot 17 on a full page, or right after the last emoticon on a
        // short page (index == count).
        if (position == EmoticonView.EMOJI_PER_PAGE || index == count) {
            emojiThumb.setBackgroundResource(ResourcesUtil.getDrawableId(context, "emoji_del"));
        } else {
            if (index < count) {
                emojiThumb.setBackgroundResource(EmoUtil.getDisplayResId(index));
            }
        }
        return emojiView;
    }

    private View onInitEmojiMediaView() {
        RelativeLayout parent = new RelativeLayout(context);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        parent.setLayoutParams(params);
        // Puts 6dp above and 8dp below the 40dp image, which is centred horizontally.
        parent.setPadding(0, ScreenUtil.dip2px(6), 0, ScreenUtil.dip2px(8));

        emojiThumb = new ImageView(context);
        RelativeLayout.LayoutParams imageThumbPar = new RelativeLayout.LayoutParams(ScreenUtil.dip2px(40),
                ScreenUtil.dip2px(40));
        imageThumbPar.addRule(RelativeLayout.CENTER_HORIZONTAL);
        emojiThumb.setLayoutParams(imageThumbPar);
        parent.addView(emojiThumb);

        return parent;
    }

}
