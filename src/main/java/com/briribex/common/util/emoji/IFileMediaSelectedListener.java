/*
 * Callback receiving a tapped entry's index across all file-media pages.
 */
package com.briribex.common.util.emoji;

public interface IFileMediaSelectedListener {
    public void onFileMediaSelected(int position);
}
