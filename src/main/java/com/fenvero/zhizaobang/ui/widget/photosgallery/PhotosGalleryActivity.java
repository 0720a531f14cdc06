/*
 * Shows a full-screen swipeable gallery of image URLs taken from an intent extra, and saves the
 * shown image to external storage. initView parses the extra, builds one PhotoItemFragment per
 * non-empty URL, gives them to the pager and opens at the requested index, while the indicator
 * shows the 1-based page over the fragment count. The save button resolves a relative URL against
 * a configured server prefix, downloads the image to a timestamped file and then broadcasts a
 * media scan for it. Tapping the pager closes the activity.
 */
package com.fenvero.zhizaobang.ui.widget.photosgallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briribex.common.conn.JsonTools;
import com.briribex.common.conn.Response;
import com.briribex.common.imgsync.AsyncImageLoaderLocal;
import com.briribex.common.photocapture.mult.PhotoLocalImageHelper;
import com.briribex.common.util.StringUtil;
import com.briribex.common.util.TimeUtil;
import com.briribex.common.util.ToastUtil;
import com.briribex.common.widget.photosgallery.PhotoGalleryFragmentAdapter;
import com.briribex.common.widget.photosgallery.PhotoItemFragment;
import com.briribex.data.cfg.ConfigUtil;
import com.fenvero.zhizaobang.MyApplication;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotosGalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager photoGalleryViewPager;
    private TextView saveBtn;
    private String savaPath;
    private String imageName;
    private String downloadurl;
    private TextView photoIndicatorText;

    @Override
    public void onCreate(Context context, Bundle savedInstanceState) {
        initView();
    }

    public void initView() {
        this.photoGalleryViewPager = (ViewPager) findViewById(R.id.photoGalleryViewPager);
        this.photoIndicatorText = (TextView)findViewById(R.id.photoGalleryIndicator);
        saveBtn = (TextView) findViewById(R.id.savebtn);

        // The URL extra holds either a JSON string list or a comma-separated list; the index extra
        // defaults to 0 when absent.
        String strUrl = getIntent().getStringExtra("tab_bigpic_url");
        int index = getIntent().getIntExtra("tag_bigpic_index",0);
        if(!StringUtil.isEmpty(strUrl)){
            urlList = JsonTools.getStringList(strUrl);
            // When JSON parsing yields null, the raw text is split on commas, so "a.jpg,b.jpg"
            // gives two URLs.
            if(urlList == null) {
                String[] urlArr = strUrl.split("\\,");
                urlList = Arrays.asList(urlArr);
            }
            if(urlList == null) {
                ToastUtil.showLongToast(this, "图片显示异常！");
                return;
            }
            // Empty entries are skipped, so "a.jpg,,b.jpg" gives two fragments, and pager
            // positions can differ from urlList positions.
            fragments.clear();
            for (String str : urlList) {
                if (!StringUtil.isEmpty(str)) {
                    PhotoItemFragment photoItemFragment = new PhotoItemFragment();
                    photoItemFragment.setImgUrl(str);
                    fragments.add(photoItemFragment);
                }
            }
            // With no usable URL, no adapter is set and the indicator keeps its layout text; the
            // save listener then returns early because fragments is empty.
            if(fragments.size() > 0){
                PhotoGalleryFragmentAdapter photoGalleryFragmentAdapter = new PhotoGalleryFragmentAdapter(getApplicationContext(), getSupportFragmentManager(), fragments);
                // ViewPager raises a limit below 1 to 1, so one neighbouring page on each side
                // stays created.
                photoGalleryViewPager.setOffscreenPageLimit(0);
                photoGalleryViewPager.setAdapter(photoGalleryFragmentAdapter);
                photoGalleryViewPager.setOnPageChangeListener(this);
                // Pager clicks go to onClick below, which closes the activity through onFinish.
                photoGalleryViewPager.setOnClickListener(this);
                photoGalleryViewPager.setCurrentItem(index);
                // The indicator is 1-based: index 2 with five fragments shows "3/5".
                onChangeText(index+1,this.fragments.size());
            }
        }

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current = photoGalleryViewPager.getCurrentItem();
                // nothing to save when the gallery has no image at this position
                if (current < 0 || current >= fragments.size()) {
                    return;
                }
                String strUrl = ((PhotoItemFragment) fragments.get(current)).getImgUrl();

                // lastUrl blocks saving the same URL twice in a row, though saving a different
                // image first allows it again; it is set before the download starts, whatever that
                // download's outcome.
                if (!strUrl.equals(lastUrl) && !StringUtil.isEmpty(strUrl)) {
                    lastUrl = strUrl;
                    long now = System.currentTimeMillis();
                    // the milliseconds keep two saves within one second apart
                    imageName = TimeUtil.getDateTimeString(now) + String.format("%03d", now % 1000) + ".jpg";
                    // mkdir creates only the last directory, so the download folder under the
                    // storage root must already exist for papax to be created.
                    savaPath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()
                            + "/download/papax/";

                    File file = new File(savaPath);
                    if (!file.exists()) {
                        file.mkdir();
                    }

                    String strServer = ConfigUtil.newInstance(PhotosGalleryActivity.this).getLinkUrlHeadByType("project");

                    // relative paths are joined to the server prefix with exactly one slash
                    if(strUrl.startsWith("http://") || strUrl.startsWith("https://")){
                        downloadurl = strUrl;
                    }else{
                        // For example, server "s/" with "/a.jpg" gives "s/a.jpg", and server "s"
                        // with "a.jpg" also gives "s/a.jpg".
                        if(strServer.endsWith("/")){
                            if(strUrl.startsWith("/")){
                                downloadurl = strServer+strUrl.substring(1);
                            }else{
                                downloadurl = strServer+strUrl;
                            }
                        }else {
                            if (strUrl.startsWith("/")) {
                                downloadurl = strServer + strUrl;
                            } else {
                                downloadurl = strServer + "/" + strUrl;
                            }
                        }
                    }
                    final String savedFile = savaPath + imageName;
                    // The loader gets the download URL and the target file; loadDrawable below is
                    // given null instead of an ImageView, so no view is bound to this load.
                    AsyncImageLoaderLocal asyncImageLoaderLocal = new AsyncImageLoaderLocal(PhotosGalleryActivity.this, downloadurl, savedFile);

                    // The callback uses the file of this save, even when another save has started
                    // since.
                    asyncImageLoaderLocal.loadDrawable(null, new AsyncImageLoaderLocal.ImageCallback() {
                        @Override
                        public void imageLoaded(ImageView imageView, String imageUrl) {

                            ToastUtil.showToast(PhotosGalleryActivity.this, "保存成功");

                            File file = new File(savedFile);
                            if (!file.exists()) {
                                file.mkdir();
                            }

                            // The scan-file broadcast for the saved file's URI lets the system
                            // media store pick up the new image.
                            Intent intent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            PhotosGalleryActivity.this.sendBroadcast(intent);
                            PhotoLocalImageHelper.getInstance().clearPaths();
                            PhotoLocalImageHelper.init(MyApplication.getInstance());

                        }
                    });

                }
            }
        });
    }


    /**
     * Writes "current/total" with a 1-based current from the callers, e.g. (3, 5) gives "3/5".
     */
    private void onChangeText(int current,int total){
        photoIndicatorText.setText(String.format("%d/%d",current,total));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photosgallery;
    }

    @Override
    public String setTitle() {
        return null;
    }

    @Override
    public void DealData(Response response) {

    }

    @Override
    public boolean getFullScreen(){
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is 0-based, so the first of four pages shows "1/4".
        onChangeText(position+1,this.fragments.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Only the pager id is handled; the save button has its own listener and never reaches
        // this method.
        switch (v.getId()){
            case R.id.photoGalleryViewPager:
                onFinish();
                break;
        }
    }


    /**
     * These are initialised when the instance is built, before onCreate calls initView, although
     * they are declared at the end of the class.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> urlList = new ArrayList<>();
    /**
     * Starts null, so the first save of any non-empty URL proceeds.
     */
    private String lastUrl = null;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // A back press that onReturnBack reports as handled is consumed here; otherwise the
            // default key handling runs.
            if (onReturnBack()) {
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
