package com.fenvero.zhizaobang.activity.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.briribex.activity.application.ApplicationBase;
import com.briribex.common.photocapture.PhotoCaptureView;
import com.briribex.org.widget.webview.EcWebView;
import com.fenvero.zhizaobang.R;
import com.fenvero.zhizaobang.ui.widget.photosgallery.PhotosGalleryActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * The page's getPhoto and callPhotoGallery: the price:// link starts the camera, the app's album
 * or the crop (the host's part: the test gives their results and files as a device would), the
 * pictures are uploaded to the server stand-in and the page gets their URLs; the gallery shows the
 * photos and saves the shown one from the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoJobsTest {

    /**
     * Placeholders are callid, returncode, returnmsg and a suffix such as the photos list; with an
     * empty suffix it ends in 'success' });.
     */
    private static final String ANSWER = "javascript:window.price.excCallBack({callid: %d, returncode: %d, returnmsg: '%s' %s});";
    /**
     * The URL prefix under which the server exposes the uploads folder; photos puts it before each
     * name.
     */
    private static final String FILES = "http://127.0.0.1:18080/files/";

    /** The device's media store: the album's pictures. */
    public static class DeviceImages extends ContentProvider {
        /**
         * Static, so a test can fill it before Robolectric creates the provider; query reads it on
         * each call.
         */
        static final List<String> paths = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection, and each row holds only the path.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The same type for any URI.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private AppServer server;
    private File uploads;
    private OpenWebActivity web;
    private EcWebView page;

    @Before
    public void setUp() throws Exception {
        uploads = tmp.newFolder("uploads");
        server = AppServer.start(18080, new File("stubs/appserver"), uploads);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 1000, 1000, 1000); // room on every volume the app found
        web = Robolectric.buildActivity(OpenWebActivity.class, new Intent()).setup().get();
        page = web.getEcWebView();
    }

    @After
    public void tearDown() {
        if (server != null) server.stop();
    }

    /**
     * Encodes a black picture of the given size; different sizes give different byte lengths,
     * which lets uploads be told apart by length, e.g. 8x8 against 300x200.
     */
    private static byte[] jpeg(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    private void ask(String link) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's answer once it comes (uploads run on their own thread). */
    private String answer(int callid) throws InterruptedException {
        // A ten-second deadline with 20 ms steps. Matching "callid: N," with its comma keeps
        // callid 1 from matching an answer to callid 12. On timeout the last URL is still
        // returned, so the assertion shows what came instead.
        long end = System.currentTimeMillis() + 10000;
        String last;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            last = shadowOf(page).getLastLoadedUrl();
        } while ((last == null || !last.contains("callid: " + callid + ",")) && System.currentTimeMillis() < end);
        return last;
    }

    /** The answer, with the names the app gives its uploads (32 hex digits) as "*". */
    private String named(String answer) {
        // 32 lowercase hex digits followed by a dot become "*.", so a generated name ending in
        // .jpeg compares as *.jpeg.
        return answer.replaceAll("[0-9a-f]{32}\\.", "*.");
    }

    private static String photos(String... names) {
        StringBuilder json = new StringBuilder(",photos:[");
        for (int i = 0; i < names.length; i++) {
            json.append(i > 0 ? "," : "").append('"').append(FILES).append(names[i]).append('"');
        }
        return json.append(']').toString();
    }

    /** The host's answer to the last activity the page screen started for a result. */
    private Intent started(String action) {
        // Takes the next start-for-result from the shadow and checks its action.
        Intent intent = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    private void answerWith(Intent request, int resultCode, Intent result) {
        // The shadow delivers the result to onActivityResult under the request code it recorded
        // for that intent.
        shadowOf(web).receiveResult(request, resultCode, result);
    }

    /**
     * Breadth-first walk over the popup's views, clicking the first Button whose text matches; it
     * fails when there is none.
     */
    private static void press(PopupWindow popup, String text) {
        List<View> views = new ArrayList<View>();
        views.add(popup.getContentView());
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view instanceof Button && ((Button) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
            for (int j = 0; view instanceof ViewGroup && j < ((ViewGroup) view).getChildCount(); j++) {
                views.add(((ViewGroup) view).getChildAt(j));
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void getPhotoFromTheCameraWithAndWithoutCropIsUploaded() throws Exception {
        ask("price://getPhoto/?currentsize=0&totalcount=1&callid=1");
        // Without a type the job answers at once with -1.
        assertEquals(String.format(ANSWER, 1, -1, "type is null", ""), shadowOf(page).getLastLoadedUrl());

        // all: the pop-up's camera button; the camera writes its picture where it was asked to
        ask("price://getPhoto/?type=all&currentsize=0&totalcount=1&callid=2");
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        press(popup, "拍照");
        assertFalse(popup.isShowing());
        Intent camera = started("android.media.action.IMAGE_CAPTURE");
        // The camera intent names the output file in EXTRA_OUTPUT; writing the picture there does
        // the camera's part.
        File picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        byte[] taken = jpeg(64, 48);
        Files.write(picture.toPath(), taken);
        // RESULT_OK with no data: the app reads the file it named itself.
        answerWith(camera, Activity.RESULT_OK, null);
        assertEquals(String.format(ANSWER, 2, 0, "getPhoto", photos("*.jpeg")), named(answer(2)));
        // The only upload so far holds the camera's bytes unchanged.
        assertArrayEquals(taken, Files.readAllBytes(uploads.listFiles()[0].toPath()));

        // camera with crop: the camera's picture goes to the crop, whose picture is uploaded
        ask("price://getPhoto/?type=camera&currentsize=0&totalcount=1&iscroppic=1&cropwidth=200&cropheight=100&callid=3");
        camera = started("android.media.action.IMAGE_CAPTURE");
        picture = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(picture.toPath(), taken);
        answerWith(camera, Activity.RESULT_OK, null);
        Intent crop = started("com.android.camera.action.CROP");
        // The crop gets the camera picture's file URI, and cropwidth and cropheight from the link
        // as outputX and outputY.
        assertEquals(Uri.fromFile(picture), crop.getData());
        assertEquals(200, crop.getIntExtra("outputX", 0));
        assertEquals(100, crop.getIntExtra("outputY", 0));
        // The crop answers with a 200x100 bitmap under "data"; the app uploads it, making a second
        // file.
        answerWith(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(String.format(ANSWER, 3, 0, "getPhoto", photos("*.jpeg")), named(answer(3)));
        assertEquals(2, uploads.listFiles().length);

        // cancelled in the pop-up, or offline: -1 and nothing uploaded
        ask("price://getPhoto/?type=all&currentsize=0&totalcount=1&callid=4");
        press(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "取消");
        // Cancel gives -1 and an empty photos list.
        assertEquals(String.format(ANSWER, 4, -1, "getPhoto", ",photos:[]"), answer(4));
        // With no active network, the camera result ends in -1 and no upload, so the count stays
        // at 2.
        shadowOf((ConnectivityManager) web.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ask("price://getPhoto/?type=camera&currentsize=0&totalcount=1&callid=5");
        camera = started("android.media.action.IMAGE_CAPTURE");
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), taken);
        answerWith(camera, Activity.RESULT_OK, null);
        assertEquals(String.format(ANSWER, 5, -1, "getPhoto", ",photos:[]"), answer(5));
        assertEquals(2, uploads.listFiles().length);
    }

    @Test
    public void getPhotoFromTheAlbumUploadsThePicturesChecked() throws Exception {
        File dcim = tmp.newFolder("DCIM");
        byte[] a = jpeg(8, 8);
        byte[] b = jpeg(300, 200);
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            // a.jpg is 8x8; b.jpg and c.jpg share the 300x200 bytes.
            Files.write(new File(dcim, name).toPath(), name.equals("a.jpg") ? a : b);
            DeviceImages.paths.add(new File(dcim, name).getPath());
        }
        // Registering under MediaStore's authority sends the album screen's media queries to
        // DeviceImages.
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        ApplicationBase.getInstance().initPhotoImageLoader(); // as the start does once allowed

        // the page holds 1 of 3: two may be checked
        ask("price://getPhoto/?type=album&currentsize=1&totalcount=3&callid=6");
        Intent request = shadowOf(web).getNextStartedActivityForResult().intent;
        assertEquals(PhotoLocalAlbumActivity.class.getName(), request.getComponent().getClassName());
        // The album screen is built from a copy of the requested intent so that it sees the page's
        // counts.
        PhotoLocalAlbumActivity album = Robolectric.buildActivity(PhotoLocalAlbumActivity.class, new Intent(request)).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.photo_album_grid);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            // Of three clicks, the third is refused with a toast, since two is the room left (3
            // minus 1), and the button reads 2/2.
            grid.performItemClick(null, i, i);
        }
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());
        Button done = (Button) album.findViewById(R.id.photo_album_ok);
        assertEquals("完成(2/2)", done.getText().toString());
        done.performClick();
        assertTrue(album.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());

        // The album's result intent goes back to the page screen as the device would deliver it.
        answerWith(request, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        assertEquals(String.format(ANSWER, 6, 0, "getPhoto", photos("*.jpg", "*.jpg")), named(answer(6)));
        List<Long> sizes = new ArrayList<Long>();
        for (File stored : uploads.listFiles()) {
            sizes.add(stored.length());
        }
        Collections.sort(sizes);
        // The uploads are the first two checked pictures unchanged: one of a.jpg's length and one
        // of b.jpg's.
        assertEquals("[" + a.length + ", " + b.length + "]", sizes.toString());

        // done with nothing checked: -1
        ask("price://getPhoto/?type=album&currentsize=0&totalcount=3&callid=7");
        request = shadowOf(web).getNextStartedActivityForResult().intent;
        album = Robolectric.buildActivity(PhotoLocalAlbumActivity.class, new Intent(request)).setup().get();
        album.findViewById(R.id.photo_album_ok).performClick();
        // Result code and intent are passed on as the album set them.
        answerWith(request, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());
        assertEquals(String.format(ANSWER, 7, -1, "getPhoto", ",photos:[]"), answer(7));
        // Nothing checked means no new upload: still two files.
        assertEquals(2, uploads.listFiles().length);
    }

    @Test
    public void aPickFromTheSystemAlbumWithNoRowIsNoPhoto() {
        DeviceImages.paths.clear();
        Robolectric.setupContentProvider(DeviceImages.class, MediaStore.AUTHORITY);
        // A picked URI whose query returns no row; request code 1001 is handled (true) and ends in
        // the failure toast.
        Intent picked = new Intent().setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        assertTrue(new PhotoCaptureView(web).onActivityResult(1001, Activity.RESULT_OK, picked));
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callPhotoGalleryShowsThePhotosAndSavesTheShownOne() throws Exception {
        byte[] second = jpeg(40, 30);
        Files.write(new File(uploads, "p1.jpg").toPath(), jpeg(30, 30));
        Files.write(new File(uploads, "p2.jpg").toPath(), second);

        // no photos: nothing opens
        ask("price://callPhotoGallery/?photos=&index=1&callid=8");
        assertNull(shadowOf(web).getNextStartedActivity());

        // A JSON array of two URLs, percent-encoded into the link; index=1 picks the second.
        String list = "[\"" + FILES + "p1.jpg\",\"" + FILES + "p2.jpg\"]";
        ask("price://callPhotoGallery/?photos=" + URLEncoder.encode(list, "UTF-8") + "&index=1&callid=9");
        assertEquals(String.format(ANSWER, 9, 0, "success", ""), shadowOf(page).getLastLoadedUrl());
        Intent intent = shadowOf(web).getNextStartedActivity();
        PhotosGalleryActivity gallery = Robolectric.buildActivity(PhotosGalleryActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.photoGalleryViewPager)).getCurrentItem());
        // The pager shows item 1, and the indicator counts from 1, so it reads 2/2.
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.photoGalleryIndicator)).getText().toString());

        gallery.findViewById(R.id.savebtn).performClick();
        // The folder the gallery saves into; the loop waits up to ten seconds for the success
        // toast.
        File folder = new File(Environment.getExternalStorageDirectory(), "download/papax");
        long end = System.currentTimeMillis() + 10000;
        while (!"保存成功".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        // One saved file, holding the bytes of the picture being shown.
        assertArrayEquals(second, Files.readAllBytes(saved[0].toPath()));
    }

    @Test
    public void theGallerySavesPathsOnTheServerAndTwoQuickSavesKeepBoth() throws Exception {
        byte[] first = jpeg(30, 30);
        byte[] second = jpeg(60, 30);
        Files.write(new File(uploads, "p1.jpg").toPath(), first);
        Files.write(new File(uploads, "p2.jpg").toPath(), second);
        Intent intent = new Intent(web, PhotosGalleryActivity.class)
                .putExtra("tab_bigpic_url", "files/p1.jpg,/files/p2.jpg").putExtra("tag_bigpic_index", 1);
        PhotosGalleryActivity gallery = Robolectric.buildActivity(PhotosGalleryActivity.class, intent).setup().get();
        gallery.findViewById(R.id.savebtn).performClick();
        ((ViewPager) gallery.findViewById(R.id.photoGalleryViewPager)).setCurrentItem(0);
        // Pressed while the first save may still be running, with the pager now on p1.jpg.
        gallery.findViewById(R.id.savebtn).performClick(); // the first save is not done yet

        long end = System.currentTimeMillis() + 10000;
        // Waits for two broadcasts, one for each saved file.
        while (shadowOf(gallery).getBroadcastIntents().size() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Long> sizes = new ArrayList<Long>();
        for (Intent scan : shadowOf(gallery).getBroadcastIntents()) {
            // Each broadcast's data URI is the saved file; sorted lengths equal to both sources
            // show neither save replaced the other.
            sizes.add(new File(scan.getData().getPath()).length());
        }
        Collections.sort(sizes);
        assertEquals("[" + first.length + ", " + second.length + "]", sizes.toString());
    }
}
