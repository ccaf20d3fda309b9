/*
 * Tests changing the profile portrait along two paths: camera (request code 2), then crop (0),
 * then upload; or gallery (1), then a cancelled crop with no upload. Robolectric launches no
 * external activity, so the test plays the camera and crop apps itself, writing the picture with
 * writePicture and delivering the result with receiveResult. serverPortrait reads the portrait URL
 * through the app's own request classes, so the outcome is checked on the server.
 */
package com.norvirix.integralbuy.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.reflect.TypeToken;
import com.norvirix.integralbuy.R;
import com.norvirix.integralbuy.ServerTest;
import com.norvirix.integralbuy.network.API;
import com.norvirix.integralbuy.network.RequestUtils;
import com.norvirix.integralbuy.network.model.bean.BaseBean;
import com.norvirix.integralbuy.network.model.bean.UserInfoBean;
import com.norvirix.integralbuy.network.okhttp.callback.BaseCallback;
import com.norvirix.integralbuy.ui.activity.user.UserInfoActivity_;
import com.norvirix.integralbuy.utils.FileUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class PortraitTest extends ServerTest {

    private UserInfoActivity_ info;

    private void open() {
        UserTests.login();
        info = UserTests.start(UserInfoActivity_.class, UserInfoActivity_.intent(RuntimeEnvironment.getApplication()).get());
        TextView nickname = info.findViewById(R.id.tv_userinfo_nickname);
        waitFor(() -> nickname.getText().length() > 0);
    }

    /** Clicks one of the buttons of the popup that a click on the portrait opens. */
    private ShadowActivity.IntentForResult choose(int button) {
        // A click on the portrait opens the popup; its buttons start the camera, start the
        // gallery, or cancel.
        info.findViewById(R.id.userinfo_modify_icon).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(button).performClick();
        // Returns null when the button started nothing, as happens with cancel.
        return shadowOf(info).getNextStartedActivityForResult();
    }

    /**
     * Does what the camera or the crop screen does: writes a picture where the intent asks (a file
     * of the app's cache folder, shared through its FileProvider).
     */
    private static void writePicture(Intent intent, int size) throws Exception {
        Uri out = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's last path segment is the file name in the cache folder, so the file
        // lands where the screen expects to read it.
        File file = new File(FileUtils.getCacheDir(), out.getLastPathSegment());
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // A solid-colour JPEG: 1200 px stands for the camera photo, 160 px for the cropped result.
        bitmap.eraseColor(0xff336699);
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }
    }

    private String serverPortrait() {
        // A one-element array lets the anonymous callback hand the value back; waitFor polls until
        // it is set.
        String[] portrait = new String[1];
        RequestUtils.getFormPost().url(API.USERINFO).build()
                .execute(new BaseCallback<UserInfoBean>(new TypeToken<BaseBean<UserInfoBean>>() {
                }) {
                    @Override
                    public void onDataResponse(UserInfoBean data, String retMsg) {
                        portrait[0] = data.getPortrait();
                    }
                });
        waitFor(() -> portrait[0] != null);
        return portrait[0];
    }

    @Test
    public void photoFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        open();
        ShadowActivity.IntentForResult camera = choose(R.id.btn_camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(2, camera.requestCode);
        writePicture(camera.intent, 1200);
        // The camera returns no data intent, because its picture went to the EXTRA_OUTPUT file.
        shadowOf(info).receiveResult(camera.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(0, crop.requestCode);
        writePicture(crop.intent, 160);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // the profile reloaded after the upload shows the server's new portrait
        waitFor(() -> serverPortrait().contains("files/portrait-10001"));
        // An ImageRequest built from the same Uri has the same hash, and the controller's string
        // form names its request as ImageRequest@ followed by that hash in hex, so a match shows
        // that the new portrait is displayed.
        String request = "ImageRequest@" + Integer.toHexString(ImageRequest.fromUri(Uri.parse(serverPortrait())).hashCode());
        SimpleDraweeView shown = info.findViewById(R.id.userinfo_modify_icon);
        waitFor(() -> String.valueOf(shown.getController()).contains(request));
    }

    @Test
    public void galleryPickWithACancelledCropUploadsNothing() throws Exception {
        open();
        String before = serverPortrait();
        // Cancel starts nothing, so nothing is recorded.
        assertNull(choose(R.id.btn_cancel));
        ShadowActivity.IntentForResult gallery = choose(R.id.btn_photo);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(1, gallery.requestCode);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The gallery returns the picked image as the data Uri, and the crop intent must carry
        // that same Uri.
        shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getData());
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        // A cancelled crop must leave the server's portrait as it was before.
        assertEquals(before, serverPortrait());
    }
}
