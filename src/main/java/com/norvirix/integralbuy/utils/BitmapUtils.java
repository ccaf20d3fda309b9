package com.norvirix.integralbuy.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Taking, picking, cropping, compressing and blurring pictures. The activities started here
 * answer in onActivityResult with request code 1 (gallery, the picture in data.getData()), 2
 * (camera, the picture in the file whose Uri takPhoto returned) and 0 (crop, the picture in the
 * file whose Uri cropBitmap returned).
 * <p>
 * The Uris returned are file Uris, so callers can read their path. Other apps get the same files
 * through the app's FileProvider (authority: package name + ".fileprovider"); without one
 * declared in the manifest they get the file Uris.
 */
public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    private static final int REQUEST_CROP = 0;
    private static final int REQUEST_GALLERY = 1;
    private static final int REQUEST_CAMERA = 2;
    /**
     * Pictures are decoded for compression with their longer side at most this many pixels.
     */
    private static final int MAX_DECODE_SIDE = 1600;

    private BitmapUtils() {
    }

    /**
     * Opens the camera to take a picture into a new file.
     *
     * @return the file's Uri, or null when no camera app could be started
     */
    public static Uri takPhoto(Activity activity) {
        File file = newImageFile(activity, "photo_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, file));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (!startForResult(activity, intent, REQUEST_CAMERA)) {
            Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * Opens the gallery to pick one picture.
     */
    public static void pickImgFromGallery(Activity activity) {
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        if (startForResult(activity, pick, REQUEST_GALLERY)) {
            return;
        }
        Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
        getContent.setType("image/*");
        getContent.addCategory(Intent.CATEGORY_OPENABLE);
        if (!startForResult(activity, getContent, REQUEST_GALLERY)) {
            Toast.makeText(activity, "无法打开相册", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the system crop screen on source for a square of size by size pixels, saved as JPEG
     * into a new file.
     *
     * @return the new file's Uri, or null when source is null or no crop screen could be started
     */
    public static Uri cropBitmap(Activity activity, Uri source, int size) {
        if (source == null) {
            return null;
        }
        if ("file".equals(source.getScheme()) && source.getPath() != null) {
            source = shareUri(activity, new File(source.getPath()));
        }
        File file = newImageFile(activity, "crop_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, file));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (!startForResult(activity, intent, REQUEST_CROP)) {
            Toast.makeText(activity, "无法裁剪图片", Toast.LENGTH_SHORT).show();
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * JPEG bytes of bitmap, at most maxBytes long: the quality is lowered step by step, and when
     * even the lowest one is too large the picture is scaled down.
     *
     * @return null when bitmap is null
     */
    public static byte[] compressBitmap(Bitmap bitmap, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        Bitmap current = bitmap;
        while (true) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 100;
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            while (out.size() > maxBytes && quality > 10) {
                quality -= 10;
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            int width = current.getWidth();
            int height = current.getHeight();
            if (out.size() <= maxBytes || width <= 1 || height <= 1) {
                if (current != bitmap) {
                    current.recycle();
                }
                return out.toByteArray();
            }
            // Size falls with the pixel count, so both sides shrink by the square root of the
            // overshoot (and by at least a tenth).
            double scale = Math.min(0.9, Math.sqrt((double) maxBytes / out.size()));
            Bitmap scaled = Bitmap.createScaledBitmap(current,
                    Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true);
            if (current != bitmap) {
                current.recycle();
            }
            current = scaled;
        }
    }

    /**
     * JPEG bytes, at most maxBytes long, of the picture at uri (file or content Uri).
     *
     * @throws IOException when the picture can't be read or decoded
     */
    public static byte[] compressBitmap(Context context, Uri uri, int maxBytes) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(context, uri, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("Can't decode " + uri);
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIDE) {
            sampleSize *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            throw new IOException("Can't decode " + uri);
        }
        try {
            return compressBitmap(bitmap, maxBytes);
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * A blurred copy of bitmap: each pixel becomes the average of the square of pixels within
     * radius of it, done three times for a smooth, Gaussian-like result. bitmap is left as it
     * was.
     */
    public static Bitmap getBlurBitmap(Context context, Bitmap bitmap, int radius) {
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return result;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        result.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, radius, true);
            boxBlur(buffer, pixels, width, height, radius, false);
        }
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel of src with its neighbours within radius along rows (horizontal) or
     * columns, into dst. Edge pixels stand in for those beyond the border.
     */
    private static void boxBlur(int[] src, int[] dst, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = src[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                dst[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int out = src[start + clamp(i - radius, length) * step];
                int in = src[start + clamp(i + radius + 1, length) * step];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Can't open " + uri);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private static File newImageFile(Context context, String prefix) {
        File dir = FileUtils.getCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * A Uri of file that another app may open: the FileProvider's when the manifest declares it
     * for the file's folder, the file Uri otherwise.
     */
    private static Uri shareUri(Context context, File file) {
        String authority = context.getPackageName() + ".fileprovider";
        if (context.getPackageManager().resolveContentProvider(authority, 0) != null) {
            try {
                return FileProvider.getUriForFile(context, authority, file);
            } catch (IllegalArgumentException e) {
                Log.w(TAG, file + " is outside the FileProvider's paths", e);
            }
        }
        return Uri.fromFile(file);
    }

    private static boolean startForResult(Activity activity, Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.w(TAG, "Can't start " + intent, e);
            return false;
        }
    }
}
