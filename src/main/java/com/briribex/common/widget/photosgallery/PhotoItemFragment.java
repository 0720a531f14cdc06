package com.briribex.common.widget.photosgallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
        if (url == null || url.length() == 0) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url));
            return;
        }
        final ImageView target = imageView;
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    InputStream in = conn.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
                if (loaded != null) {
                    target.post(new Runnable() {
                        @Override
                        public void run() {
                            target.setImageBitmap(loaded);
                        }
                    });
                }
            }
        }).start();
    }
}
