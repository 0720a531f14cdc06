/*
 * Holds the emoticon catalogue for the whole process. A static initializer reads two parallel
 * array resources through the application context. From them it builds an ordered list, read by
 * index for display, and a text-to-entry map for lookup. It also compiles the bracket pattern used
 * to find emoticon codes in text. Every accessor reads only this state, which is loaded once.
 */
package com.briribex.common.util.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.util.ResourcesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class EmoUtil {

    public static final int STYLE_ONE = 0;
    public static final int TAG_DEF = 0; // 0:默认表情-微信表情
    public static final int EMO_DEFAULT = 0; // 默认表情
    public static final int EMO_DEF_GIF = 1; // gif表情
    public static final int EMO_SOUND = 2; // 语音
    /**
     * Entries in resource order, which are then appended to displaysEntries.
     */
    private static final List<MultMediaEntry> wxEntries = new ArrayList<MultMediaEntry>();
    /**
     * The order here defines the grid index used by getDisplayResId, getDisplayText and both
     * pickers.
     */
    private static final List<MultMediaEntry> displaysEntries = new ArrayList<MultMediaEntry>();
    /**
     * Keyed by entry text. A duplicate text keeps the last entry in the map, while both entries
     * stay in the lists.
     */
    private static final Map<String, MultMediaEntry> text2entry = new HashMap<String, MultMediaEntry>();
    private static Pattern pattern;

    static {
        // ApplicationBase must already exist when this class is first touched, because loading
        // runs once during class initialization.
        Context ctx = ApplicationBase.getInstance().getApplicationContext();
        load(ctx);
        pattern = makePattern();
    }

    public static final int getDisplayCount() {
        return displaysEntries.size();
    }

    /**
     * An out-of-range index yields 0 rather than throwing; getDisplayText yields null in the same
     * case.
     */
    public static final int getDisplayResId(int index) {
        return (index >= 0 && index < displaysEntries.size()) ? displaysEntries.get(index).resId : 0;
    }

    public static final String getDisplayText(int index) {
        return (index >= 0 && index < displaysEntries.size()) ? displaysEntries.get(index).text : null;
    }

    public static final Pattern getPattern() {
        return pattern;
    }

    /**
     * Returns null when the text is not one of the loaded keys.
     */
    public static final Drawable getDrawable(Context ctx, String text) {
        MultMediaEntry entry = findMultMediaEntry(text);
        if (entry != null) {
            return ctx.getResources().getDrawable(entry.resId);
        }
        return null;
    }

    private static final MultMediaEntry findMultMediaEntry(String text) {
        if (text2entry.containsKey(text)) {
            return text2entry.get(text);
        }
        return null;
    }

    private static Pattern makePattern() {
        return Pattern.compile(patternOfWx());
    }

    public static String patternOfWx() {
        // Matches a '[' followed by one or more characters other than ']' and then a ']', so
        // "a[xy]b" yields "[xy]". A match need not be a loaded code, and getDrawable returns null
        // for those.
        return "\\[[^\\]]+\\]";
    }

    private static final void load(Context ctx) {
        // Load wx
        load(ctx, ResourcesUtil.getArrayId(ctx, "wx_face_to"), ResourcesUtil.getArrayId(ctx, "wx_face_res"), wxEntries,
                text2entry);
        displaysEntries.addAll(wxEntries);
    }

    private static final void load(Context ctx, int arrKeys, int arrValues, List<MultMediaEntry> entries,
            Map<String, MultMediaEntry> map) {
        CharSequence[] strs = ctx.getResources().getTextArray(arrKeys);
        int[] ids = getResIdArray(ctx, arrValues);
        // If the two arrays differ in length, nothing is added to the list or map, and the picker
        // then has no entries.
        if (strs.length != ids.length) {
            return;
        }
        for (int i = 0; i < strs.length; i++) {
            MultMediaEntry entry = new MultMediaEntry(strs[i].toString(), ids[i]);
            entries.add(entry);
            map.put(entry.text, entry);
        }
    }

    public static final int[] getResIdArray(Context ctx, int arrId) {
        TypedArray array = ctx.getResources().obtainTypedArray(arrId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < array.length(); i++) {
            // An item that is not a resource reference becomes 0.
            int resId = array.getResourceId(i, 0);
            ids[i] = resId;
        }
        // The TypedArray is recycled only after every id has been copied into the plain array.
        array.recycle();
        return ids;
    }

}
