/*
 * Shows one picture in a full-size ImageView with a black background, built in code. The URL is
 * set before the view is created and saved into the fragment's state. A recreated fragment, which
 * starts with no URL, reads it back in onCreateView. Local paths are decoded on the calling
 * thread; http and https URLs go to AsyncImageLoader. A drawable it returns directly is shown at
 * once, and a later one arrives through the callback.
 */
package com.briribex.common.widget.photosgallery;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briribex.common.imgsync.AsyncImageLoader;
import com.briribex.common.util.StringUtil;

/**
 * One gallery page: the picture at the image URL (http or https, read in the background, or a
 * local file path), fitted into the page on black.
 */
public class PhotoItemFragment extends Fragment {

    private String imgUrl;
    private ImageView imageView;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills in only a missing URL, so a value passed to setImgUrl wins over the saved one.
        if (imgUrl == null && savedInstanceState != null) {
            imgUrl = savedInstanceState.getString("imgUrl");
        }
        imageView = new ImageView(getActivity());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackgroundColor(Color.BLACK);
        loadImage();
        return imageView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imgUrl", imgUrl);
    }

    private void loadImage() {
        final String url = imgUrl;
        // With no URL the page stays plain black.
        if (url == null || url.length() == 0) {
            return;
        }
        if (!StringUtil.isHttpUrl(url)) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url));
            return;
        }
        Drawable cached = new AsyncImageLoader().loadDrawable(url, imageView, new AsyncImageLoader.ImageCallback() {
            @Override
            public void imageLoaded(Drawable imageDrawable, ImageView view, String imageUrl) {
                // A null result leaves whatever the view already shows.
                if (imageDrawable != null) {
                    view.setImageDrawable(imageDrawable);
                }
            }
        });
        // A non-null return is shown without waiting for the callback.
        if (cached != null) {
            imageView.setImageDrawable(cached);
        }
    }
}
