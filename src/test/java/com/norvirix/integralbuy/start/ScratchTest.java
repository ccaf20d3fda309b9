package com.norvirix.integralbuy.start;

import android.net.Uri;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.norvirix.integralbuy.ServerTest;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = com.norvirix.integralbuy.ShadowNativeMemoryChunk.class)
public class ScratchTest extends ServerTest {
    @Test
    public void fresco() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.facebook.common.logging.FLog.setMinimumLoggingLevel(com.facebook.common.logging.FLog.VERBOSE);
        try { new com.facebook.imagepipeline.memory.NativeMemoryChunk(10); System.out.println("chunk ok"); } catch (Throwable t) { System.out.println("chunk: " + t); }
        String url = "http://127.0.0.1:" + server.port() + "/jgouINF/img/banner/1.png";
        DataSource<?> ds = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), null);
        for (int i = 0; i < 60 && !ds.isFinished(); i++) { waitFor(() -> true); Thread.sleep(50); }
        System.out.println("finished " + ds.isFinished() + " failed " + ds.hasFailed() + " result " + ds.getResult());
        if (ds.getFailureCause() != null) ds.getFailureCause().printStackTrace(System.out);
        DataSource<?> en = Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(Uri.parse(url + "?x")), null);
        for (int i = 0; i < 60 && !en.isFinished(); i++) { waitFor(() -> true); Thread.sleep(50); }
        System.out.println("encoded finished " + en.isFinished() + " failed " + en.hasFailed() + " result " + en.getResult());
        if (en.getFailureCause() != null) en.getFailureCause().printStackTrace(System.out);
        android.graphics.Bitmap b = android.graphics.BitmapFactory.decodeStream(new java.net.URL(url).openStream());
        System.out.println("bitmapfactory " + b);
    }
}
