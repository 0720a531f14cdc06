/*
 * Mutable pair of display text and the resource id drawn for it.
 */
package com.briribex.common.util.emoji;

public class MultMediaEntry {

    public String text;
    public int resId;

    public MultMediaEntry(String text, int resId) {
        this.text = text;
        this.resId = resId;
    }
}
