/*
 * Configures Fresco's image pipeline and loads images into SimpleDraweeViews. init builds a lazily
 * cached ImagePipelineConfig with a memory cache sized from the heap and two size-capped disk
 * caches under FileUtils.getCacheDir. The load methods turn a url into a Uri through checkUri,
 * which prefixes relative paths with API.SERVER. They then either set the Uri directly or build an
 * ImageRequest and a controller that reuses the view's old one. init has to run before the load
 * methods, because they rely on Fresco's controller builder.
 */
package com.norvirix.integralbuy.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.norvirix.integralbuy.BaseApp;
import com.norvirix.integralbuy.network.API;

public class FrescoHelper {

    /**
     * Both disk caches share the base directory from FileUtils.getCacheDir and are told apart by
     * these subfolder names.
     */
    private static final String IMAGE_CACHE_DIR = "ImgCache";
    private static final String IMAGE_SMALL_CACHE_DIR = "SmallImgCache";
    /**
     * Disk caps in bytes for normal, low and very low disk space. Small images get 20, 10 and 5
     * MB; the main cache gets 50, 30 and 10 MB.
     */
    private final static int MAX_SMALL_DISK_CACHE_SIZE = 20 * 1024 * 1024;
    private final static int MAX_SMALL_DISK_LOW_CACHE_SIZE = 10 * 1024 * 1024;
    private final static int MAX_SMALL_DISK_VERYLOW_CACHE_SIZE = 5 * 1024 * 1024;
    private final static int MAX_DISK_CACHE_SIZE = 50 * 1024 * 1024;
    private final static int MAX_DISK_CACHE_LOW_SIZE = 30 * 1024 * 1024;
    private final static int MAX_DISK_CACHE_VERYLOW_SIZE = 10 * 1024 * 1024;

    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * The memory cache is a quarter of the heap, so a 256 MB heap gives a 64 MB bitmap memory
     * cache.
     */
    private static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 4;
    /**
     * Built on the first request and then reused, so later calls ignore the context they pass in.
     */
    private static ImagePipelineConfig imagePipelineConfig = null;

    private FrescoHelper() {
    }

    public static void init(Context context) {
        Fresco.initialize(context, getImafePipelineConfig(context));
    }

    public static ImagePipelineConfig getImafePipelineConfig(Context context) {
        if (imagePipelineConfig == null) {
            imagePipelineConfig = configureCaches(context);
        }
        return imagePipelineConfig;
    }

    private static ImagePipelineConfig configureCaches(Context context) {
        //这是Image pipeline 缓存配置
        Supplier<MemoryCacheParams> mSupplierMemoryCacheParams = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                // The count limits and the per-image size are all Integer.MAX_VALUE, so only the
                // two byte sizes actually bound the cache.
                return new MemoryCacheParams(
                        MAX_MEMORY_CACHE_SIZE,                     //内存缓存中总图片的最大大小,以字节为单位。
                        Integer.MAX_VALUE,                            //内存缓存中图片的最大数量。
                        MAX_MEMORY_CACHE_SIZE,                     //内存缓存中准备清除的总图片的最大大小,以字节为单位。
                        Integer.MAX_VALUE,                            //内存缓存中准备清除的图片的最大数量。
                        Integer.MAX_VALUE);                           //内存缓存中单个图片的最大大小。
            }
        };

        DiskCacheConfig smallDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(FileUtils.getCacheDir())
                .setBaseDirectoryName(IMAGE_SMALL_CACHE_DIR)
                .setMaxCacheSize(MAX_SMALL_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_SMALL_DISK_LOW_CACHE_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_SMALL_DISK_VERYLOW_CACHE_SIZE)
                .build();



        DiskCacheConfig mainCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(FileUtils.getCacheDir())
                .setBaseDirectoryName(IMAGE_CACHE_DIR)
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_CACHE_LOW_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_CACHE_VERYLOW_SIZE)
                .build();

        // The pipeline builder takes the application instance from BaseApp, while both disk
        // configs use the context that was passed in.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig
                .newBuilder(BaseApp.getInstance())
                .setBitmapMemoryCacheParamsSupplier(mSupplierMemoryCacheParams)
                .setMainDiskCacheConfig(mainCacheConfig)
                .setSmallImageDiskCacheConfig(smallDiskCacheConfig)
                .setDownsampleEnabled(true);

        // setDownsampleEnabled(true) lets ResizeOptions, as used in loadDownSampling, decode
        // images at a reduced size instead of only scaling them afterwards.
        return builder.build();
    }

    public static void load(SimpleDraweeView draweeView, String url) {
        // An empty or null url yields a null Uri, which is passed to the view unchanged.
        Uri uri = checkUri(url);
        draweeView.setImageURI(uri);
    }

    public static void loadWithImageRequest(SimpleDraweeView draweeView, ImageRequest imageRequest){
        if(draweeView != null){
            // Passing the old controller lets Fresco reuse it instead of building a new one for
            // each load. A null view is ignored.
            PipelineDraweeController controller= (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setImageRequest(imageRequest)
                    .setOldController(draweeView.getController())
                    .build();
            draweeView.setController(controller);
        }
    }

    public static ImageRequest getImageRequest(String url, Postprocessor postprocessor){
        ImageRequest imageRequest=null;
        Uri uri=checkUri(url);
        // An empty url returns a null request.
        if(uri != null){
            imageRequest= ImageRequestBuilder.newBuilderWithSource(uri)
                    .setPostprocessor(postprocessor)
                    .build();
        }
        return imageRequest;
    }

    public static void loadThumb(SimpleDraweeView draweeView, String url) {
        // The suffix is added before checkUri, so a relative path still gets the server prefix:
        // "/a.png" becomes API.SERVER + "/a.png-thumb.jpg".
        String thumbUrl = url + "-thumb.jpg";
        load(draweeView, thumbUrl);
    }


    public static void loadDownSampling(SimpleDraweeView draweeView, String url, ResizeOptions resizeOptions) {
        // Without resize options, images are decoded to fit within 200 by 200.
        if (resizeOptions == null) {
            resizeOptions = new ResizeOptions(200, 200);
        }
        loadDownSampling(draweeView, checkUri(url), resizeOptions);
    }

    public static void loadDownSampling(SimpleDraweeView draweeView, Uri uri, ResizeOptions resizeOptions) {
        // A null Uri, which comes from an empty url, leaves the view unchanged.
        if (uri != null) {
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setResizeOptions(resizeOptions)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                    .setOldController(draweeView.getController())
                    .setImageRequest(imageRequest)
                    .build();
            draweeView.setController(controller);
        }
    }

    public static Uri checkUri(String url) {
        Uri uri = null;
        if (!TextUtils.isEmpty(url)) {
            // A url without a scheme counts as relative: "/img/1.jpg" becomes API.SERVER +
            // "/img/1.jpg". A url with a scheme is parsed unchanged.
            if (!Uri.parse(url).isAbsolute()) {
                uri = Uri.parse(API.SERVER + url);
            } else {
                uri = Uri.parse(url);
            }
        }
        return uri;
    }

}
