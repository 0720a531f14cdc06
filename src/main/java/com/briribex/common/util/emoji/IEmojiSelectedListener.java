/*
 * Callback receiving a tapped emoticon's text, or "/DEL" for delete.
 */
package com.briribex.common.util.emoji;

public interface IEmojiSelectedListener {
    public void onEmojiSelected(String code);
}
