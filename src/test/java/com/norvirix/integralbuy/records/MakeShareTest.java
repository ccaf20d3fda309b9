/*
 * Drives the screens for posting a share end to end against the test server: from a win in the
 * user's own share list, through the hint screen, to the form. Gallery and camera pictures are
 * answered as Robolectric activity results. Outcomes are checked through the server's share list,
 * the downloaded images, toasts, the loading dialog and started intents. The helpers at the end
 * play the popup, the gallery app and the camera app. picture writes a small JPEG either to a new
 * temp file or to the file that the camera intent named.
 */
package com.norvirix.integralbuy.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.model.bean.MyMakeShareBean;
import com.norvirix.integralbuy.ui.activity.MakeShareActivity_;
import com.norvirix.integralbuy.ui.activity.MakeShareHintActivity_;
import com.norvirix.integralbuy.ui.activity.ShareOrderListActivity;
import com.norvirix.integralbuy.utils.FileUtils;
import com.norvirix.integralbuy.view.ImagePickerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class MakeShareTest extends RecordsBase {

    private static final String TITLE = "终于中奖了真开心";
    /**
     * The first 29 characters of CONTENT are refused below with the 30-character message, while
     * the whole text passes.
     */
    private static final String CONTENT = "充值卡当天就到账了，流程很顺利，客服也很耐心，感谢平台，下次还要继续参与夺宝活动";

    @Test
    public void postAShareWithPicturesFromGalleryAndCamera() throws Exception {
        // Signs in as the user whose own share list shows one row with a make-share button.
        login("13800000002");
        ShareOrderListActivity mine = ShareTest.list(ShareOrderListActivity.MY_SHARE_ORDER, 0);
        rows(mine.getWindow().getDecorView(), 1).get(0).findViewById(R.id.to_make_share).performClick();
        // Each screen is built from the intent that the previous click started, so the win's data
        // travels as the app passes it.
        Activity hint = Robolectric.buildActivity(MakeShareHintActivity_.class, next(mine)).setup().get();
        hint.findViewById(R.id.start_make_share).performClick();
        Activity form = Robolectric.buildActivity(MakeShareActivity_.class, next(hint)).setup().get();
        assertEquals("话费充值卡 10元", ((TextView) form.findViewById(R.id.award_product_name)).getText().toString());

        ((TextView) form.findViewById(R.id.make_share_et_title)).setText(TITLE);
        ((TextView) form.findViewById(R.id.make_share_et_content)).setText(CONTENT);
        // Two gallery pictures and one camera picture make the three that the form requires.
        fromGallery(form);
        fromGallery(form);
        fromCamera(form);
        form.findViewById(R.id.commit_share_order).performClick();
        // Committing compresses and uploads off the main thread; the form finishes only once this
        // is done.
        waitFor(form::isFinishing);

        JSONObject share = ((JSONObject) post(API.QUERY_SHARE_LIST_URL, "page", "1", "rows", "10", "hid", "-1"))
                .getJSONArray("rows").getJSONObject(0);
        assertEquals(TITLE, share.getString("title"));
        // The images field is a comma-separated list of URLs, one for each of the three pictures.
        String[] images = share.getString("images").split(",");
        assertEquals(3, images.length);
        // the picture, and its thumbnail that the share list rows show (FrescoHelper.loadThumb)
        for (String url : new String[] {images[0], images[2] + "-thumb.jpg"}) {
            byte[] jpeg = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
            // A JPEG file starts with bytes 0xFF 0xD8; read in this order, ff | d8 << 8 gives
            // 0xd8ff.
            assertEquals(0xd8ff, (jpeg[0] & 0xff) | (jpeg[1] & 0xff) << 8); // compressed to JPEG
        }
        // The new share also appears as the first row of the all-shares list.
        ShareOrderListActivity all = ShareTest.list(ShareOrderListActivity.ALL_SHARE_ORDER, 0);
        assertEquals(TITLE, text(rows(all.getWindow().getDecorView(), 1).get(0), R.id.share_order_title));
    }

    @Test
    public void aShareNeedsTitleTextAndThreeToTenPictures() throws Exception {
        login("13800000002");
        // Built with no intent, so it has no win data; the checks below still run on commit.
        Activity form = Robolectric.buildActivity(MakeShareActivity_.class).setup().get();
        TextView title = form.findViewById(R.id.make_share_et_title);
        TextView content = form.findViewById(R.id.make_share_et_content);
        title.setText("中奖开心abc"); // 11 by StringUtils.length: a Chinese character counts 2
        assertEquals("晒单标题不能少于6个字", commit(form));
        title.setText(TITLE);
        content.setText(CONTENT.substring(0, 29));
        assertEquals("晒单内容不能少于30个字", commit(form));
        content.setText(CONTENT);
        fromGallery(form);
        fromGallery(form);
        // Two pictures are refused with the three-picture message.
        assertEquals("至少要晒满三张图片哦", commit(form));

        ImagePickerView pictures = form.findViewById(R.id.image_preview_list);
        while (pictures.getImageCount() < 10) fromGallery(form);
        form.findViewById(R.id.inner_image_pick_empty_layout).performClick();
        // With ten pictures, tapping add must start nothing, because the gallery intents above
        // were all consumed.
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void aShareCommittedJustBeforeLeavingTheScreenIsStillSent() throws Exception {
        login("13800000002");
        MyMakeShareBean win = new MyMakeShareBean();
        // The win's shop id is taken from the server and passed through the screen's intent
        // builder, as the hint screen would pass it.
        win.setShopid(((JSONArray) post(API.QUERY_MAKE_SHARE_URL)).getJSONObject(0).getInt("shopid"));
        ActivityController<MakeShareActivity_> screen = Robolectric.buildActivity(MakeShareActivity_.class,
                MakeShareActivity_.intent(RuntimeEnvironment.getApplication()).data(win).get()).setup();
        Activity form = screen.get();
        ((TextView) form.findViewById(R.id.make_share_et_title)).setText(TITLE);
        ((TextView) form.findViewById(R.id.make_share_et_content)).setText(CONTENT);
        for (int i = 0; i < 3; i++) fromGallery(form);
        form.findViewById(R.id.commit_share_order).performClick();
        screen.pause().stop(); // the user leaves while the pictures are compressed, then comes back
        screen.start().resume();
        // The upload still finishes after the pause and stop, and the share reaches the server.
        waitFor(form::isFinishing);
        JSONObject share = ((JSONObject) post(API.QUERY_SHARE_LIST_URL, "page", "1", "rows", "10", "hid", "-1"))
                .getJSONArray("rows").getJSONObject(0);
        assertEquals(TITLE, share.getString("title"));
    }

    @Test
    public void aPictureThatCanNotBeReadEndsTheLoading() throws Exception {
        Activity form = Robolectric.buildActivity(MakeShareActivity_.class).setup().get();
        ((TextView) form.findViewById(R.id.make_share_et_title)).setText(TITLE);
        ((TextView) form.findViewById(R.id.make_share_et_content)).setText(CONTENT);
        // Two readable pictures plus one whose file was never written make three, so validation
        // passes and compression is reached.
        fromGallery(form);
        fromGallery(form);
        popup(form, R.id.btn_photo); // the gallery names a picture that is gone from storage
        // A file Uri in the cache folder for a file that is never created.
        Uri gone = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.jpg"));
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, new Intent().setData(gone));
        form.findViewById(R.id.commit_share_order).performClick();
        waitFor(() -> "压缩图片出现错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the error the loading dialog must be closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPhotoTakenWhileTheFormIsRecreatedIsKept() throws Exception {
        // The controller is kept, so that recreate can be called on it; after that, screen.get()
        // returns the new instance.
        ActivityController<MakeShareActivity_> screen = Robolectric.buildActivity(MakeShareActivity_.class).setup();
        popup(screen.get(), R.id.btn_camera);
        Intent take = next(screen.get());
        // The camera intent was started by the old instance; the result goes to the new one, which
        // must still know the output file.
        screen.recreate(); // the system recreates the form while the camera app is open
        Uri out = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes the picture where the camera would, under the last segment of the output Uri in
        // FileUtils' cache folder.
        picture(new File(FileUtils.getCacheDir(), out.getLastPathSegment()));
        shadowOf(screen.get()).receiveResult(take, Activity.RESULT_OK, null);
        // The photo was added to the recreated form.
        assertEquals(1, ((ImagePickerView) screen.get().findViewById(R.id.image_preview_list)).getImageCount());
    }

    /**
     * Commits, waits for a toast and returns its text. The reset is needed so that the next call
     * waits for a new toast instead of seeing this one.
     */
    private static String commit(Activity form) {
        form.findViewById(R.id.commit_share_order).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    /** Taps "add picture", picks the gallery in the popup and answers as the gallery app would. */
    private static void fromGallery(Activity form) throws Exception {
        popup(form, R.id.btn_photo);
        Intent pick = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The answer's data is the file Uri of a fresh JPEG written by picture.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(null))));
    }

    /**
     * The same with the camera, which writes its picture into the file the app gave it (a file of
     * the app's cache folder, shared through its FileProvider).
     */
    private static void fromCamera(Activity form) throws Exception {
        popup(form, R.id.btn_camera);
        Intent take = shadowOf(form).getNextStartedActivity();
        Uri out = take.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's last segment is taken as the file's name in FileUtils' cache folder.
        picture(new File(FileUtils.getCacheDir(), out.getLastPathSegment()));
        // A camera result carries no data; the form must read the file it named.
        shadowOf(form).receiveResult(take, Activity.RESULT_OK, null);
    }

    private static void popup(Activity form, int button) {
        form.findViewById(R.id.inner_image_pick_empty_layout).performClick();
        // The popup opened by the tap is the application's latest one; the chosen button is
        // clicked inside its content.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(button).performClick();
    }

    private static File picture(File file) throws Exception {
        // With null, a new file named pick…jpg is created in the app's cache folder.
        if (file == null) file = File.createTempFile("pick", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
        // A solid-colour bitmap of 64 by 48 pixels, saved as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3399ff);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
