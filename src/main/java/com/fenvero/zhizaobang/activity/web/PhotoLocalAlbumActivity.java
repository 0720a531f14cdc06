/*
 * Copies the helper's paths once at creation and works the whole choice on that copy. The adapter
 * draws each cell from paths and checked, a tap toggles a path in checked and redraws, and the
 * done button writes checked back to the helper. The limit is read from the helper only in
 * onCreate.
 */
package com.fenvero.zhizaobang.activity.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.briribex.common.conn.Response;
import com.briribex.common.photocapture.mult.PhotoLocalImageHelper;
import com.briribex.common.util.ToastUtil;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The local album (PhotoCaptureView starts it for several pictures): a grid of the device's
 * pictures (PhotoLocalImageHelper's paths). A tap checks or unchecks one, up to the page's total
 * less the pictures it already holds; "done" puts the checked ones into the helper's checked items
 * and ends with RESULT_OK (RESULT_CANCELED when none is checked).
 */
public class PhotoLocalAlbumActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The snapshot of the helper's paths; a grid position indexes straight into it.
     */
    private final List<String> paths = new ArrayList<String>();
    /**
     * The paths chosen so far, in the order they were checked. Paths are matched by equality, so a
     * path listed twice in paths is checked or unchecked in both cells together.
     */
    private final List<String> checked = new ArrayList<String>();
    private int limit;
    private Button okButton;
    private BaseAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photolocalalbum;
    }

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        PhotoLocalImageHelper helper = PhotoLocalImageHelper.getInstance();
        paths.addAll(helper.getPaths());
        // The room left on the page: a total of 9 with 3 already held gives 6. At zero or below,
        // every tap on an unchecked picture only shows the toast.
        limit = helper.getTotalSize() - helper.getCurrentSize();

        GridView grid = (GridView) findViewById(R.id.photo_album_grid);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public Object getItem(int position) {
                return paths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                // The grid hands back recycled cells as convertView. Only a new cell gets its size
                // and padding; a reused one keeps them.
                if (imageView == null) {
                    imageView = new ImageView(PhotoLocalAlbumActivity.this);
                    // Square cells a third of the grid's width: 720 px gives sides of 240 px.
                    int side = parent.getWidth() / 3;
                    imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // 4 dp in pixels, e.g. 8 px at density 2. With CENTER_CROP the image fills
                    // only the padded inside, so this strip is where the background colour shows.
                    int pad = (int) (4 * getResources().getDisplayMetrics().density);
                    imageView.setPadding(pad, pad, pad, pad);
                }
                String path = paths.get(position);
                imageView.setImageBitmap(PhotoLocalImageHelper.getInstance().getBitmap(path));
                // a checked picture is framed in green
                imageView.setBackgroundColor(checked.contains(path) ? Color.rgb(0x43, 0xA0, 0x47) : Color.TRANSPARENT);
                return imageView;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);

        okButton = (Button) findViewById(R.id.photo_album_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoLocalImageHelper helper = PhotoLocalImageHelper.getInstance();
                // Each checked path goes into the helper's checked items in the order it was
                // checked.
                for (String path : checked) {
                    helper.getCheckedItems().add(new PhotoLocalImageHelper.LocalFile(path));
                }
                helper.setResultOk(!checked.isEmpty());
                // nothing checked ends as a cancel, so the page still gets its answer
                setResult(checked.isEmpty() ? Activity.RESULT_CANCELED : Activity.RESULT_OK);
                onFinish();
            }
        });
        showCount();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = paths.get(position);
        if (checked.contains(path)) {
            checked.remove(path);
        } else if (checked.size() < limit) {
            checked.add(path);
        } else {
            ToastUtil.showToast(this, "最多只能选择" + limit + "张图片");
        }
        // Redraws the visible cells, since getView is what sets each cell's background from
        // checked.
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        // The checked count and the limit fill the format arguments of the done string.
        okButton.setText(getString(R.string.photo_album_done, checked.size(), limit));
    }

    @Override
    public String setTitle() {
        return "相册";
    }

    @Override
    public void DealData(Response response) {
    }
}
